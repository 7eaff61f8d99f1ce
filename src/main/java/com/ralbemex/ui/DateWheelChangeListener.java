/*
 * Keeps the day wheel of a DateWheelDialog in step with the selected month and year. It reads the
 * wheels and label arrays directly from the dialog and calls the dialog's updateDays with the
 * current day index, so the chosen day survives wherever the new month allows it. The dialog's
 * wheels and arrays must already be filled by show() before any change event arrives.
 */
package com.ralbemex.ui;

import android.util.Log;

import com.ralbemex.ui.widget.OnWheelChangedListener;
import com.ralbemex.ui.widget.WheelView;

class DateWheelChangeListener implements OnWheelChangedListener {
    final DateWheelDialog dateWheelDialog;

    DateWheelChangeListener(DateWheelDialog dateWheelDialog) {
        this.dateWheelDialog = dateWheelDialog;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        Log.i("newValue", newValue + "");
        // A year change matters only while February (index 1) is selected, since other months do
        // not depend on the year; switching 2000 to 1900 with February selected shrinks the list
        // from 29 days to 28.
        if (wheel == dateWheelDialog.yearWheel) {
            int year = Integer.parseInt(dateWheelDialog.years[dateWheelDialog.yearWheel.getCurrentItem()]);
            boolean runNian = dateWheelDialog.isLeapYear(year);
            Log.i("cYear", year + "===i");
            Log.i("cYear", runNian + "===runNian");
            if (dateWheelDialog.monthWheel.getCurrentItem() == 1) {
                int day = runNian ? 29 : 28;
                dateWheelDialog.updateDays(day, dateWheelDialog.dayWheel.getCurrentItem());
            }
        } else if (wheel == dateWheelDialog.monthWheel) {
            int monthIndex = dateWheelDialog.monthWheel.getCurrentItem();
            String cMon = dateWheelDialog.months[monthIndex];
            String cYear = dateWheelDialog.years[dateWheelDialog.yearWheel.getCurrentItem()];
            int dayIndex = dateWheelDialog.dayWheel.getCurrentItem();
            // Switches on the zero-based month index, so 0 is January: indices 0, 2, 4, 6, 7, 9
            // and 11 get 31 days, indices 3, 5, 8 and 10 get 30, and index 1 (February) gets 29 or
            // 28 by leap year.
            switch (monthIndex) {
                case 0:
                case 2:
                case 4:
                case 6:
                case 7:
                case 9:
                case 11:
                    dateWheelDialog.updateDays(31, dayIndex);
                    break;
                case 3:
                case 5:
                case 8:
                case 10:
                    dateWheelDialog.updateDays(30, dayIndex);
                    break;
                case 1:
                    int year = Integer.parseInt(cYear);
                    Log.i("cYear", year + "");
                    boolean runNian = dateWheelDialog.isLeapYear(year);
                    if (runNian) {
                        dateWheelDialog.updateDays(29, dayIndex);
                    } else {
                        dateWheelDialog.updateDays(28, dayIndex);
                    }
                    break;

            }

        }
    }
}
