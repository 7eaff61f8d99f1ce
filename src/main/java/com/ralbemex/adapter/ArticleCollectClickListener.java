/*
 * Handles a tap on an article's collect count by asking ArticleAdapter's action listener to flip
 * the collected state.
 */
package com.ralbemex.adapter;

import android.content.Intent;
import android.view.View;

import com.ralbemex.data.ArticleData;
import com.ralbemex.util.Utility;

class ArticleCollectClickListener implements View.OnClickListener{

    final ArticleAdapter adapter;
    final ArticleData article;
    final int position;

    ArticleCollectClickListener(ArticleAdapter articleAdapter,ArticleData data,int index){
        adapter=articleAdapter;
        article=data;
        position=index;
    }

    @Override
    public void onClick(View checkView) {
        // Continues only when Utility.startActivityIfLoggedIn returns true; otherwise the tap is
        // dropped.
        if(Utility.startActivityIfLoggedIn(adapter.context, null, new Intent())) {
            if (this.adapter.actionListener == null) {
                return;
            }
            // Option 0 asks to uncollect an article already collected and 1 asks to collect it;
            // neither the flag nor the count changes here.
            if (article.getHaveCollected()) {
                adapter.actionListener.onCollectChanged(position, article, 0);
            } else {
                adapter.actionListener.onCollectChanged(position, article, 1);
            }
        }
    }

}
