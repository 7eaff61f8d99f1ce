/*
 * Removes an article row from ArticleAdapter when its delete view is tapped, reports it as
 * uncollected and plays the slide-out animation.
 */
package com.ralbemex.adapter;

import android.view.View;

import com.ralbemex.data.ArticleData;

class ArticleDeleteClickListener implements View.OnClickListener{

    final ArticleAdapter adapter;
    final int position;
    final ArticleData article;
    final View itemView;

    ArticleDeleteClickListener(ArticleAdapter articleAdapter,int index,ArticleData data,View view){
        adapter=articleAdapter;
        position=index;
        article=data;
        itemView=view;
    }

    @Override
    public void onClick(View deleteView) {
        //列表中删除当前item
        int current=adapter.data.indexOf(article);
        if(current<0){
            return;
        }
        adapter.data.remove(current);
        //取消收藏
        if(adapter.actionListener!=null){
            adapter.actionListener.onCollectChanged(current, article, 0);
        }
        // The list is redrawn only when the animation ends, so the row stays visible while it
        // slides.
        adapter.deleteAnimation.setAnimationListener(new DeleteAnimationListener(this));
        itemView.startAnimation(adapter.deleteAnimation);
    }

}
