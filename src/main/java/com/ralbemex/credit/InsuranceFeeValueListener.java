/*
 * Forwards a choice in the insurance list to FragmentCarInsuranceFee.selectInsurance with its
 * group and child positions, then notifies the adapter so the list redraws the new selection.
 */
package com.ralbemex.credit;

import com.ralbemex.adapter.CarInsuranceListAdapter;

class InsuranceFeeValueListener implements CarInsuranceListAdapter.OnInsuranceChangedListener {
    final FragmentCarInsuranceFee insuranceFeeFragment;

    InsuranceFeeValueListener(FragmentCarInsuranceFee _insuranceFeeFragment) {
        this.insuranceFeeFragment = _insuranceFeeFragment;
    }

    @Override
    public void onSelected(int groupPosition, int childPosition) {
        insuranceFeeFragment.selectInsurance(groupPosition, childPosition);
        insuranceFeeFragment.insuranceAdapter.notifyDataSetChanged();
    }
}
