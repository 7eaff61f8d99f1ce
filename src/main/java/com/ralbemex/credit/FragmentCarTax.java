/*
 * Works out a new car's fixed costs from the typed price and three pickers; a second tab hosts
 * FragmentCarInsuranceFee as a child fragment. The three option labels also serve as state.
 * showPicker records in pickerType which label the shared ListDialog is filling, and the dialog
 * listener writes the chosen text back. calculate then recovers each choice by looking the
 * displayed text up in its option list. The inflated view is kept across view recreation, so
 * entered values and choices stay.
 */
package com.ralbemex.credit;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbemex.ui.CaiyiSwitchTitle;
import com.ralbemex.ui.ListDialog;
import com.huishuakapa6.credit.R;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

/**
 * 购车税费: the costs every new car has, from its price (in 10,000 yuan), displacement, seats and
 * kind. Tab 1 holds the commercial insurance estimate (FragmentCarInsuranceFee).
 * Purchase tax is 10% of the price without VAT (price / 1.17), 5% up to 1.6L; the vehicle and
 * vessel tax follows the displacement class; compulsory insurance is 950 under six seats and 1100
 * from six; the licence plate costs 500. New-energy cars pay neither purchase nor vessel tax.
 */
public class FragmentCarTax extends Fragment implements View.OnClickListener {

    /** Which option the picker fills: 1 displacement, 2 seats, 3 kind of car. */
    int pickerType = 0;
    /**
     * These labels hold the chosen option text and calculate reads them back; they start at
     * 1.0-1.6L, under six seats and fuel car.
     */
    TextView firstOptionText;
    TextView secondOptionText;
    TextView thirdOptionText;
    List<String> firstOptions = Arrays.asList("1.0L(含)以下", "1.0-1.6L(含)", "1.6-2.0L(含)", "2.0-2.5L(含)",
            "2.5-3.0L(含)", "3.0-4.0L(含)", "4.0L以上");
    List<String> secondOptions = Arrays.asList("6座以下", "6座及以上");
    List<String> thirdOptions = Arrays.asList("燃油车", "新能源车");
    /**
     * Annual vessel tax per displacement class, parallel to firstOptions: index 1, the 1.0-1.6L
     * class, pays 420.
     */
    private static final int[] vesselTaxes = {300, 420, 480, 900, 1920, 3480, 5280};

