/*
 * Shows the yes or no drawable as the only-home checkbox's left icon and clears the other sides by
 * passing null.
 */
package com.ralbemex.credit;

import android.graphics.drawable.Drawable;
import android.widget.CompoundButton;

import com.huishuakapa6.credit.R;

/**
 * Only swaps the only-home checkbox's left icon to match its checked state.
 */
class TaxSecondCheckListener implements CompoundButton.OnCheckedChangeListener{
    final FragmentTax taxFragment;

    TaxSecondCheckListener(FragmentTax taxFragment){
        this.taxFragment=taxFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // No refreshResult call is made here, so toggling the box does not recompute the shown
        // result.
        if (checked) {
            Drawable drawable = taxFragment.getResources().getDrawable(R.drawable.yes);
            taxFragment.onlyHomeButton.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
        }else{
            Drawable drawable = taxFragment.getResources().getDrawable(R.drawable.no);
            taxFragment.onlyHomeButton.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
        }
    }
}
