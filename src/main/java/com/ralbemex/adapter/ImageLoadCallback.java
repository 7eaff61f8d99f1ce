/*
 * Receives an attachment's bytes after FeedbackAdapter.getView starts a background fetch. It saves
 * them through the shared ImageCache, then puts the thumbnail and its click listener on the view
 * holder it captured. On error nothing changes, so the row keeps its empty image and no listener.
 */
package com.ralbemex.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.GetDataCallback;
import com.avos.avoscloud.feedback.Comment;

class ImageLoadCallback extends GetDataCallback {
	final FeedbackAdapter adapter;
	final Comment comment;
	final FeedbackAdapter.FeedbackViewHolder viewHolder;
	final View.OnClickListener clickListener;

	ImageLoadCallback(FeedbackAdapter adapter, Comment comment, FeedbackAdapter.FeedbackViewHolder viewHolder,
			View.OnClickListener clickListener) {
		this.adapter = adapter;
		this.comment = comment;
		this.viewHolder = viewHolder;
		this.clickListener = clickListener;
	}

	@Override
	public void done(byte[] data, AVException e) {
		if (e == null) {
			// The URL read here is the same key getView used, so the next bind finds the saved
			// thumbnail on disk.
			Bitmap bitmap = FeedbackAdapter.imageCache.saveBitmap(comment.getAttachment().getUrl(), data);
			viewHolder.imageView.setImageBitmap(bitmap);
			viewHolder.imageView.setOnClickListener(clickListener);
		}
	}
}
