/*
 * Opens ArticleDetailActivity for a tapped article row. It passes the article itself, an
 * ArticleEventData built from the row position, and the title and URL under the WEBPAGE_ keys.
 */
package com.ralbemex.adapter;

import android.content.Intent;
import android.view.View;

import com.ralbemex.credit.ArticleDetailActivity;
import com.ralbemex.data.ArticleData;
import com.ralbemex.data.ArticleEventData;

class ArticleClickListener implements View.OnClickListener{

    final ArticleAdapter adapter;
    final ArticleData article;
    final int position;

    ArticleClickListener(ArticleAdapter articleAdapter,ArticleData data,int index){
        adapter=articleAdapter;
        article=data;
        position=index;
    }

    @Override
    public void onClick(View contentView) {
        Intent intent=new Intent();
        intent.setClass(adapter.context, ArticleDetailActivity.class);
        // Passing ArticleData through putExtra requires it to be Serializable or Parcelable.
        intent.putExtra("article", article);
        intent.putExtra("eventData", new ArticleEventData(position, 102));
        intent.putExtra("WEBPAGE_TITLE", article.getTitle());
        intent.putExtra("WEBPAGE_URL", article.getArticleUrl());
        adapter.context.startActivity(intent);
    }

}
