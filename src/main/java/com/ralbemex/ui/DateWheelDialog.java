/*
 * Shows a year, month and day wheel picker in a Dialog and reports the choice to an
 * OnDateSelectedListener. The constructor inflates the content once. Each show() creates a new
 * Dialog, finds the wheels and confirm button, attaches a DateWheelChangeListener and fills the
 * wheels before attaching the content. Wheel changes rebuild the day list through updateDays.
 * Confirm reads the current item of each wheel from the parallel label arrays, strips the month
 * suffix, calls the listener and dismisses. Year bounds set by the setters take effect at the next
 * show(), because the years are built there.
 */
package com.ralbemex.ui;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbemex.adapter.ObjectArrayAdapter;
import com.ralbemex.ui.widget.OnWheelChangedListener;
import com.ralbemex.ui.widget.WheelView;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 时间选择
 */
public class DateWheelDialog implements View.OnClickListener, OnWheelChangedListener {
    protected String selectedYear;
    protected String selectedMonth;
    protected String selectedDay = "";
    protected String selectedExtra = "";
    protected Map<String, String[]> dayMap = new HashMap<String, String[]>();
    protected Map<String, String[]> monthMap = new HashMap<String, String[]>();
    protected Map<String, String> textMap = new HashMap<String, String>();
    private OnDateSelectedListener listener;
    private TextView confirmButton;
    private Dialog dialog;

    /**
     * Both bounds are inclusive, and the setters never let either fall below 1900.
     */
    private int startYear = 1900;// 年份选择范围
    private int endYear = 2015;

    // 年的WheelView控件
    WheelView yearWheel;
    // 月的WheelView控件
    WheelView monthWheel;
    // 日的WheelView控件
    WheelView dayWheel;
    /**
     * The label arrays run parallel to the wheel adapters, so a wheel's current item is an index
     * into its array; months and years are package-private so DateWheelChangeListener can read
     * them.
     */
    private String days[];
    String months[];
    String years[];
    private Context context;
    private View contentView;
    /**
     * Created once in the constructor and attached to all three wheels on each show().
     */
    private OnWheelChangedListener wheelListener;


    public DateWheelDialog(Context context) {
        this.context = context;
        contentView = View.inflate(context, R.layout.dialog_time_wheel, null);
        wheelListener = new DateWheelChangeListener(this);
    }

    public void show() {
        dialog = new Dialog(context, R.style.dialog);
        findViews();
        bindListeners();
        setupWheels();
        // The same content view is reused across show() calls, so it is detached from the previous
        // dialog first; Android refuses to add a view that already has a parent.
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        dialog.setContentView(contentView);
        dialog.show();
    }

    private void findViews() {
        yearWheel = (WheelView) contentView.findViewById(R.id.id_province);
        monthWheel = (WheelView) contentView.findViewById(R.id.id_city);
        dayWheel = (WheelView) contentView.findViewById(R.id.id_district);
        confirmButton = (TextView) contentView.findViewById(R.id.btn_confirm);
    }

    private void bindListeners() {
        yearWheel.addChangingListener(wheelListener);
        monthWheel.addChangingListener(wheelListener);
        dayWheel.addChangingListener(wheelListener);
        confirmButton.setOnClickListener(this);
    }

    private void setupWheels() {
        ArrayList<String> yearList = buildYears();
        years = new String[yearList.size()];
        for (int i = 0; i < yearList.size(); i++) {
            years[i] = yearList.get(i);
        }
        yearWheel.setViewAdapter(new ObjectArrayAdapter<String>(context, years));
        // Preselects index 90, which is 1990 when the range starts at the default 1900.
        yearWheel.setCurrentItem(90);

        yearWheel.setVisibleItems(7);
        monthWheel.setVisibleItems(7);
        dayWheel.setVisibleItems(7);

        // January is selected first, so the day list starts at 31 days with the first day selected
        // to match it.
        updateMonths();
        updateDays(31, 0);
    }

    /**
     * 设置起始年份，默认从1900年起
     *
     * @param i
     */
    public void setStartYear(int i) {
        // Values at or below 1900 become 1900, so 1850 gives 1900 while 1950 stays 1950.
        startYear = i > 1900 ? i : 1900;
    }

    /**
     * 设置结束年份，默认为2015年
     *
     * @param i
     */
    public void setEndYear(int i) {
        // Clamped the same way; an end year below the start year leaves buildYears with no
        // entries.
        endYear = i > 1900 ? i : 1900;
    }

