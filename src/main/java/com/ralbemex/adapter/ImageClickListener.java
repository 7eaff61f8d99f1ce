/*
 * Click listener for a feedback image, holding the adapter and the comment whose picture was
 * tapped; it is attached only once a bitmap shows.
 */
package com.ralbemex.adapter;

import android.view.View;

import com.avos.avoscloud.feedback.Comment;

class ImageClickListener implements View.OnClickListener {
	final FeedbackAdapter adapter;
	final Comment comment;

	ImageClickListener(FeedbackAdapter adapter, Comment comment) {
		this.adapter = adapter;
		this.comment = comment;
	}

	@Override
	public void onClick(View v) {
		
	}
}
