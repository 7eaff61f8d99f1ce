/*
 * Applies voucher results on the handler's thread: code 1048576 for errors, 1048577 for paging
 * info, 1048585 for a list page and 1048593 for quick entries. VoucherResponseCallback posts the
 * paging info while it parses and posts the list after parsing, so recordCount is already updated
 * when the list arrives.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ralbemex.data.QuickEnterData;
import com.ralbemex.data.RecordCount;
import com.ralbemex.data.VoucherData;

import java.util.ArrayList;

class VoucherHandler extends Handler{
    final FragmentVoucher voucherFragment;

    VoucherHandler(FragmentVoucher voucherFragment){
        this.voucherFragment=voucherFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if(!voucherFragment.isAdded()){
            return;
        }
        super.handleMessage(msg);
        switch (msg.what) {
            case 1048576:
                voucherFragment.showToast("出问题啦:" + msg.obj);
                voucherFragment.showEmptyState();
                // Clearing isLoading lets VoucherScrollListener request a page again.
                voucherFragment.isLoading = false;
                break;
            case 1048577:
                voucherFragment.recordCount = (RecordCount) msg.obj;
                break;
            case 1048585:
                voucherFragment.isLoading=false;
                ArrayList<VoucherData> voucherList=(ArrayList<VoucherData>) msg.obj;
                // When there is no paging info or the page is 1, the list replaces the adapter's
                // contents. Any other page is appended, and the current count marks where the
                // appended rows start.
                if(voucherFragment.recordCount==null || voucherFragment.recordCount.getPn()==1){
                    if (voucherList != null && voucherList.size() >= 1) {
                        voucherFragment.nodataView.setVisibility(View.GONE);
                        voucherFragment.voucherListAdapter.setVouchers(voucherList);
                    } else {
                        voucherFragment.nodataView.setVisibility(View.VISIBLE);
                        voucherFragment.loadMoreFooter.setVisibility(View.GONE);
                        // This break leaves the switch, so notifyDataSetChanged and the footer
                        // check are skipped and the adapter keeps its old items.
                        break;
                    }
                }else{
                    voucherFragment.voucherListAdapter.markAppendStart(true, voucherFragment.voucherListAdapter.getCount());
                    voucherFragment.voucherListAdapter.addVouchers(voucherList);
                }
                voucherFragment.voucherListAdapter.notifyDataSetChanged();

                // Hides the footer when there is no paging info or this is the last page, for
                // example pn 3 of tp 3.
                if(voucherFragment.recordCount==null || (voucherFragment.recordCount!=null && voucherFragment.recordCount.getPn()==voucherFragment.recordCount.getTp())){
                    voucherFragment.loadMoreFooter.setVisibility(View.GONE);
                }
                break;
            case 1048593:
                ArrayList<QuickEnterData> quickEnterData=voucherFragment.quickEnterStore.findByType("0");
                // Each group is replaced only above its own threshold: more than 3 entries of type
                // "0", more than 2 of type "1", or at least 1 of type "2". Otherwise the previous
                // entries are kept, and bindQuickEntries runs in every case.
                if(quickEnterData!=null && quickEnterData.size()>3) {
                    voucherFragment.quickEntries.clear();
                    voucherFragment.quickEntries.addAll(quickEnterData);
                }
                quickEnterData=voucherFragment.quickEnterStore.findByType("1");
                if(quickEnterData!=null && quickEnterData.size()>2) {
                    voucherFragment.youhuiEntries.clear();
                    voucherFragment.youhuiEntries.addAll(quickEnterData);
                }
                quickEnterData=voucherFragment.quickEnterStore.findByType("2");
                if(quickEnterData!=null && quickEnterData.size()>0) {
                    voucherFragment.gonglueEntries.clear();
                    voucherFragment.gonglueEntries.addAll(quickEnterData);
                }
                voucherFragment.bindQuickEntries();
                break;
        }
    }
}
