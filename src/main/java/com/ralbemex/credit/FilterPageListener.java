package com.ralbemex.credit;

class FilterPageListener implements FragmentIntelligentFilter.PageListener {
    final OcIntelligentFilterActivity intelligentFilterActivity;

    FilterPageListener(OcIntelligentFilterActivity intelligentFilterActivity) {
        this.intelligentFilterActivity = intelligentFilterActivity;
    }

    /**
     * filterDataMap needs an entry for every page id. The bar is updated only when progress
     * differs, and progress is truncated to int when set.
     */
    @Override
    public void onPageChanged(int pageId) {
        intelligentFilterActivity.headerTitle.setText(OcIntelligentFilterActivity.filterDataMap.get(pageId).getTitle());
        intelligentFilterActivity.progress = intelligentFilterActivity.getProgress(pageId);
        if (intelligentFilterActivity.progress != intelligentFilterActivity.progressBar.getProgress()) {
            intelligentFilterActivity.progressBar.setProgress((int) intelligentFilterActivity.progress);
        }

    }
}
