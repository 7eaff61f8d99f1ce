/*
 * Stores the year wheel's chosen item text in the dialog's selectedYear, after logging the text
 * and its index. Scrolling updates are ignored.
 */
package com.ralbemex.ui;

import android.util.Log;

class YearSelectListener implements WheelView.OnSelectListener {
    final YearMonthWheelDialog dialog;

    YearSelectListener(YearMonthWheelDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(int index, String text) {
        // Each log line joins its label and value with no separator, so index 3 logs "id3".
        Log.i("DateWheelDialog======", new StringBuilder("text").append(text).toString());
        Log.i("DateWheelDialog======", new StringBuilder("id").append(index).toString());
        this.dialog.selectedYear = text;
    }

    @Override
    public void onItemScrolling(int index, String text) {
    }
}
