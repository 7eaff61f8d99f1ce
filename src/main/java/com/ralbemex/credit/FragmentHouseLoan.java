/*
 * A mortgage calculator with three tabs: commercial loan, provident fund and combined. The tab
 * index sets loanType, and updateLayoutByType shows the matching inputs. Two ListDialogs set the
 * term in months and a multiplier on the commercial base rate, which comes from AppConfig when
 * available. calculate turns amounts entered in units of 10,000 and annual percentage rates into
 * absolute amounts and monthly decimal rates. It checks that the fields needed for the type are
 * positive, then passes a HouseLoanData to HouseLoanResultActivity.
 */
package com.ralbemex.credit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbemex.data.HouseLoanData;
import com.ralbemex.ui.CaiyiSwitchTitle;
import com.ralbemex.ui.ListDialog;
import com.ralbemex.util.AppConfig;
import com.huishuakapa6.credit.R;

import java.util.Arrays;
import java.util.List;

public class FragmentHouseLoan extends Fragment implements View.OnClickListener {
	
	private CaiyiSwitchTitle tabTitle;
	
	private View rootView;
	
	private View gongjijinMain;

	private EditText gongjijinAmount;

	private EditText gongjijinRate;
	
	private View gongjijinRateMain;
	
	private View shangdaiMain;

	private EditText shangdaiAmount;

	private TextView shangdaiRateLabel;
	
	private View shangdaiRateMain;
	
	private TextView stageText;

	private TextView discountText;
	
	private TextView shangdaiRateInfo;

	private TextView gongjijinRateInfo;

	private ListDialog termDialog;
	
	private ListDialog discountDialog;
	
	/**
	 * 组合贷款类型(0, 1, 2), 对应tabtitle index
	 */
	int loanType = 0;
	
	/**
	 * 贷款期数(月)
	 */
	private int stageMonths = 240;
	
	/**
	 * Multiplier on baseRate set by DiscountSelectListener. A value of 1 means no discount.
	 */
	private double discountRate = 1d;
	
	/**
	 * A float literal widened to double, so the default is about 4.900000095 rather than exactly
	 * 4.9. onCreateView replaces it when the configured rate parses.
	 */
	private double baseRate = 4.9f;
	
	/**
	 * Index i must line up with the switch in TermSelectListener, which maps 0..4 to 120..360
	 * months (years times 12).
	 */
	private static final String[] termOptions = {"10年(120期)", "15年(180期)", "20年(240期)", "25年(300期)", "30年(360期)"};
	
