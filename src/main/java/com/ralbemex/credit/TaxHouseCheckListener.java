/*
 * Shows the yes or no drawable as the first-home checkbox's left icon and clears the other three
 * sides by passing null.
 */
package com.ralbemex.credit;

import android.graphics.drawable.Drawable;
import android.widget.CompoundButton;

import com.huishuakapa6.credit.R;

/**
 * Only swaps the first-home checkbox's left icon to match its checked state.
 */
class TaxHouseCheckListener implements CompoundButton.OnCheckedChangeListener{
    final FragmentTax taxFragment;

    TaxHouseCheckListener(FragmentTax taxFragment){
        this.taxFragment=taxFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Unlike the listeners for the house type, option and tab, this one does not call
        // refreshResult, so toggling the box leaves the shown result as it was.
        if (checked) {
            Drawable drawable = taxFragment.getResources().getDrawable(R.drawable.yes);
            taxFragment.firstHomeButton.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
        }else{
            Drawable drawable = taxFragment.getResources().getDrawable(R.drawable.no);
            taxFragment.firstHomeButton.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
        }
    }
}
