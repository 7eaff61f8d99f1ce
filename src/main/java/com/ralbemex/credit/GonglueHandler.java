/*
 * Applies the results of the list loads to the fragment's list, adapter and empty and error views
 * on the handler's thread, keyed by msg.what. Codes 1 and 2 end a refresh, codes 3 and 4 end a
 * load-more, and code 5 stores paging info. The list data and the paging info arrive as separate
 * messages, so each case reads or writes only its own part of the fragment.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ralbemex.data.RecordCount;
import com.huishuakapa6.credit.R;

import java.util.List;

class GonglueHandler extends Handler{
    final GonglueFragment gonglueFragment;

    GonglueHandler(GonglueFragment gonglueFragment){
        this.gonglueFragment=gonglueFragment;
    }

    @Override
    public void handleMessage(Message msg){
        // Once the fragment is no longer added, its views may be gone, so every message is dropped
        // instead of being applied.
        if(!gonglueFragment.isAdded()){
            return;
        }
        switch(msg.what){
            case 1:
                gonglueFragment.listView.stopRefresh();
                List result=(List) msg.obj;
                // A null or empty first page does not clear publishList; it only hands over to
                // updateEmptyState.
                if(result!=null && result.size()>0) {
                    gonglueFragment.publishList.clear();
                    gonglueFragment.publishList.addAll(result);
                    gonglueFragment.adapter.setItems(gonglueFragment.publishList);
                    gonglueFragment.listView.setVisibility(View.VISIBLE);
                    gonglueFragment.noDataView.setVisibility(View.GONE);
                    gonglueFragment.netErrorView.setVisibility(View.GONE);
                }else{
                    gonglueFragment.updateEmptyState();
                }
                break;
            case 2:
                gonglueFragment.listView.stopRefresh();
                gonglueFragment.showToast(R.string.load_fail);
                gonglueFragment.updateEmptyState();
                break;
            case 3:
                gonglueFragment.progressBar.setVisibility(View.GONE);
                List moreResult=(List) msg.obj;
                // A load-more page is appended to publishList and never replaces it; a null page
                // adds nothing, but the progress bar is still hidden.
                if(moreResult!=null) {
                    gonglueFragment.publishList.addAll(moreResult);
                    gonglueFragment.adapter.setItems(gonglueFragment.publishList);
                }
                break;
            case 4:
                gonglueFragment.progressBar.setVisibility(View.GONE);
                break;
            case 5:
                RecordCount pageInfo=(RecordCount) msg.obj;
                // A null page info keeps the previous recordCount rather than clearing it.
                if(pageInfo!=null) {
                    gonglueFragment.recordCount = pageInfo;
                }
                break;
            default:
                break;
        }
    }
}
