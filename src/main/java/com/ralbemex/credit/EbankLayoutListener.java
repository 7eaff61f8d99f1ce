/*
 * One-shot layout listener: after the select-bank container's first global layout it stores the
 * container's measured width and height on the fragment, then unregisters itself.
 */
package com.ralbemex.credit;

import android.os.Build;
import android.view.ViewTreeObserver;

class EbankLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final EbankImportFragment fragment;

    EbankLayoutListener(EbankImportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        fragment.unusedOffset = fragment.selectBankContainer.getMeasuredWidth();
        fragment.containerHeight = fragment.selectBankContainer.getMeasuredHeight();
        // Through JELLY_BEAN the older removeGlobalOnLayoutListener name is used; later versions
        // use removeOnGlobalLayoutListener.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            fragment.selectBankContainer.getViewTreeObserver()
                    .removeGlobalOnLayoutListener(this);
        } else {
            fragment.selectBankContainer.getViewTreeObserver()
                    .removeOnGlobalLayoutListener(this);
        }
    }

}
