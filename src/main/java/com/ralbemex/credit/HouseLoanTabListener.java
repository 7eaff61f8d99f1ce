/*
 * Switching tabs sets the loan type to the tab index before the layout is updated.
 */
package com.ralbemex.credit;

import com.ralbemex.ui.CaiyiSwitchTitle;

class HouseLoanTabListener implements CaiyiSwitchTitle.OnTabSwitchListener {
    private final FragmentHouseLoan loan;

    HouseLoanTabListener(FragmentHouseLoan loan) {
        this.loan = loan;
    }

    @Override
    public void onTabSwitch(int index) {
        loan.loanType = index;
        loan.updateLayoutByType();
    }
}