    private View rootView;
    private EditText priceInput;
    private TextView purchaseTaxView;
    private TextView licenseView;
    private TextView vesselTaxView;
    private TextView compulsoryView;
    private TextView totalView;
    private View necessaryView;
    private View insuranceContainer;
    private ListDialog pickerDialog;
    /**
     * The pattern gives two decimals and at least one integer digit: 8547.008 shows as 8547.01,
     * and 0 shows as 0.00.
     */
    private DecimalFormat moneyFormat = new DecimalFormat("#0.00");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired once; later calls reuse it, so initViews and the child
        // fragment transaction run only for the first view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_car_tax, container, false);
            initViews(rootView);
        }
        return HeaderBar.detach(rootView);
    }

    private void initViews(View view) {
        HeaderBar.show(view, "购车税费计算器", null);
        priceInput = (EditText) view.findViewById(R.id.car_tax_price);
        firstOptionText = (TextView) view.findViewById(R.id.car_tax_first);
        secondOptionText = (TextView) view.findViewById(R.id.car_tax_second);
        thirdOptionText = (TextView) view.findViewById(R.id.car_tax_third);
        firstOptionText.setText(firstOptions.get(1));
        secondOptionText.setText(secondOptions.get(0));
        thirdOptionText.setText(thirdOptions.get(0));
        firstOptionText.setOnClickListener(this);
        secondOptionText.setOnClickListener(this);
        thirdOptionText.setOnClickListener(this);
        purchaseTaxView = (TextView) view.findViewById(R.id.car_tax_purchase);
        licenseView = (TextView) view.findViewById(R.id.car_tax_license);
        vesselTaxView = (TextView) view.findViewById(R.id.car_tax_vessel);
        compulsoryView = (TextView) view.findViewById(R.id.car_tax_compulsory);
        totalView = (TextView) view.findViewById(R.id.car_tax_total);
        view.findViewById(R.id.car_tax_calculate).setOnClickListener(this);
        necessaryView = view.findViewById(R.id.car_tax_necessary);
        insuranceContainer = view.findViewById(R.id.car_tax_insurance_container);
        // One dialog serves all three pickers; showPicker swaps its items and title and sets
        // pickerType before each showing.
        pickerDialog = new ListDialog(getActivity(), "", new CarTaxPickerListener(this));

        // The insurance estimate lives in the child fragment manager inside insuranceContainer;
        // the tabs only show or hide it.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.car_tax_insurance_container, new FragmentCarInsuranceFee());
        transaction.commit();
        CaiyiSwitchTitle tabTitle = (CaiyiSwitchTitle) view.findViewById(R.id.car_tax_tab);
        tabTitle.setTitles(Arrays.asList("必要花费", "商业保险"), new CaiyiSwitchTitle.OnTabSwitchListener() {
            @Override
            public void onTabSwitch(int index) {
                // Tab 0 shows the necessary costs and hides the insurance estimate; any other
                // index does the reverse.
                necessaryView.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
                insuranceContainer.setVisibility(index == 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.car_tax_first:
                showPicker(1, "排量", firstOptions);
                break;
            case R.id.car_tax_second:
                showPicker(2, "座位数", secondOptions);
                break;
            case R.id.car_tax_third:
                showPicker(3, "车辆类型", thirdOptions);
                break;
            case R.id.car_tax_calculate:
                calculate();
                break;
        }
    }

    private void showPicker(int type, String title, List<String> options) {
        // pickerType is set before the dialog opens, so the selection can be matched to the right
        // label.
        pickerType = type;
        pickerDialog.setItemsAndTitle(options, title);
        pickerDialog.showListDialog();
    }

    private void calculate() {
        double price = 0;
        try {
            // The price is typed in 10,000 yuan; unreadable text leaves 0, and the toast below is
            // shown.
            price = Double.valueOf(priceInput.getText().toString()) * 10000;
        } catch (Exception e) {
        }
        if (!(price > 0)) {
            if (isAdded()) {
                Toast.makeText(getActivity(), "请输入裸车价格", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // Each choice comes back as an index by matching the displayed label text against its
        // option list.
        int displacement = firstOptions.indexOf(firstOptionText.getText().toString());
        boolean manySeats = secondOptions.indexOf(secondOptionText.getText().toString()) == 1;
        boolean newEnergy = thirdOptions.indexOf(thirdOptionText.getText().toString()) == 1;
        // Worked example at 20 (万), 1.0-1.6L, under six seats, fuel car: 200000 / 1.17 × 5% =
        // 8547.01, vessel tax 420, compulsory 950, licence 500, total 10417.01. At 1.6-2.0L, index
        // 2, the rate becomes 10%.
        double purchaseTax = newEnergy ? 0 : price / 1.17 * (displacement <= 1 ? 0.05 : 0.1);
        double vesselTax = newEnergy ? 0 : vesselTaxes[displacement];
        // The seat count changes only the compulsory insurance, and the licence plate cost is
        // fixed.
        double compulsory = manySeats ? 1100 : 950;
        double license = 500;
        purchaseTaxView.setText(moneyFormat.format(purchaseTax) + "元");
        vesselTaxView.setText(moneyFormat.format(vesselTax) + "元");
        compulsoryView.setText(moneyFormat.format(compulsory) + "元");
        licenseView.setText(moneyFormat.format(license) + "元");
        totalView.setText(moneyFormat.format(purchaseTax + vesselTax + compulsory + license) + "元");
    }
}
