package com.ralbemex.credit;

import com.ralbemex.adapter.ArticleAdapter;
import com.ralbemex.data.ArticleData;

class CollectArticleItemListener implements ArticleAdapter.ArticleActionListener {

    final CollectArticleListActivity activity;

    CollectArticleItemListener(CollectArticleListActivity activity) {
        this.activity = activity;
    }

    /**
     * Both actions share one request; only the last argument differs, 1 for like and 2 for
     * collect.
     */
    @Override
    public void onGoodClick(int position, ArticleData data, int option) {
        activity.sendArticleAction(position, option, data.getId(), 1);
    }

    @Override
    public void onCollectChanged(int position, ArticleData data, int option) {
        activity.sendArticleAction(position, option, data.getId(), 2);
    }
}
