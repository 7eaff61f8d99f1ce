/*
 * Builds a two-group list of insurance items, basic and extra, and shows it through
 * CarInsuranceListAdapter. Every item is priced from the car price, which is typed in 10,000 yuan.
 * The items are mutable CarInsuranceFeeData objects shared with the adapter. A new coverage
 * arrives through selectInsurance, which stores it and recalculates without warning; the calculate
 * button recalculates and warns when no price is given. Each calculation writes a fee into every
 * item, adds only the ticked ones into the total label and tells the adapter to redraw.
 */
package com.ralbemex.credit;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbemex.adapter.CarInsuranceListAdapter;
import com.ralbemex.data.CarInsuranceData;
import com.ralbemex.data.CarInsuranceFeeData;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Commercial car insurance estimate for a car of the given price (in 10,000 yuan). The items and
 * their dependencies are listed by CarInsuranceListAdapter; third-party liability (id 2) and body
 * scratch (id 10) have a chosen coverage. Premiums follow the common rate card of private cars
 * under six seats:
 * vehicle damage 459 + 1.088% of the price; third-party liability by coverage (5万 673, 10万 972,
 * 15万 1108, 20万 1204, 30万 1359, 50万 1631, 100万 2124); theft 120 + 0.49%; glass 0.15%;
 * self-ignition 0.15%; deductible waiver 20% of damage and liability; no-fault 20% of liability;
 * passenger liability 50 per seat for five seats; wading 5% of damage; scratch by amount (2000
 * 400, 5000 570, 10000 760, 20000 1140). The total adds the ticked items.
 */
public class FragmentCarInsuranceFee extends Fragment implements View.OnClickListener {

    /**
     * The adapter holds the same groups list built in onCreateView, so fees written by calculate
     * appear in its rows after notifyDataSetChanged.
     */
    CarInsuranceListAdapter insuranceAdapter;
    private List<CarInsuranceData> groups;
    private EditText priceInput;
    private TextView sumView;

