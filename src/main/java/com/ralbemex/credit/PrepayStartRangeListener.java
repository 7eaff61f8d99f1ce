package com.ralbemex.credit;

import com.ralbemex.ui.YearMonthWheelDialog;

class PrepayStartRangeListener implements YearMonthWheelDialog.OnDateSelectListener {
    private final FragmentHousePrepay prepay;

    PrepayStartRangeListener(FragmentHousePrepay prepay) {
        this.prepay = prepay;
    }

    @Override
    public void onDateSelected(String startString, String endString) {
        // Shows the picked range as "start-end" in the start field; nothing else is stored.
        prepay.startRangeView.setText(startString + "-" + endString);
    }
}
