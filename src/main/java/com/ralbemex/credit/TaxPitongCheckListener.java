/*
 * Handles the putong house-type button, which mirrors the jingshi button. Checking it shows
 * putongLayout and hides jingshiLayout, unchecking it does the reverse, and it swaps its own top
 * icon.
 */
package com.ralbemex.credit;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CompoundButton;

import com.huishuakapa6.credit.R;

class TaxPitongCheckListener implements CompoundButton.OnCheckedChangeListener {
    final FragmentTax taxFragment;

    TaxPitongCheckListener(FragmentTax taxFragment){
        this.taxFragment=taxFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // The partner button is set first and refreshResult runs next, so the result is recomputed
        // before the layouts switch.
        taxFragment.jingshiButton.setChecked(!checked);
        taxFragment.refreshResult();
        if(checked){
            Drawable drawable=taxFragment.getResources().getDrawable(R.drawable.pitong_xz);
            taxFragment.putongButton.setCompoundDrawablesWithIntrinsicBounds(null,drawable,null,null);
            taxFragment.putongLayout.setVisibility(View.VISIBLE);
            taxFragment.jingshiLayout.setVisibility(View.GONE);
        }else{
            Drawable drawable=taxFragment.getResources().getDrawable(R.drawable.putong_wxz);
            taxFragment.putongButton.setCompoundDrawablesWithIntrinsicBounds(null,drawable,null,null);
            taxFragment.putongLayout.setVisibility(View.GONE);
            taxFragment.jingshiLayout.setVisibility(View.VISIBLE);
        }
    }
}