    /**
     * These are parallel tables: the coverage at index i, in 万, costs the premium at the same
     * index, so 20 maps to 1204.
     */
    private static final int[] liabilityCoverages = {5, 10, 15, 20, 30, 50, 100};
    private static final float[] liabilityPremiums = {673, 972, 1108, 1204, 1359, 1631, 2124};
    /**
     * Scratch amounts are in 元, with premiums at the same index; 5000, the default, maps to 570.
     */
    private static final int[] scratchAmounts = {2000, 5000, 10000, 20000};
    private static final float[] scratchPremiums = {400, 570, 760, 1140};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_car_insurance_fee, container, false);
        priceInput = (EditText) root.findViewById(R.id.car_insurance_price);
        sumView = (TextView) root.findViewById(R.id.car_insurance_sum);
        root.findViewById(R.id.car_insurance_calculate).setOnClickListener(this);
        groups = buildInsurances();
        insuranceAdapter = new CarInsuranceListAdapter(getActivity(), groups);
        insuranceAdapter.setListener(new InsuranceFeeValueListener(this));
        ((ListView) root.findViewById(R.id.car_insurance_list)).setAdapter(insuranceAdapter);
        return root;
    }

    private List<CarInsuranceData> buildInsurances() {
        List<CarInsuranceFeeData> basic = new ArrayList<CarInsuranceFeeData>();
        // Only items 2 and 10 carry a coverage label, default coverage and unit; every other item
        // passes null, 0, null.
        basic.add(item(1, "车辆损失险", "#f5a623", "车辆因碰撞、倾覆等意外事故受损时的赔偿", true, null, null, 0, null));
        basic.add(item(2, "第三者责任险", "#4a90e2", "对第三方人身伤亡或财产损失的赔偿", true, null, "赔偿额度", 20, "万"));
        List<CarInsuranceFeeData> extra = new ArrayList<CarInsuranceFeeData>();
        extra.add(item(3, "全车盗抢险", "#7ed321", "车辆被盗抢后的赔偿", false, new int[]{1}, null, 0, null));
        extra.add(item(4, "玻璃单独破碎险", "#50e3c2", "挡风玻璃和车窗玻璃单独破碎的赔偿", false, new int[]{1}, null, 0, null));
        extra.add(item(5, "自燃损失险", "#bd10e0", "车辆自燃造成损失的赔偿", false, new int[]{1}, null, 0, null));
        // The waiver starts ticked and depends on both basic items, so with the default ticks the
        // total is damage plus liability plus waiver.
        extra.add(item(6, "不计免赔特约险", "#d0021b", "车损险和三者险免赔部分由保险公司承担", true, new int[]{1, 2}, null, 0, null));
        extra.add(item(7, "无过责任险", "#9013fe", "本方无过错时仍需承担的赔偿", false, new int[]{2}, null, 0, null));
        extra.add(item(8, "车上人员责任险", "#8b572a", "车上人员伤亡的赔偿", false, null, null, 0, null));
        extra.add(item(9, "涉水险", "#417505", "车辆涉水造成发动机损坏的赔偿", false, new int[]{1}, null, 0, null));
        extra.add(item(10, "车身划痕险", "#b8e986", "无碰撞痕迹的车身划痕的赔偿", false, new int[]{1}, "赔偿额度", 5000, "元"));
        List<CarInsuranceData> list = new ArrayList<CarInsuranceData>();
        list.add(group("基本险", basic));
        list.add(group("附加险", extra));
        return list;
    }

    private static CarInsuranceFeeData item(int id, String name, String color, String intro, boolean checked,
                                            int[] dependIds, String selectName, int selectedFee, String selectUnit) {
        CarInsuranceFeeData data = new CarInsuranceFeeData();
        data.setInsuranceId(id);
        data.setInsuranceName(name);
        // Color.parseColor throws on a malformed string; each literal passed here is a #rrggbb
        // value.
        data.setInsuranceColor(Color.parseColor(color));
        data.setUnit("元");
        data.setIntro(intro);
        data.setMust(false);
        data.setIsChecked(checked);
        data.setDependIds(dependIds);
        data.setSelectName(selectName);
        data.setSelectedFee(selectedFee);
        data.setSelectUnit(selectUnit);
        return data;
    }

    private static CarInsuranceData group(String name, List<CarInsuranceFeeData> items) {
        CarInsuranceData data = new CarInsuranceData();
        data.setClassifyName(name);
        data.setInsuranceFeeDataList(items);
        return data;
    }

    /**
     * The coverage of item insuranceId was chosen (in 万 for id 2, in 元 for id 10); the premiums
     * are worked out again.
     */
    final void selectInsurance(int insuranceId, int coverage) {
        // Every item with this id gets the coverage; ids are unique in buildInsurances, so that is
        // one item.
        for (CarInsuranceData group : groups) {
            for (CarInsuranceFeeData data : group.getInsuranceFeeDataList()) {
                if (data.getInsuranceId() == insuranceId) {
                    data.setSelectedFee(coverage);
                }
            }
        }
        // warn is false, so changing a coverage before a price is entered changes nothing and
        // shows no toast.
        calculate(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.car_insurance_calculate:
                calculate(true);
                break;
        }
    }

    /**
     * Works out every premium for the entered price and shows the sum of the ticked ones. Without
     * a price nothing changes; warn says whether to tell the user so.
     */
    private void calculate(boolean warn) {
        float price = 0;
        try {
            // The price is typed in 10,000 yuan, so "10" gives 100000. Unparseable text leaves 0
            // and "NaN" fails the positive test below, so both return early.
            price = Float.valueOf(priceInput.getText().toString()) * 10000;
        } catch (Exception e) {
        }
        if (!(price > 0)) {
            if (warn && isAdded()) {
                Toast.makeText(getActivity(), "请输入裸车价格", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // Worked example at price 100000 with the default coverages: damage 459 + 1088 = 1547,
        // liability 1204, theft 610, glass and self-ignition 150 each, waiver 550.2, no-fault
        // 240.8, seats 250, wading 77.35, scratch 570. The default ticks on 1, 2 and 6 give
        // 3301.2.
        CarInsuranceFeeData damage = find(1);
        CarInsuranceFeeData liability = find(2);
        float damageFee = 459 + price * 0.01088f;
        // A coverage not found in the table is priced at 0 by lookup.
        float liabilityFee = lookup(liabilityCoverages, liabilityPremiums, liability.getSelectedFee());
        damage.setInsuranceFee(damageFee);
        liability.setInsuranceFee(liabilityFee);
        // Fees are written whether an item is ticked or not, so every row shows a fee even when it
        // is not part of the total.
        find(3).setInsuranceFee(120 + price * 0.0049f);
        find(4).setInsuranceFee(price * 0.0015f);
        find(5).setInsuranceFee(price * 0.0015f);
        find(6).setInsuranceFee((damageFee + liabilityFee) * 0.2f);
        find(7).setInsuranceFee(liabilityFee * 0.2f);
        find(8).setInsuranceFee(50 * 5);
        find(9).setInsuranceFee(damageFee * 0.05f);
        CarInsuranceFeeData scratch = find(10);
        scratch.setInsuranceFee(lookup(scratchAmounts, scratchPremiums, scratch.getSelectedFee()));
        // Only ticked items count; the ticks are read from the shared items, not from any view.
        float sum = 0;
        for (CarInsuranceData group : groups) {
            for (CarInsuranceFeeData data : group.getInsuranceFeeDataList()) {
                if (data.isChecked()) {
                    sum += data.getInsuranceFee();
                }
            }
        }
        sumView.setText(Utility.formatFloatTwoDecimals(sum) + "元");
        // Redraws the rows so the new fees and coverages show.
        insuranceAdapter.notifyDataSetChanged();
    }

    /**
     * Returns null for an unknown id; calculate dereferences the results for ids 1 to 10, and
     * buildInsurances creates all of them.
     */
    private CarInsuranceFeeData find(int insuranceId) {
        for (CarInsuranceData group : groups) {
            for (CarInsuranceFeeData data : group.getInsuranceFeeDataList()) {
                if (data.getInsuranceId() == insuranceId) {
                    return data;
                }
            }
        }
        return null;
    }

    /**
     * This is a linear search over parallel arrays; a key that is not found yields 0 rather than
     * an error.
     */
    private static float lookup(int[] keys, float[] values, int key) {
        for (int i = 0; i < keys.length; i++) {
            if (keys[i] == key) {
                return values[i];
            }
        }
        return 0;
    }
}
