/*
 * Blocks group clicks in the supermarket collection while the fragment is in edit mode.
 */
package com.ralbemex.credit;

import android.view.View;
import android.widget.ExpandableListView;

class SupermarketGroupClickListener implements ExpandableListView.OnGroupClickListener {
    private final FragmentCollectSupermarket fragment;

    SupermarketGroupClickListener(FragmentCollectSupermarket fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true consumes the click, so the group neither expands nor collapses; otherwise
        // the default toggle runs.
        if (fragment.isEdit) {
            return true;
        }
        return false;
    }
}
