/*
 * Handles the jingshi house-type button: it unchecks or checks the putong button to the opposite
 * state, swaps its own top icon, and hides or shows putongLayout.
 */
package com.ralbemex.credit;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CompoundButton;

import com.huishuakapa6.credit.R;

class TaxJinshiCheckListener implements CompoundButton.OnCheckedChangeListener {
    final FragmentTax taxFragment;

    TaxJinshiCheckListener(FragmentTax taxFragment){
        this.taxFragment=taxFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // setChecked fires the putong button's change listener only if its state actually changes,
        // so setting the opposite state does not bounce back and forth without end.
        taxFragment.putongButton.setChecked(!checked);
        if(checked){
            Drawable drawable=taxFragment.getResources().getDrawable(R.drawable.jinshif_xz);
            taxFragment.jingshiButton.setCompoundDrawablesWithIntrinsicBounds(null,drawable,null,null);
            taxFragment.putongLayout.setVisibility(View.GONE);
        }else{
            Drawable drawable=taxFragment.getResources().getDrawable(R.drawable.jingshifangw);
            taxFragment.jingshiButton.setCompoundDrawablesWithIntrinsicBounds(null,drawable,null,null);
            taxFragment.putongLayout.setVisibility(View.VISIBLE);
        }

    }
}
