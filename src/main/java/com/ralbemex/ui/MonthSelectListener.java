/*
 * Stores the month wheel's chosen item text in the dialog's selectedMonth. Scrolling updates are
 * ignored.
 */
package com.ralbemex.ui;

class MonthSelectListener implements WheelView.OnSelectListener {
    final YearMonthWheelDialog dialog;

    MonthSelectListener(YearMonthWheelDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(int index, String text) {
        this.dialog.selectedMonth = text;
    }

    @Override
    public void onItemScrolling(int index, String text) {
    }
}