    /**
     * One plain-digit label per year across the inclusive range, such as "1900" to "2015" by
     * default.
     */
    private ArrayList<String> buildYears() {
        ArrayList<String> years = new ArrayList<String>();
        for (int i = startYear; i <= endYear; i++) {
            years.add(i + "");
        }
        return years;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {

        Log.i("newValue", newValue + "");
        if (wheel == yearWheel) {
            int year = Integer.parseInt(years[yearWheel.getCurrentItem()]);
            boolean runNian = isLeapYear(year);
            Log.i("cYear", year + "===i");
            Log.i("cYear", runNian + "===runNian");
            if (monthWheel.getCurrentItem() == 1) {
                int day = runNian ? 29 : 28;
                updateDays(day, dayWheel.getCurrentItem());
            }
        } else if (wheel == monthWheel) {
            int monthIndex = monthWheel.getCurrentItem();
            String cMon = months[monthIndex];
            String cYear = years[yearWheel.getCurrentItem()];

            switch (cMon) {
                case "1":
                case "3":
                case "5":
                case "7":
                case "8":
                case "10":
                case "12":
                    updateDays(31, dayWheel.getCurrentItem());
                    break;
                case "4":
                case "6":
                case "9":
                case "11":
                    updateDays(30, dayWheel.getCurrentItem());
                    break;
                case "2":
                    int year = Integer.parseInt(cYear);
                    Log.i("cYear", year + "");
                    boolean runNian = isLeapYear(year);
                    if (runNian) {
                        updateDays(29, dayWheel.getCurrentItem());
                    } else {
                        updateDays(28, dayWheel.getCurrentItem());
                    }
                    break;

            }

        } else if (wheel == dayWheel) {

        }
    }

    /**
     * Applies the Gregorian rule: century years are leap only when divisible by 400, and other
     * years when divisible by 4. So 1900 gives false, 2000 true, 2012 true and 2013 false.
     */
    final boolean isLeapYear(int year) {
        // 如果是整百来算
        boolean yn = false;
        if (year % 100 == 0) {
            if (year % 400 == 0) {
                yn = true;
            }
        } else {
            if (year % 4 == 0) {
                yn = true;
            }
        }
        return yn;

    }

    /**
     * 按当月天数dayCount更新日列表，并尽量保持选中第selectedIndex项
     */
    void updateDays(int dayCount, int selectedIndex) {

        // Builds dayCount zero-padded labels, from "01" up to dayCount.
        ArrayList<String> labels = buildNumbers(dayCount, false);
        days = new String[labels.size()];
        for (int i = 0; i < labels.size(); i++) {
            days[i] = labels.get(i);
        }
        dayWheel.setViewAdapter(new ObjectArrayAdapter<String>(context, days));

        // Clamps the kept selection to the new last day. Example: index 30 (the 31st) with
        // dayCount = 28 becomes index 27 (the 28th).
        int index = selectedIndex > (dayCount - 1) ? dayCount - 1 : selectedIndex;
        dayWheel.setCurrentItem(index);
    }

    /**
     * Fills the month wheel with "01月" to "12月" and selects January.
     */
    private void updateMonths() {
        ArrayList<String> months = buildNumbers(12, true);
        this.months = new String[months.size()];
        for (int i = 0; i < months.size(); i++) {
            this.months[i] = months.get(i);
        }
        monthWheel.setViewAdapter(new ObjectArrayAdapter<String>(context, this.months));
        int index = 0;
        monthWheel.setCurrentItem(index);
    }

    public void setOnDateSelectedListener(OnDateSelectedListener l) {
        this.listener = l;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // The listener must be set before confirm is tapped, because it is called without
                // a null check; the month is passed without its "月" suffix, so "02月" arrives as
                // "02".
                selectedYear = years[yearWheel.getCurrentItem()];
                selectedMonth = months[monthWheel.getCurrentItem()];
                selectedDay = days[dayWheel.getCurrentItem()];
                listener.onDateSelected(selectedYear, selectedMonth.replaceAll("月", ""), selectedDay);
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
        }

    }

    /**
     * Single-digit numbers get a leading "0", and month labels also get the "月" suffix: 9 gives
     * "09月" or "09", and 12 gives "12月" or "12".
     */
    private ArrayList<String> buildNumbers(int num, boolean ifMonth) {
        ArrayList<String> labels = new ArrayList<String>();
        for (int i = 1; i <= num; i++) {
            if (("" + i).length() == 1) {
                if (ifMonth) {
                    labels.add("0" + i + "月");
                } else {
                    labels.add("0" + i);
                }
            } else {
                if (ifMonth) {
                    labels.add(i + "月");
                } else {
                    labels.add("" + i);
                }
            }
        }
        return labels;
    }

    public interface OnDateSelectedListener {
        void onDateSelected(String year, String month, String day);
    }

}
