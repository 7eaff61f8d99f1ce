/*
 * Loads the next voucher page when scrolling stops near the end of the list. onScroll writes
 * visibleEnd and itemCount on the fragment, and onScrollStateChanged reads them.
 */
package com.ralbemex.credit;

import android.view.View;
import android.widget.AbsListView;

class VoucherScrollListener implements AbsListView.OnScrollListener{
    final FragmentVoucher voucherFragment;

    VoucherScrollListener(FragmentVoucher voucherFragment){
        this.voucherFragment=voucherFragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView arg0, int scrollState) {
        // Needs at least 5 rows with the visible end within 2 of the total, for example 20 rows
        // with a visibleEnd of 18. It also needs no load in progress and either no paging info or
        // pn below tp.
        if(voucherFragment.itemCount>=5 && voucherFragment.itemCount-2<=voucherFragment.visibleEnd){
            if ((scrollState == SCROLL_STATE_IDLE) && !voucherFragment.isLoading && (voucherFragment.recordCount==null || voucherFragment.recordCount.getPn()<voucherFragment.recordCount.getTp())) {
                voucherFragment.requestVoucherList(true);
                voucherFragment.loadMoreFooter.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onScroll(AbsListView arg0, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        voucherFragment.visibleEnd=firstVisibleItem+visibleItemCount;
        voucherFragment.itemCount=totalItemCount;
    }
}
