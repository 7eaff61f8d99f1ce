/*
 * Recomputes the tax result each time the area field gains or loses focus, and logs each change.
 */
package com.ralbemex.credit;

import android.util.Log;
import android.view.View;

class TaxAreaFocusListener implements View.OnFocusChangeListener{
    final FragmentTax taxFragment;

    TaxAreaFocusListener(FragmentTax taxFragment){
        this.taxFragment=taxFragment;
    }

    @Override
    public void onFocusChange(View arg0, boolean arg1) {
        taxFragment.refreshResult();
        Log.i("mHousetaxMianji", "change");
    }
}
