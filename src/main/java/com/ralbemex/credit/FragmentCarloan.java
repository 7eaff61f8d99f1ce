/*
 * Car-loan calculator screen: the user types a bare-car price in units of ten thousand, then picks
 * a down-payment ratio, a term and a discount from list dialogs. Each label array has a value
 * array at the same positions, and the picker listeners write the chosen value into the selected*
 * fields. The calculate button reads those fields, packs the derived amounts into a HouseLoanData
 * and sends it to CarLoanResultActivity. The interest rate has no picker of its own; it follows
 * from the chosen term.
 */
package com.ralbemex.credit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbemex.data.HouseLoanData;
import com.ralbemex.ui.ListDialog;
import com.huishuakapa6.credit.R;

import java.text.DecimalFormat;
import java.util.Arrays;

public class FragmentCarloan extends Fragment implements View.OnClickListener {

	private View contentView;
	private EditText totalPriceInput;
	private TextView prepayText;
	private TextView stageText;
	private TextView rateText;
	private TextView discountText;
	private ListDialog prepayPicker;
	private ListDialog stagePicker;
	private ListDialog discountPicker;
	/**
	 * These defaults match position 0 of each value array below (30% down, 6 months, 5.6% yearly,
	 * no discount), so calculate() works before any picker has been used.
	 */
	private double selectedPrepayRatio=0.3f;
	private int selectedStage=6;
	private double selectedRate=5.6f;
	private double selectedDiscount=1.0f;
	private DecimalFormat formatter=new DecimalFormat("#0.00");
	
