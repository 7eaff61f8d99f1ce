/*
 * Writes the option picked in the shared ListDialog into one of FragmentCarTax's three text
 * fields, chosen by the fragment's pickerType, which must hold the right value when an item is
 * picked.
 */
package com.ralbemex.credit;

import com.ralbemex.ui.ListDialog;

// 给选择类型的弹框设置item监听器
class CarTaxPickerListener implements ListDialog.OnItemSelectedListener {
    final FragmentCarTax carTaxFragment;

    CarTaxPickerListener(FragmentCarTax _carTaxFragment) {
        this.carTaxFragment = _carTaxFragment;
    }

    @Override
    public void onItemSelected(int position) {
        // pickerType 1, 2 or 3 pairs each field with its own option list, and any other value
        // changes no field. position must index into the chosen list.
        switch (carTaxFragment.pickerType) {
            case 1:
                carTaxFragment.firstOptionText.setText((CharSequence) carTaxFragment.firstOptions.get(position));
                break;
            case 2:
                carTaxFragment.secondOptionText.setText((CharSequence) carTaxFragment.secondOptions.get(position));
                break;
            case 3:
                carTaxFragment.thirdOptionText.setText((CharSequence) carTaxFragment.thirdOptions.get(position));
                break;
        }
    }
}
