package com.ralbemex.credit;

import com.ralbemex.ui.DateWheelDialog2;

class PrepayStartRangeListener implements DateWheelDialog2.OnDateSelectListener {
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
