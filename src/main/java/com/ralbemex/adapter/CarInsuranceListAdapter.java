/*
 * Shows car insurance offers grouped by category, each row holding a title and a nested list with
 * one InsuranceItemAdapter over that group's fee items. Check flags live on the shared
 * CarInsuranceFeeData objects: checking an item requires every one of its dependency ids to be
 * checked somewhere in data, and unchecking one clears the checked items that depend on it and
 * refreshes the outer list. For insurance ids 2 and 10, a coverage picker reports the chosen
 * number through OnInsuranceChangedListener.onSelected; the adapter does not write that value back
 * to the item.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbemex.data.CarInsuranceData;
import com.ralbemex.data.CarInsuranceFeeData;
import com.ralbemex.data.MainQuickData;
import com.ralbemex.ui.InnerListView;
import com.ralbemex.ui.ListDialog;
import com.ralbemex.ui.QuickListDialog;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;
import java.util.List;

public class CarInsuranceListAdapter extends BaseListAdapter<CarInsuranceData> {

    /**
     * Overwritten on each getItemView, so these hold only the views of the row bound last.
     */
    private TextView title;
    private InnerListView detailList;

    /**
     * Can stay null; the coverage dialog callback checks it before calling.
     */
    OnInsuranceChangedListener listener;

    public interface OnInsuranceChangedListener {
        /**
         * id is the insurance id (2 or 10) and coverage is the chosen option parsed as an int.
         */
        void onSelected(int id, int coverage);
    }

    public CarInsuranceListAdapter(Context context, List<CarInsuranceData> data) {
        super(context, data);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.car_insurancefee_list_item, parent, false);
        }
        CarInsuranceData insuranceGroup = data.get(position);
        title = ViewHolder.get(convertView, R.id.title);
        detailList = ViewHolder.get(convertView, R.id.detail_list);

        title.setText(insuranceGroup.getClassifyName());
        // A new inner adapter, with its own dialogs, is built on every bind of a group row and set
        // on the nested list.
        InsuranceItemAdapter itemAdapter = new InsuranceItemAdapter(context, insuranceGroup.getInsuranceFeeDataList());
        detailList.setAdapter(itemAdapter);
        itemAdapter.notifyDataSetChanged();
        return convertView;
    }


    /**
     * Inner class so its click handlers can reach the outer listener, data and dependency checks.
     */
    class InsuranceItemAdapter extends BaseListAdapter<CarInsuranceFeeData> {

        public InsuranceItemAdapter(Context context, List<CarInsuranceFeeData> data) {
            super(context, data);
            // Options for insurance id 2; the dialog title labels them in units of ten thousand
            // yuan.
            coverageOptions.add("5");
            coverageOptions.add("10");
            coverageOptions.add("15");
            coverageOptions.add("20");
            coverageOptions.add("30");
            coverageOptions.add("50");
            coverageOptions.add("100");

            // Options for insurance id 10, labelled in yuan.
            amountOptions = new ArrayList<String>();
            amountOptions.add("2000");
            amountOptions.add("5000");
            amountOptions.add("10000");
            amountOptions.add("20000");

            // One dialog serves both option lists: selectedType, set by the last coverage click,
            // decides which list the position indexes, e.g. type 2 and position 3 give
            // onSelected(2, 20).
            coverageDialog = new ListDialog(context, "赔偿额度", new ListDialog.OnItemSelectedListener() {

                @Override
                public void onItemSelected(int position) {
                    switch (selectedType) {
                        case 2:
                            if (listener != null)
                                listener.onSelected(2,
                                        Integer.parseInt(coverageOptions.get(position)));
                            break;
                        case 10:
                            if (listener != null)
                                listener.onSelected(10,
                                        Integer.parseInt(amountOptions.get(position)));
                            break;
                    }

                }
            });
            // The detail dialog, its entry and its list are made once per adapter and refilled on
            // each name tap.
            detailDialog = new QuickListDialog(context);
            detailData = new MainQuickData();
            detailItems = new ArrayList<MainQuickData>();
        }

        /**
         * Starts at 0, which matches no case in the dialog callback, until a coverage row is
         * tapped.
         */
        int selectedType;
        List<String> coverageOptions = new ArrayList<String>();
        List<String> amountOptions;
        ListDialog coverageDialog;

        QuickListDialog detailDialog;
        MainQuickData detailData;
        List<MainQuickData> detailItems;

        @Override
        public View getItemView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.car_insurance_item, parent, false);
            }

            TextView insuranceName = ViewHolder.get(convertView, R.id.insurance_name);
            TextView insuranceFee = ViewHolder.get(convertView, R.id.value);
            TextView feeUnit = ViewHolder.get(convertView, R.id.unit);
            TextView coverageName = ViewHolder.get(convertView, R.id.select_name);
            TextView coverageValue = ViewHolder.get(convertView, R.id.select_value);
            TextView coverageUnit = ViewHolder.get(convertView, R.id.select_unit);
            final ImageView insuranceCheckbox = ViewHolder.get(convertView, R.id.checkbox);
            View insuranceCheck = ViewHolder.get(convertView, R.id.check_view);
            View colorSquare = ViewHolder.get(convertView, R.id.color_square);
            View coverageView = ViewHolder.get(convertView, R.id.select_view);
            View topView = ViewHolder.get(convertView, R.id.top_view);
            final CarInsuranceFeeData feeItem = data.get(position);

            insuranceName.setText(feeItem.getInsuranceName());
            insuranceFee.setText(Utility.formatFloatTwoDecimals(feeItem.getInsuranceFee()));
            colorSquare.setBackgroundColor(feeItem.getInsuranceColor());
            feeUnit.setText(feeItem.getUnit());
            // Required items keep the check area's layout space but hide it, and lose the help
            // icon and name tap; both branches set the listener because rows are recycled.
            if (feeItem.isMust()) {//必选
                insuranceCheck.setVisibility(View.INVISIBLE);
                insuranceName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                insuranceName.setOnClickListener(null);
            } else {
                insuranceCheck.setVisibility(View.VISIBLE);
                insuranceName.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        context.getResources().getDrawable(R.drawable.wenhao_small), null);
                insuranceName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog shows a single entry with the item's name as title and its
                        // intro as subtitle.
                        detailData.setTitle(feeItem.getInsuranceName());
                        detailData.setSubTitle(feeItem.getIntro());
                        detailItems.clear();
                        detailItems.add(detailData);
                        detailDialog.setItems(detailItems);
                        detailDialog.showDialog();
                    }
                });
            }
            if (feeItem.isChecked()) {
                insuranceCheckbox.setImageResource(R.drawable.insurance_checked);
            } else {
                insuranceCheckbox.setImageResource(R.drawable.insurance_uncheck);
            }

            topView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Checking succeeds only when all dependency ids are checked, otherwise a
                    // toast names the missing ones; unchecking also clears dependent items and
                    // refreshes the outer list so the nested rows redraw.
                    if (!feeItem.isChecked()) {
                        if (CarInsuranceListAdapter.this.checkRequiredInsurances(feeItem.getDependIds())) {
                            feeItem.setIsChecked(true);
                            // The tapped row's checkbox is updated directly, without a list
                            // refresh.
                            insuranceCheckbox.setImageResource(R.drawable.insurance_checked);
                        }
                    } else {
                        feeItem.setIsChecked(false);
                        insuranceCheckbox.setImageResource(R.drawable.insurance_uncheck);
                        if (CarInsuranceListAdapter.this.uncheckDependents(feeItem.getInsuranceId())) {
                            CarInsuranceListAdapter.this.refresh();
                        }
                    }
                }
            });
            // The coverage row appears only when the item has a select name.
            if (TextUtils.isEmpty(feeItem.getSelectName())) {
                coverageView.setVisibility(View.GONE);
                coverageView.setOnClickListener(null);
            } else {
                coverageView.setVisibility(View.VISIBLE);
                coverageName.setText(feeItem.getSelectName());
                coverageValue.setText(feeItem.getSelectedFee() + "");
                coverageUnit.setText(feeItem.getSelectUnit());
                coverageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Only ids 2 and 10 open the picker; a tap on any other item's coverage
                        // row does nothing.
                        switch (feeItem.getInsuranceId()) {
                            case 2:
                                selectedType = 2;
                                coverageDialog.setItemsAndTitle(coverageOptions, "赔偿额度(万元)");
                                coverageDialog.showListDialog();
                                break;
                            case 10:
                                selectedType = 10;
                                coverageDialog.setItemsAndTitle(amountOptions, "赔偿额度(元)");
                                coverageDialog.showListDialog();
                                break;
                        }
                    }
                });
            }
            return convertView;
        }

    }

    /**
     * Checks that each required id is checked in some group. For ids {3, 5} with 3 checked and 5
     * named "B" unchecked, missingNames ends as "B,", a toast naming B is shown and false is
     * returned. An id matching no item counts as missing with an empty name.
     */
    public boolean checkRequiredInsurances(int[] ids) {
        boolean isOK = true;
        // No dependencies means nothing to satisfy, and no toast is shown.
        if (ids == null || ids.length < 1) return true;
        String missingNames = "";
        for (int id : ids) {
            boolean checked = false;
            String name = "";
            for (CarInsuranceData insuranceGroup : data) {
                for (CarInsuranceFeeData feeItem : insuranceGroup.getInsuranceFeeDataList()) {
                    if (id == feeItem.getInsuranceId()) {
                        name = feeItem.getInsuranceName();
                        if (feeItem.isChecked()) {
                            checked = true;
                        }
                        // This break leaves only the current group's loop; later groups are still
                        // searched for the same id.
                        break;
                    }
                }
            }
            if (!checked) {
                isOK = false;
                missingNames += name + ",";
            }
        }

        // missingNames ends with a comma here, so removing its last character gives "A,B" for
        // missing items A and B.
        if (!isOK && !TextUtils.isEmpty(missingNames))
            Toast.makeText(context, "须够买" + missingNames.substring(0, missingNames.length() - 1) + ",方可投保", Toast.LENGTH_SHORT).show();
        return isOK;
    }

    /**
     * Unchecks every checked item whose dependency ids include id, going one level deep; items
     * that depend on those are left as they are. Returns whether any flag changed, so the caller
     * refreshes only then.
     */
    public boolean uncheckDependents(int id) {
        boolean isChanged = false;
        for (CarInsuranceData insuranceGroup : data) {
            for (CarInsuranceFeeData feeItem : insuranceGroup.getInsuranceFeeDataList()) {
                if (feeItem.getDependIds() == null || feeItem.getDependIds().length < 1) continue;
                for (int k : feeItem.getDependIds()) {
                    if (id == k) {
                        if (feeItem.isChecked()) {
                            feeItem.setIsChecked(false);
                            isChanged = true;
                            // Stops at the first matching dependency id, so each item is looked at
                            // once per call.
                            break;
                        } else {
                            break;
                        }
                    }
                }
            }
        }
        return isChanged;
    }

    /**
     * Redraws the group rows, which rebuilds every nested adapter from the current flags.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    public void setListener(OnInsuranceChangedListener listener) {
        this.listener = listener;
    }
}
