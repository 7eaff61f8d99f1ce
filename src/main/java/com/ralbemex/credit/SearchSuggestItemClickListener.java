/*
 * Click on a hot-keyword item at a fixed position: copies the keyword into the search box, places
 * the cursor after its last character and starts the result search.
 */
package com.ralbemex.credit;

import android.view.View;

class SearchSuggestItemClickListener implements View.OnClickListener{

    final SearchActivity.HotKeyAdapter owner ;
    final int position;

    SearchSuggestItemClickListener(SearchActivity.HotKeyAdapter owner, int position){
        this.owner =owner;
        this.position = position;
    }
    @Override
    public void onClick(View view) {
        owner.activity.searchInput.setText(owner.keys.get(position));
        owner.activity.searchInput.setSelection(owner.keys.get(
                position).length());
        owner.activity.startSearchResult();
    }
}
