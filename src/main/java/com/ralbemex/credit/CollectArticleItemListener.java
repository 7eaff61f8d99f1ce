package com.ralbemex.credit;

import com.ralbemex.adapter.ArticleAdapter;
import com.ralbemex.data.ArticleData;

class CollectArticleItemListener implements ArticleAdapter.ArticleActionListener {

    final CollectArticleListActivity activity;

    CollectArticleItemListener(CollectArticleListActivity activity) {
        this.activity = activity;
    }

    /**
     * Both actions share one request; only the last argument differs, 1 for collect and 2 for
     * cancel.
     */
    @Override
    public void onCollectClick(int defaultPosition, ArticleData data, int position) {
        activity.sendArticleAction(defaultPosition, position, data.getId(), 1);
    }

    @Override
    public void onCancelClick(int defaultPosition, ArticleData data, int position) {
        activity.sendArticleAction(defaultPosition, position, data.getId(), 2);
    }
}
