/*
 * Puts the chosen option's text into optionText, flags whether it is the last option, and
 * recomputes the result.
 */
package com.ralbemex.credit;

import com.ralbemex.ui.OptionPicker;

class TaxItemSelectListener implements OptionPicker.OnItemSelectedListener{
    final FragmentTax taxFragment;

    TaxItemSelectListener(FragmentTax taxFragment){
        this.taxFragment=taxFragment;
    }

    @Override
    public void onItemSelected(int position) {
        taxFragment.optionText.setText(taxFragment.optionValues[position]);
        // The check compares values, not positions, so an earlier entry equal to the last value
        // also sets the flag.
        if(taxFragment.optionValues[taxFragment.optionValues.length-1].equals(taxFragment.optionValues[position])){
            taxFragment.lastOptionSelected = true;
        }else{
            taxFragment.lastOptionSelected = false;
        }
        taxFragment.refreshResult();
    }
}
