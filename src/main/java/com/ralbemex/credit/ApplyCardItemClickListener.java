/*
 * Opens OpenCardDetailActivity for a tapped card and passes the fragment's focusCards entry as the
 * Serializable extra "OpenCardDetailData".
 */
package com.ralbemex.credit;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class ApplyCardItemClickListener implements AdapterView.OnItemClickListener {
    final FragmentApplyCard cardFragment;

    ApplyCardItemClickListener(FragmentApplyCard fragmentapplycard) {
        cardFragment = fragmentapplycard;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int position, long id) {
        Intent intent = new Intent(cardFragment.getActivity(), com.ralbemex.credit.OpenCardDetailActivity.class);
        // The click position is used directly as an index into focusCards, so the adapter's rows
        // must line up one to one with that list.
        intent.putExtra("OpenCardDetailData", (Serializable) cardFragment.focusCards.get(position));
        cardFragment.startActivity(intent);
    }
}
