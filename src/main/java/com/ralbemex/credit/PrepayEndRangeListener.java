package com.ralbemex.credit;

import com.ralbemex.ui.YearMonthWheelDialog;

class PrepayEndRangeListener implements YearMonthWheelDialog.OnDateSelectListener {
    private final FragmentHousePrepay prepay;

    PrepayEndRangeListener(FragmentHousePrepay prepay) {
        this.prepay = prepay;
    }

    @Override
    public void onDateSelected(String startString, String endString) {
        // As with the start field, the range is only displayed, joined with "-".
        prepay.endRangeView.setText(startString + "-" + endString);
    }
}
