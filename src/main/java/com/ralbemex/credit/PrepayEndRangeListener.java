package com.ralbemex.credit;

import com.ralbemex.ui.YearMonthWheelDialog;

class PrepayEndRangeListener implements YearMonthWheelDialog.OnDateSelectListener {
    private final FragmentHousePrepay prepay;

    PrepayEndRangeListener(FragmentHousePrepay prepay) {
        this.prepay = prepay;
    }

    @Override
    public void onDateSelected(String year, String month) {
        // As with the start field, the year and month are only displayed, joined with "-".
        prepay.endRangeView.setText(year + "-" + month);
    }
}