	/**
	 * The order must match DiscountSelectListener's switch. For example, index 4, 8.5折, maps to
	 * 0.85.
	 */
	private static final String[] discountOptions = {"无折扣", "1.1倍", "1.2倍", "9.0折", "8.5折", "8.0折", "7.0折"};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is inflated once and reused. The dialogs, initViews and the rate setup
		// below still rerun on every view creation.
		if(rootView == null){
			rootView = inflater.inflate(R.layout.fragment_houseloan, null);
		}
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if(parent != null)
            parent.removeView(rootView);
        termDialog = new ListDialog(getActivity(), "贷款期限", new TermSelectListener());
        termDialog.setItems(Arrays.asList(termOptions));
        discountDialog = new ListDialog(getActivity(), "利率折扣", new DiscountSelectListener());
        discountDialog.setItems(Arrays.asList(discountOptions));
		initViews(rootView);
		String rateStr = AppConfig.getInstance(getActivity()).getLoanSdRate();
		String rateInfoStr = AppConfig.getInstance(getActivity()).getLoanSdDesc();
		String gjjRateStr = AppConfig.getInstance(getActivity()).getLoanGjjRate();
		String gjjRateInfoStr = AppConfig.getInstance(getActivity()).getLoanGjjDesc();
		// Both the description and the rate must be non-empty. Otherwise the default baseRate and
		// the layout's own texts stay in place.
		if(!TextUtils.isEmpty(rateInfoStr) && !TextUtils.isEmpty(rateStr)){
			shangdaiRateInfo.setText(rateInfoStr + rateStr + "%");
			// An unparsable rate keeps the previous baseRate, while the label below still shows
			// the raw string.
			try{
				baseRate = Double.valueOf(rateStr);
			}catch(Exception e){}
			shangdaiRateLabel.setText("基准利率(" + rateStr + "%) * ");
		}
		if(!TextUtils.isEmpty(gjjRateInfoStr) && !TextUtils.isEmpty(gjjRateStr)){
			gongjijinRateInfo.setText(gjjRateInfoStr + gjjRateStr + "%");
			// The provident-fund rate pre-fills an editable field that the user may change. The
			// commercial rate can only be adjusted through the discount.
			gongjijinRate.setText(gjjRateStr);
		}
		// loanType is a field, so a recreated view comes back on the last selected tab's layout.
		updateLayoutByType(); // 根据tab的变化情况修改显示情况
		return rootView;
		
	}
	
	private void initViews(View rootView){
		View headerBack = rootView.findViewById(R.id.header_back);
		headerBack.setVisibility(View.GONE);
		TextView title = (TextView) rootView.findViewById(R.id.header_title);
		title.setText("房贷计算器");
		tabTitle = (CaiyiSwitchTitle) rootView.findViewById(R.id.houseloan_tab);
		String[] tabTexts = {"商业贷款", "公积金", "组合贷款"};
		List<String> tabTitles = Arrays.asList(tabTexts);
		// Tab indices 0, 1 and 2 match the loanType values used by calculate and
		// updateLayoutByType.
		tabTitle.setTitles(tabTitles, new HouseLoanTabListener(this));
		gongjijinMain = rootView.findViewById(R.id.houseloan_gongjijin_main);
		gongjijinAmount = (EditText) rootView.findViewById(R.id.houseloan_gongjijin);
		gongjijinRate = (EditText) rootView.findViewById(R.id.houseloan_gongjijin_lilv);
		gongjijinRateMain = rootView.findViewById(R.id.houseloan_gongjijin_lilv_main);
		shangdaiMain = rootView.findViewById(R.id.houseloan_shangdai_main);
		shangdaiAmount = (EditText) rootView.findViewById(R.id.houseloan_shangdai);
		shangdaiRateLabel = (TextView) rootView.findViewById(R.id.houseloan_shangdai_lilv);
		shangdaiRateMain = rootView.findViewById(R.id.houseloan_shangdai_lilv_main);
		stageText = (TextView) rootView.findViewById(R.id.houseloan_stage);
		stageText.setOnClickListener(this);
		discountText = (TextView) rootView.findViewById(R.id.houseloan_shangdai_sale);
		discountText.setOnClickListener(this);
		shangdaiRateInfo = (TextView) rootView.findViewById(R.id.houseloan_shangdai_lilvinfo);
		gongjijinRateInfo = (TextView) rootView.findViewById(R.id.houseloan_gongjijin_lilvinfo);
		rootView.findViewById(R.id.houseloan_calculate).setOnClickListener(this);
	}
	
	

	@Override
	public void onClick(View v) {
        switch (v.getId()) {
            case R.id.houseloan_stage:
                // 显示期限选择
                termDialog.showListDialog();
                break;
            case R.id.houseloan_shangdai_sale:
                // 显示折扣选择
                discountDialog.showListDialog();
                break;
            case R.id.houseloan_calculate:
                // 计算按钮点击事件
                calculate();
                break;
        }
	}
	
	private void calculate() {
        String gjjAmount = gongjijinAmount.getEditableText().toString();
        String gjjRate = gongjijinRate.getEditableText().toString();
        String sdAmount = shangdaiAmount.getEditableText().toString();
        HouseLoanData data = new HouseLoanData();
        data.setStage(stageMonths);
        // Double.valueOf throws on an empty or non-numeric field, which skips the remaining
        // setters. Values that were not set are then judged by the positivity checks below.
        try {
            switch (loanType) {
			case 0: //商业贷款
				data.setSDVlaue(Double.valueOf(sdAmount) * 10000);
				// Example: an entry of 50 gives 500000. With baseRate 4.9 and discount 0.85, the
				// monthly rate is 4.9 × 0.85 / 1200 ≈ 0.00347.
				data.setSDLilv(baseRate * discountRate / 1200);
				data.setGJJLilv(0);
				data.setGJJValue(0);
				break;
			case 1:	//公积金
			    data.setSDLilv(0);
			    data.setSDVlaue(0);
				data.setGJJValue(Double.valueOf(gjjAmount) * 10000);
				data.setGJJLilv(Double.valueOf(gjjRate) / 1200);
				break;
			case 2:	//组合贷款
				data.setGJJValue(Double.valueOf(gjjAmount) * 10000);
				data.setGJJLilv(Double.valueOf(gjjRate) / 1200);
				data.setSDVlaue(Double.valueOf(sdAmount) * 10000);
				data.setSDLilv(baseRate * discountRate / 1200);
				break;
			}
		} catch (Exception e) {}
        // Writing !(x > 0) rejects zero, negatives and NaN. The amount is checked before the rate,
        // and commercial before provident fund, so the first failure decides the toast.
        switch (loanType) {
		case 0:
		    if(!(data.getSDVlaue() > 0)){
		        showToast("请输入商贷金额");
		        return;
		    }
		    if(!(data.getSDLilv() > 0)){
		        showToast("商贷利率必须大于0");
		        return;
		    }
			break;
		case 1:
		    if(!(data.getGJJValue() > 0)){
		        showToast("请输入公积金贷款金额");
		        return;
		    }
		    if(!(data.getGJJLilv() > 0)){
		        showToast("公积金利率必须大于0");
		        return;
		    }
		    break;
		case 2:
			if(!(data.getSDVlaue() > 0)){
			    showToast("请输入商贷金额");
			    return;
			}
			if(!(data.getSDLilv() > 0)){
			    showToast("商贷利率必须大于0");
			    return;
			}
			if(!(data.getGJJValue() > 0)){
			    showToast("请输入公积金贷款金额");
			    return;
			}
			if(!(data.getGJJLilv() > 0)){
			    showToast("公积金利率必须大于0");
			    return;
			}
			break;
		}
        Intent intent = new Intent(getActivity(), HouseLoanResultActivity.class);
        // Starts the result screen with FLAG_ACTIVITY_NEW_TASK and passes the loan data under the
        // HOUSELOAN_DATA key.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("HOUSELOAN_DATA", data);
        startActivity(intent);
    }
	
	/**
	 * For each loanType, this shows the amount, rate and rate-info views of the loan kinds in use
	 * and hides the others. Types 0 and 1 are mirror images, and type 2 shows everything.
	 */
	final void updateLayoutByType() {
		switch (loanType) {
		case 0: //商业贷款
			gongjijinMain.setVisibility(View.GONE);
			gongjijinRateMain.setVisibility(View.GONE);
			shangdaiMain.setVisibility(View.VISIBLE);
			shangdaiRateMain.setVisibility(View.VISIBLE);
			shangdaiRateInfo.setVisibility(View.VISIBLE);
			gongjijinRateInfo.setVisibility(View.GONE);
			break;
		case 1:	//公积金
			gongjijinMain.setVisibility(View.VISIBLE);
			gongjijinRateMain.setVisibility(View.VISIBLE);
			shangdaiMain.setVisibility(View.GONE);
			shangdaiRateMain.setVisibility(View.GONE);
			shangdaiRateInfo.setVisibility(View.GONE);
			gongjijinRateInfo.setVisibility(View.VISIBLE);
			break;
		case 2:	//组合贷款
			gongjijinMain.setVisibility(View.VISIBLE);
			gongjijinRateMain.setVisibility(View.VISIBLE);
			shangdaiMain.setVisibility(View.VISIBLE);
			shangdaiRateMain.setVisibility(View.VISIBLE);
			shangdaiRateInfo.setVisibility(View.VISIBLE);
			gongjijinRateInfo.setVisibility(View.VISIBLE);
			break;
		}
	}

    private void showToast(String content) {
        // 注意, 这里可能会出现在Fragment没有关联Activity的时候
        if (isAdded()) {
            Toast.makeText(getActivity(), content, Toast.LENGTH_SHORT).show();
        }
    }

	private class TermSelectListener implements ListDialog.OnItemSelectedListener {

        @Override
        public void onItemSelected(int position) {
            // position indexes termOptions directly, so the dialog must only offer indices 0 to 4.
            stageText.setText(termOptions[position]);
            switch (position) {
            case 0:
                stageMonths = 120;
                break;
            case 1:
                stageMonths = 180;
                break;
            case 2:
                stageMonths = 240;
                break;
            case 3:
                stageMonths = 300;
                break;
            case 4:
                stageMonths = 360;
                break;
            }
        }

    }

    private class DiscountSelectListener implements ListDialog.OnItemSelectedListener {

        @Override
        public void onItemSelected(int position) {
            discountText.setText(discountOptions[position]);
            switch (position) {
            case 0:
                // These float literals widen to double, so 1.1f becomes about 1.100000024. This
                // slightly shifts the computed commercial rate.
                discountRate = 1.0f;
                break;
            case 1:
                discountRate = 1.1f;
                break;
            case 2:
                discountRate = 1.2f;
                break;
            case 3:
                discountRate = 0.9f;
                break;
            case 4:
                discountRate = 0.85f;
                break;
            case 5:
                discountRate = 0.8f;
                break;
            case 6:
                discountRate = 0.7f;
                break;
            }
        }

    }
}
