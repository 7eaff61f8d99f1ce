/*
 * Shows a dialog with a year wheel and a month wheel and reports the chosen pair to an
 * OnDateSelectListener. The dialog view is inflated and wired only on the first show call; later
 * calls reuse it, so the wheels keep their last positions. The listener hears selectedYear and
 * selectedMonth only when the list_dialog_cancle button is clicked, after which the dialog closes.
 */
package com.ralbemex.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.huishuakapa6.credit.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class YearMonthWheelDialog implements View.OnClickListener {
    private static String[] years = new String[]{"1997", "1998", "1999", "2000", "2001", "2002", "2003", "2004", "2005", "2006", "2007", "2008", "2009", "2010", "2011", "2012", "2013", "2014", "2015", "2016", "2017", "2018", "2019", "2020", "2021", "2022", "2023", "2024", "2024", "2025"};
    private static ArrayList<String> yearItems;
    private static final String[] monthItems = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};
    private Dialog dialog;
    private TextView titleView;
    private WheelView yearWheel;
    private WheelView monthWheel;
    String selectedYear = "2015";
    /**
     * Start values match the wheels' defaults in show, so an untouched dialog reports "2015" and
     * "10".
     */
    String selectedMonth = "10";
    private String title;
    private OnDateSelectListener listener;
    private Context context;

    public interface OnDateSelectListener {
        void onDateSelected(String year, String month);
    }

    static {
        yearItems = new ArrayList();
        // Fills yearItems with the years 1997 to 2098 as plain digit strings, 102 entries, once
        // per class load.
        for (int year = 1997; year < 2099; year++) {
            yearItems.add(new StringBuilder(String.valueOf(year)).append("").toString());
        }
    }

    public YearMonthWheelDialog(Context context, String title, OnDateSelectListener listener) {
        this.title = title;
        this.listener = listener;
        this.context = context;
    }

    public void show() {
        // The first call builds and shows the dialog; each later call toggles it, dismissing it if
        // it is showing and showing it again otherwise.
        if (this.dialog == null) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_data_wheel, null);
            view.findViewById(R.id.list_dialog_cancle).setOnClickListener(this);
            this.titleView = (TextView) view.findViewById(R.id.list_dialog_title);
            this.titleView.setText(this.title);
            Arrays.asList(years);
            ArrayList<String> yearList = new ArrayList();
            // Copies into a new list, so the year wheel never holds the shared static yearItems
            // list itself.
            yearList.addAll(yearItems);
            List<String> monthList = Arrays.asList(monthItems);
            ArrayList<String> monthWheelItems = new ArrayList();
            monthWheelItems.addAll(monthList);
            this.yearWheel = (WheelView) view.findViewById(R.id.wheel_year);
            this.yearWheel.setData(yearList);
            // Index 18 of yearItems is 1997 + 18 = 2015, and index 9 of monthItems is "10", which
            // matches the starting selectedYear and selectedMonth.
            this.yearWheel.setDefault(18);
            this.monthWheel = (WheelView) view.findViewById(R.id.wheel_month);
            this.monthWheel.setData(monthWheelItems);
            this.monthWheel.setDefault(9);
            this.yearWheel.setOnSelectListener(new YearSelectListener(this));
            this.monthWheel.setOnSelectListener(new MonthSelectListener(this));
            this.dialog = new Dialog(this.context, R.style.dialog);
            // Closing the dialog by tapping outside it does not go through onClick, so the
            // listener is not called.
            this.dialog.setCanceledOnTouchOutside(true);
            this.dialog.setContentView(view);
            this.dialog.show();
        } else if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        } else {
            this.dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.list_dialog_cancle:
                if (this.listener != null) {
                    this.listener.onDateSelected(this.selectedYear, this.selectedMonth);
                }
                this.dialog.dismiss();
                return;
            default:
                return;
        }
    }
}