	/**
	 * Label and value arrays are paired by position: a picker reports a row index and its listener
	 * reads both arrays with it, so each pair must keep the same length and order.
	 */
	public static String[] downPaymentLabels={"3成","4成","5成","6成","7成","8成"};
	public static double[] downPaymentRatios={0.3f,0.4f,0.5f,0.6f,0.7f,0.8f};
	public static String[] stageLabels={"半年(6期)","1年(12期)","1年半(18期)","2年(24期)","3年(36期)","4年(48期)","5年(60期)"};
	public static int[] stageMonths={6,12,18,24,36,48,60};
	public static String[] rateLabels={"6个月及以内","1年及以内","3年及以内","5年及以内"};
	public static double[] interestRates={5.6f,6.0f,6.15f,6.4f};
	public static String[] discountLabels={"无折扣","9.5折","9.0折","8.5折","8.0折","7.5折","7.0折","6.5折","6.0折"};
	public static double[] discountRatios={1.0f,0.95f,0.9f,0.85f,0.8f,0.75f,0.7f,0.65f,0.6f};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The inflated view is kept in a field for the life of this fragment instance, so a
		// recreated view keeps the entered price and the chosen labels.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.fragment_carloan, null);
		}

		// 缓存的rootView需要判断是否已经被加过parent，
		// 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) contentView.getParent();
		if (parent != null) {
			parent.removeView(contentView);
		}

		bindViews(contentView);
		
		// The dialogs are rebuilt on every onCreateView with the current activity, and their rows
		// follow the label arrays, which the listeners rely on.
		prepayPicker=new ListDialog(getActivity(), "首付比例", new DownPaymentSelectListener());
		prepayPicker.setItems(Arrays.asList(downPaymentLabels));
		stagePicker=new ListDialog(getActivity(), "贷款期限", new StageSelectListener());
		stagePicker.setItems(Arrays.asList(stageLabels));
		discountPicker=new ListDialog(getActivity(), "折扣", new DiscountSelectListener());
		discountPicker.setItems(Arrays.asList(discountLabels));
		return contentView;
	}
	
	private void bindViews(View rootview)
	{
		View back=rootview.findViewById(R.id.header_back);
		back.setVisibility(View.GONE);
		TextView titleView=(TextView)rootview.findViewById(R.id.header_title);
		titleView.setText("车贷计算器");
		
		rootview.findViewById(R.id.carloan_calculate).setOnClickListener(this);
		totalPriceInput=(EditText)rootview.findViewById(R.id.carloan_total);
		prepayText=(TextView)rootview.findViewById(R.id.carloan_prepay);
		prepayText.setOnClickListener(this);
		stageText=(TextView)rootview.findViewById(R.id.carloan_stage);
		stageText.setOnClickListener(this);
		rateText=(TextView)rootview.findViewById(R.id.carloan_lilv);
		discountText=(TextView)rootview.findViewById(R.id.carloan_sale);
		discountText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.carloan_prepay: //首付百分比
			prepayPicker.showListDialog();
			break;
		case R.id.carloan_stage: //月
			stagePicker.showListDialog();
			break;
		case R.id.carloan_sale: //折扣
			discountPicker.showListDialog();
			break;
		case R.id.carloan_calculate: //计算
			calculate();
			break;
		}
	}
	
	class DownPaymentSelectListener implements ListDialog.OnItemSelectedListener
	{
		@Override
		public void onItemSelected(int position) {
			selectedPrepayRatio=downPaymentRatios[position];
			prepayText.setText(downPaymentLabels[position]);
		}
	}
	
	class StageSelectListener implements ListDialog.OnItemSelectedListener
	{
		@Override
		public void onItemSelected(int position) {
			selectedStage=stageMonths[position];
			stageText.setText(stageLabels[position]);
			// The term picks the rate band. For example, 24 months fails the 6 and 12 checks and
			// passes <=36, so index 2 gives 6.15; 48 or 60 fall through to index 3.
			int rateIndex=0;
			if(selectedStage<=6)
				rateIndex=0; //6个月
			else if(selectedStage<=12)
				rateIndex=1; //一年
			else if(selectedStage<=36)
				rateIndex=2; //3年
			else
				rateIndex=3; //5年及以内
			selectedRate=interestRates[rateIndex];
			rateText.setText(rateLabels[rateIndex]+formatter.format(selectedRate)+"% * ");
		}
	}
	
	class DiscountSelectListener implements ListDialog.OnItemSelectedListener
	{
		@Override
		public void onItemSelected(int position) {
			discountText.setText(discountLabels[position]);
			selectedDiscount=discountRatios[position];
		}
	}
	
	private void calculate()
	{
		HouseLoanData carloan=new HouseLoanData();
		try{
			// The input is in ten-thousands: typing 10 gives 100000, and a 0.3 ratio makes 30000
			// down and 70000 borrowed. Empty or non-numeric text throws here and both setters are
			// skipped, so the check below decides what happens.
			double totalPrice=Double.valueOf(totalPriceInput.getEditableText().toString())*10000;
			carloan.setPrePay(selectedPrepayRatio*totalPrice);
			carloan.setSDVlaue(totalPrice-selectedPrepayRatio*totalPrice);
		}catch(Exception e)
		{
			
		}
		// Written as !(x > 0) so that zero, negatives and NaN all show the toast and return
		// without opening the result screen.
		if(!(carloan.getPrePay()>0))
		{
			showToast("请输入裸车价格");
			return;
		}
		// 年利率(%)折算为月利率
		carloan.setSDLilv(selectedRate*selectedDiscount/1200.0);
		// The monthly rate above applies the discount before dividing by 1200: 5.6 at a 0.95 ratio
		// gives 5.32 / 1200 ≈ 0.004433 per month. The term stored here is a month count taken from
		// stageMonths.
		carloan.setStage(selectedStage);
		Intent intent=new Intent(getActivity(), CarLoanResultActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The loan object travels under the key CARLOAN_DATA, and it must be Serializable or
		// Parcelable for putExtra to accept it.
		intent.putExtra("CARLOAN_DATA", carloan);
		startActivity(intent);
	}
	
	private void showToast(String text){
		// isAdded() guards getActivity(), which returns null once the fragment is detached.
		if(isAdded())
		{
			Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
		}
	}
}
