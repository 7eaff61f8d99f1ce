package com.ralbemex.credit;

import com.ralbemex.ui.YearMonthWheelDialog;

class PrepayStartRangeListener implements YearMonthWheelDialog.OnDateSelectListener {
    private final FragmentHousePrepay prepay;

    PrepayStartRangeListener(FragmentHousePrepay prepay) {
        this.prepay = prepay;
    }

    @Override
    public void onDateSelected(String year, String month) {
        // Shows the picked year and month as "year-month" in the start field; nothing is stored.
        prepay.startRangeView.setText(year + "-" + month);
    }
}
