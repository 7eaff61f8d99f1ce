/*
 * Handles a tap on an article's like count by forwarding a like or unlike request to
 * ArticleAdapter's action listener.
 */
package com.ralbemex.adapter;

import android.content.Intent;
import android.view.View;

import com.ralbemex.data.ArticleData;
import com.ralbemex.util.Utility;

class ArticleGoodClickListener implements View.OnClickListener{

    final ArticleAdapter adapter;
    final ArticleData article;
    final int position;

    ArticleGoodClickListener(ArticleAdapter articleAdapter,ArticleData data,int index){
        adapter=articleAdapter;
        article=data;
        position=index;
    }

    @Override
    public void onClick(View arg0) {
        // Nothing happens unless Utility.startActivityIfLoggedIn returns true and an action
        // listener is set.
        if (Utility.startActivityIfLoggedIn(adapter.context, null, new Intent())) {
            if (this.adapter.actionListener != null) {
                // Option 0 when the article is already liked, 1 when it is not; the count shown is
                // not changed here.
                if (article.getHaveGooded()) {//已经点过赞
                    adapter.actionListener.onGoodClick(position, article, 0);
                } else {
                    adapter.actionListener.onGoodClick(position, article, 1);
                }
            }
        }
    }

}
