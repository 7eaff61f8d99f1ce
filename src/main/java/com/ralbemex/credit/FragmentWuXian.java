/*
 * Social-insurance and housing-fund calculator screen: the user enters a monthly salary and picks
 * a city, and the fragment computes each personal and company contribution, the income tax and the
 * take-home pay, then opens a result activity with these figures. City rates come either from a
 * cached JSON list or from a stored colon-separated custom string. The chosen rates are kept in
 * currentCityRate, and loadRates parses them into float fields at the start of each calculation,
 * so a city change takes effect on the next press of the calculate button. In pre-tax mode the
 * input goes straight to calcAfterTax. In post-tax mode calcBeforeTax first inverts tax and
 * contributions to find the gross salary in the money field, and calcAfterTax then breaks that
 * gross down. fillDetailData writes the contributions into the shared detailData, which the
 * on-screen list adapter and the result screen both read, and the chosen city name is saved when
 * the view is destroyed and restored on the next creation.
 */
package com.ralbemex.credit;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ralbemex.adapter.InsuranceDetailAdapter;
import com.ralbemex.data.WuXainCityRate;
import com.ralbemex.data.WuXainDetailDate;
import com.ralbemex.data.WuXianShowDate;
import com.ralbemex.ui.CaiyiSwitchTitle;
import com.ralbemex.ui.InnerListView;
import com.ralbemex.ui.ListDialog;
import com.ralbemex.util.AppConfig;
import com.huishuakapa6.credit.R;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the calculate button, the mode buttons, the city selector, the
 * rate label and both tabs. Calculation state is held in fields that each calculation overwrites,
 * not passed between methods.
 */
public class FragmentWuXian extends Fragment implements View.OnClickListener,Serializable{

	private InnerListView listView;
	private TextView beforeTaxButton;
	private TextView afterTaxButton;
	private TextView rateView;
	private TextView moneyInput;
	private TextView geshuiRateView;
	private TextView geshuiReduceView;
	private TextView geshuiView;
	private TextView formulaView;
	private InsuranceDetailAdapter insuranceAdapter;
	/** 税前 */
	boolean beforeTax = true;
	/**
	 * Gross monthly salary from the last calculation: calcBeforeTax sets it to the grossed-up
	 * figure, then calcAfterTax sets it to its own input, and onClick sends it to the result
	 * screen.
	 */
	private float money = 0;
	private TextView citySelectView;
	/**城市列表Dialog**/
	private ListDialog listDialog;
	/**城市比率列表**/
	private ArrayList<WuXainCityRate> cityRateList;
	/**城市列表数据**/
	private ArrayList<String> cityNames;
	/**当前城市**/
	private WuXainCityRate currentCityRate;
	/**展示列表数据**/
    private WuXainDetailDate detailData;
	/**五险一金金额**/
	private float yanglaoPersonValue,yanglaoCompanyValue,medicalPersonValue,medicalCompanyValue,unemploymentPersonValue;
	private float unemploymentCompanyValue,injuryPersonValue,injuryCompanyValue,birthPersonValue,birthCompanyValue;
	/**
	 * socialMin/socialMax and fundMin/fundMax are the floor and ceiling of the two contribution
	 * bases; a salary outside them is clamped before any rate is applied.
	 */
	private float fundPersonValue,fundCompanyValue, socialMin,socialMax;
	private Float fundMin,fundMax;
	/**
	 * Rates are percentages as stored in the city data (8 means 8%), which is why each use
	 * multiplies by 0.01.
	 */
	private Float yanglaoPersonRate,yanglaoCompanyRate,medicalPersonRate,medicalCompanyRate,unemploymentCompanyRate;
	private Float unemploymentPersonRate,injuryPersonRate,injuryCompanyRate,birthPersonRate,birthCompanyRate,
					fundPersonRate,fundCompanyRate;
	/**
	 * Assigned in onCreateView; the custom-city flow gives CustomCityActivity its own new instance
	 * instead.
	 */
	private CityRateCallback cityRateCallback;
	/**税起征点**/
	private static final Float TAX_THRESHOLD = 3500.00f;
	/**自定义城市标识**/
	private final String DINGYI = "自定义";
	/**保险合计**/
	private float insuranceSum;
	/**饼状图数据**/
	private float pieInsurance;
	/**
	 * Together with pieInsurance these split the salary given to calcAfterTax into personal
	 * contributions, tax and take-home, and the three add up to that salary.
	 */
	private float pieTax;
	private float pieAfterTax;
	/**选项卡**/
	private TextView insuranceTab;
	private TextView personMoneyTab;
	/**个人到帐**/
	private LinearLayout personMoneyLayout;

	/**
	 * taxRate and fastReduce are left by calcIncomeTax for the result screen; totalRate is set by
	 * loadRates.
	 */
	private float taxRate;
	private float fastReduce;
	private float totalRate;
	
	/**
	 * initViews must run before initDefaults, because initDefaults uses listView, citySelectView
	 * and the adapter it attaches to the list.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_wuxian, null);
		initViews(v);
		initDefaults();
		cityRateCallback = new CityRateCallback();
		return v;
	}

	/**
	 * Seeds detailData with zeros so the list shows zero amounts before the first calculation,
	 * then restores the city saved by onDestroyView.
	 */
	private void initDefaults() {
		detailData = new WuXainDetailDate();
		detailData.setYanglaoPerson(0.00f);
		detailData.setYanglaoCompany(0.00f);
		detailData.setMedicalPerson(0.00f);
		detailData.setMedicalCompany(0.00f);
		detailData.setUnemploymentPerson(0.00f);
		detailData.setUnemploymentCompany(0.00f);
		detailData.setGongShangPerson(0.00f);
		detailData.setGongShangCompany(0.00f);
		detailData.setBirthPerson(0.00f);
		detailData.setBirthCompany(0.00f);
		detailData.setJiJinPerson(0.00f);
		detailData.setJiJinCompany(0.00f);
		insuranceAdapter = new InsuranceDetailAdapter(getActivity(),true,false,detailData);
		listView.setAdapter(insuranceAdapter);
		listDialog = new ListDialog(getActivity(), "选择缴存地", new CityItemClickListener());
		/**读缓存**/
		cityRateList = new ArrayList<WuXainCityRate>();
		String currentCtyName = AppConfig.getInstance(getActivity()).getWuxianCity();
		loadCityRates();
		// Matches the saved name against the cached cities; if several entries share a name, the
		// last one wins.
		for(WuXainCityRate rate : cityRateList){
			if(currentCtyName.equals(rate.getCityName())){
				currentCityRate = rate;
			}
		}
		// The custom marker never appears in the cached list, so its rates are rebuilt from the
		// stored colon-separated string instead.
		if(currentCtyName.equals(DINGYI)){
			String customRate = AppConfig.getInstance(getActivity()).getWuxianCustomRate();
			applyCustomRate(customRate);
		}
		// updateCityList reads currentCityRate, so it has to run after the lookups above.
		updateCityList(currentCtyName);
	}
	
	/**
	 * Rebuilds the dialog items with the custom marker first, so dialog position n maps to
	 * cityRateList entry n-1 and position 0 always means custom. Also resets the selector label to
	 * the current city.
	 */
	private void updateCityList(String currentCtyName){
		citySelectView.setText(currentCityRate.getCityName());
		cityNames = new ArrayList<String>();
		cityNames.add(DINGYI);
		for(WuXainCityRate city:cityRateList){
			cityNames.add(city.getCityName());
		}
		listDialog.setItems(cityNames);
	}

	/**
	 * Builds a rate object from a colon-separated string of at least 16 fields in a fixed order.
	 * Fields 0–11 are person/company pairs for pension, medical, unemployment, injury, birth and
	 * fund; 12–13 are the fund min/max; 14–15 are the social min/max. For example,
	 * "8:20:2:10:0.5:1:0:0.5:0:0.8:12:12:2000:20000:3000:20000" gives a personal pension rate of 8
	 * and a social base of 3000–20000.
	 */
	private void applyCustomRate(String customRate) {
		String[] div = customRate.split(":");
		currentCityRate = new WuXainCityRate();
		currentCityRate.setCityName(DINGYI);
		WuXainCityRate.RateEntity rateEntity = new WuXainCityRate.RateEntity();
		rateEntity.setYanglaoPerson(div[0]);
		rateEntity.setYanglaoCompany(div[1]);
		rateEntity.setMedicalPerson(div[2]);
		rateEntity.setMedicalCompany(div[3]);
		rateEntity.setUnemploymentPerson(div[4]);
		rateEntity.setUnemploymentCompany(div[5]);
		rateEntity.setGongShangPerson(div[6]);
		rateEntity.setGongShangCompany(div[7]);
		rateEntity.setBirthPerson(div[8]);
		rateEntity.setBirthCompany(div[9]);
		rateEntity.setJiJinPerson(div[10]);
		rateEntity.setJiJinCompany(div[11]);
		rateEntity.setGongJiJinMin(div[12]);
		rateEntity.setGongJiJinMax(div[13]);
		rateEntity.setShebaoMin(div[14]);
		rateEntity.setShebaoMax(div[15]);
		currentCityRate.setRate(rateEntity);
	}

	/**
	 * Replaces cityRateList only when the cached JSON has code 1; in that case its "data" array is
	 * converted by Gson into the city list. Any other code keeps the current list, and a
	 * JSONException is only printed.
	 */
	private void loadCityRates() {
		String jsonData = AppConfig.getInstance(getActivity()).getWuxianRate();
		Log.i("wuXianCityRate", jsonData);
		try {
			JSONObject json = new JSONObject(jsonData);
			int code = json.getInt("code");
			if (code == 1) {
				JSONArray data = json.getJSONArray("data");
				Gson gson = new Gson();
				// getType supplies the generic list type that Gson needs to build the
				// WuXainCityRate elements.
				cityRateList = gson.fromJson(data.toString(), new WuXianRateTypeToken(this).getType());
				}
			}catch(JSONException e) {
				e.printStackTrace();
			}
	}

	/**
	 * Looks up every view, wires the listeners and sets the starting state: pre-tax mode and the
	 * insurance tab selected.
	 */
	private void initViews(View v){
		v.findViewById(R.id.header_back).setVisibility(View.GONE);
		CaiyiSwitchTitle caiyiTitle = (CaiyiSwitchTitle)v.findViewById(R.id.caiyi_title);
		ArrayList<String> headerTitles = new ArrayList<String>();
		headerTitles.add("税前收入");
		headerTitles.add("税后收入");
		caiyiTitle.setTitles(headerTitles, new WuXianTabListener(this));
		citySelectView = (TextView)v.findViewById(R.id.bystage_selectbank);
		listView = (InnerListView)v.findViewById(R.id.tab_listview);
		TextView titleView = (TextView)v.findViewById(R.id.header_title);
		insuranceTab = (TextView)v.findViewById(R.id.insurance);
		personMoneyTab = (TextView)v.findViewById(R.id.person_money);
		personMoneyLayout = (LinearLayout)v.findViewById(R.id.ll_person_money);
		Button caculate = (Button)v.findViewById(R.id.bt_calculation);
		caculate.setOnClickListener(this);
		beforeTaxButton = (TextView)v.findViewById(R.id.before_money);
		afterTaxButton = (TextView)v.findViewById(R.id.after_money);
		rateView = (TextView)v.findViewById(R.id.tv_show_rate);
		moneyInput = (TextView)v.findViewById(R.id.input_money);
		// Clears the input if it becomes exactly "00".
		moneyInput.addTextChangedListener(new DoubleZeroInputWatcher());
		formulaView = (TextView)v.findViewById(R.id.geshui_formula);
		geshuiRateView = (TextView)v.findViewById(R.id.geshui_rate);
		geshuiReduceView = (TextView)v.findViewById(R.id.geshui_reduce);
		geshuiView = (TextView)v.findViewById(R.id.geshui);
		beforeTaxButton.setOnClickListener(this);
		afterTaxButton.setOnClickListener(this);
		rateView.setOnClickListener(this);
		// The button styles match the default beforeTax = true set on the next line.
		beforeTaxButton.setBackgroundResource(R.drawable.bg_btn_red);
		afterTaxButton.setBackgroundResource(R.drawable.bg_phone_input);
		beforeTax = true;
		// Shows the saved city name for now; initDefaults later overwrites it with
		// currentCityRate's name.
		citySelectView.setText(AppConfig.getInstance(getActivity()).getWuxianCity());
		titleView.setText("五险一金计算器");
		citySelectView.setOnClickListener(this);
		insuranceTab.setOnClickListener(this);
		personMoneyTab.setOnClickListener(this);
		// Only one of the person-money panel and the insurance list is visible at a time; the
		// insurance list is shown first.
		personMoneyLayout.setVisibility(View.GONE);
		insuranceTab.setBackgroundResource(R.drawable.corner_white_shape);
		insuranceTab.setTextColor(Color.BLACK);
		personMoneyTab.setTextColor(Color.GRAY);
		personMoneyTab.setBackgroundResource(0);
	
	}
	
	/**
	 * Dispatches on the view id; only the calculate branch runs the tax and contribution math.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_calculation:
			// This local money hides the field of the same name, which is why the post-tax branch
			// reads this.money.
			String money = moneyInput.getText().toString().trim();
			// Only the exact text "0" and empty input are rejected here.
			if (money.equals("0") || money.equals("")) {
				Toast.makeText(getActivity(), "工资不能为0或者空", Toast.LENGTH_SHORT).show();
				break;
			}
			// Pre-tax mode uses the input as the gross salary. Post-tax mode first finds the gross
			// that yields the input as take-home.
			if (beforeTax) {
				calcAfterTax(money);
			} else {
				calcBeforeTax(money);
				// this.money now holds the gross from calcBeforeTax; passing it to calcAfterTax
				// fills in the contributions, the tax and the pie values for that gross.
				money = String.valueOf(this.money);
				calcAfterTax(money);
			}
			// A non-positive take-home, for example when contributions on the minimum bases reach
			// the salary, stops here before the result screen opens.
			if (pieAfterTax <= 0) {
				Toast.makeText(getActivity(), "不要玩我啦！！！", Toast.LENGTH_SHORT).show();
				break;
			}
			// The result screen receives the per-item contributions, a summary of salary, tax and
			// pie values, and the current city's rates.
			Intent intent = new Intent(getActivity(), WuXianResultActivity.class);
			intent.putExtra("listViewDate", detailData);
			WuXianShowDate wuXianShowDate = new WuXianShowDate();
			wuXianShowDate.setMoney(this.money);
			wuXianShowDate.setBaoXianPerSum(insuranceSum);
			wuXianShowDate.setTaxRate(taxRate);
			wuXianShowDate.setFastReduce(fastReduce);
			wuXianShowDate.setPieDateBaoXian(pieInsurance);
			wuXianShowDate.setPieDateGeShui(pieTax);
			wuXianShowDate.setPieDateShuiHou(pieAfterTax);
			intent.putExtra("wuXianShowDate", wuXianShowDate);
			intent.putExtra("mCurrnetCityRate", currentCityRate);
			getActivity().startActivity(intent);
			break;
		// Re-reads the cache each time the selector is opened, so the dialog lists the latest
		// cached cities.
		case R.id.bystage_selectbank:
			loadCityRates();
			updateCityList("");
			listDialog.showListDialog();
			break;
		// Switching modes only changes the flag and the button styles; nothing is recalculated
		// until calculate is pressed.
		case R.id.before_money:
			beforeTax = true;
			updateTabState(beforeTax);
			break;
		case R.id.after_money:
			beforeTax = false;
			updateTabState(beforeTax);
			break;
		// The two tabs swap visibility between the contribution list and the person-money panel
		// and move the highlight to match.
		case R.id.insurance:
			personMoneyLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			insuranceTab.setBackgroundResource(R.drawable.corner_white_shape);
			personMoneyTab.setBackgroundResource(0);
			insuranceTab.setTextColor(Color.BLACK);
			personMoneyTab.setTextColor(Color.GRAY);
			break;
		case R.id.person_money:
			personMoneyLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			insuranceTab.setBackgroundResource(0);
			personMoneyTab.setBackgroundResource(R.drawable.corner_white_shape);
			insuranceTab.setTextColor(Color.GRAY);
			personMoneyTab.setTextColor(Color.BLACK);
			break;
		// Opens a dialog titled with the rate label text, showing each current rate next to the
		// amounts from the last calculation.
		case R.id.tv_show_rate:
			String title = rateView.getText().toString().trim();
			final Dialog dialog = new Dialog(getActivity(), R.style.dialogTra);
			dialog.setCanceledOnTouchOutside(true);
			final View view = View.inflate(getActivity(), R.layout.dialog_rate, null);
			((TextView) view.findViewById(R.id.dilog_title)).setText(title);
			TextView textPersonYanglao = (TextView) view.findViewById(R.id.tv_show_person_yanglao);
			TextView textCompanyYanglao = (TextView) view.findViewById(R.id.tv_show_com_yanglao);
			TextView textPersonYiliao = (TextView) view.findViewById(R.id.tv_show_person_yiliao);
			TextView textCompanyYiliao = (TextView) view.findViewById(R.id.tv_show_com_yiliao);
			TextView textPersonShiye = (TextView) view.findViewById(R.id.tv_show_person_shiye);
			TextView textCompanyShiye = (TextView) view.findViewById(R.id.tv_show_com_shiye);
			TextView textPersonGongshang = (TextView) view.findViewById(R.id.tv_show_person_gongshang);
			TextView textCompanyGongshang = (TextView) view.findViewById(R.id.tv_show_com_gongshang);
			TextView textPersonShengyu = (TextView) view.findViewById(R.id.tv_show_person_shengyu);
			TextView textCompanyShengyu = (TextView) view.findViewById(R.id.tv_show_com_shengyu);
			TextView textPersonGongJj = (TextView) view.findViewById(R.id.tv_show_person_gongjjjin);
			TextView textCompanyGongJj = (TextView) view.findViewById(R.id.tv_show_com_gongjjjin);
			// Shows the raw rate strings with "%" appended; unlike loadRates, an empty string is
			// not turned into 0 here.
			textPersonYanglao.setText(currentCityRate.getRate().getYanglaoPerson() + "%");
			textCompanyYanglao.setText(currentCityRate.getRate().getYanglaoCompany() + "%");
			textPersonYiliao.setText(currentCityRate.getRate().getMedicalPerson() + "%");
			textCompanyYiliao.setText(currentCityRate.getRate().getMedicalCompany() + "%");
			textPersonShiye.setText(currentCityRate.getRate().getUnemploymentPerson() + "%");
			textCompanyShiye.setText(currentCityRate.getRate().getUnemploymentCompany() + "%");
			textPersonGongshang.setText(currentCityRate.getRate().getGongShangPerson() + "%");
			textCompanyGongshang.setText(currentCityRate.getRate().getGongShangCompany() + "%");
			textPersonShengyu.setText(currentCityRate.getRate().getBirthPerson() + "%");
			textCompanyShengyu.setText(currentCityRate.getRate().getBirthCompany() + "%");
			textPersonGongJj.setText(currentCityRate.getRate().getJiJinPerson() + "%");
			textCompanyGongJj.setText(currentCityRate.getRate().getJiJinCompany() + "%");
			ListView listviewRateColumname = (ListView) view.findViewById(R.id.dialog_list_rate);
			// A separate adapter that hides the field of the same name but reads the same
			// detailData, so it shows the amounts from the last calculation.
			InsuranceDetailAdapter insuranceAdapter = new InsuranceDetailAdapter(getActivity(), false,false,detailData);
			listviewRateColumname.setAdapter(insuranceAdapter);
			dialog.setContentView(view);
			dialog.show();
			break;

		default:
			break;
		}

	}

	/**
	 * Lets CustomCityActivity push back the rate the user edited; it updates currentCityRate and
	 * both labels, and the new rates apply on the next calculation.
	 */
	public class CityRateCallback implements Serializable{
		public void onRateSelected(WuXainCityRate selectCityRate) {
			currentCityRate = selectCityRate;
			citySelectView.setText(currentCityRate.getCityName());
			rateView.setText(currentCityRate.getCityName() + "五险一金缴税比率");
		}
		
	}

	/**
	 * Handles a pick in the city dialog, relying on updateCityList having put the custom entry at
	 * position 0.
	 */
	class CityItemClickListener implements ListDialog.OnItemSelectedListener {

		@Override
		public void onItemSelected(int position) {
			String currentCityName = cityNames.get(position);
			// Position 0 is always the custom marker added first by updateCityList.
			if (position == 0) { // 自定义
				// applyCustomRate overwrites currentCityRate, so the previous value is saved and
				// restored once the intent holds the custom rates. The fragment's city then
				// changes only if the activity calls the callback.
				WuXainCityRate previousRate = currentCityRate;
				String customizeRates = AppConfig.getInstance(getActivity()).getWuxianCustomRate();
				// With no stored custom string, the intent carries the current city's rates as the
				// starting point.
				if(!customizeRates.equals("")){
					applyCustomRate(customizeRates);
				}
				Intent intent = new Intent(getActivity(), CustomCityActivity.class);
				intent.putExtra("currentCtyDate", currentCityRate);
				currentCityRate = previousRate;
				// 依靠的是接口回调机制，而不是Serializable机制
				CustomCityActivity.setCallback(new CityRateCallback());
				startActivity(intent);
			} else {
				// Re-parses the cache the same way loadCityRates does, but catches any Exception
				// instead of only JSONException.
				cityRateList = new ArrayList<WuXainCityRate>();
				try {
					String jsonData = AppConfig.getInstance(getActivity()).getWuxianRate();
					JSONObject json = new JSONObject(jsonData);
					int code = json.getInt("code");
					if (code == 1) {
						JSONArray data = json.getJSONArray("data");
						Gson gson = new Gson();
						cityRateList = gson.fromJson(data.toString(), new WuXianListenerTypeToken(this).getType());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Finds the picked city by name; with no match, currentCityRate keeps its previous
				// value.
				for (WuXainCityRate rate : cityRateList) {
					if (currentCityName.equals(rate.getCityName())) {
						currentCityRate = rate;
					}
				}
				
				citySelectView.setText(currentCityRate.getCityName());
				rateView.setText(currentCityRate.getCityName() + "五险一金缴税比率");
			}
		}

	}

	/**
	 * Turns an amount after tax (contributions already removed) into the amount before tax. Each
	 * bracket's take-home is g − ((g − 3500)·r − d), so g = (after − 3500·r − d)/(1 − r). Brackets
	 * are tried from lowest to highest, and the first candidate that falls inside its own
	 * bracket's range is returned.
	 */
	private float grossUp(float money) {
		// 由税后收入反推税前收入（不含五险一金）
		if (money <= TAX_THRESHOLD) {
			// At or below the threshold no tax is due, so the amount is returned unchanged.
			return money;
		}
		// 3%档
		float pre = money;
		// pre keeps the original input, because money is reused for each bracket's candidate.
		money = (pre - 105) / 0.97f;
		// Example: 5000 gives (5000 − 105)/0.97 ≈ 5046.39, which is above 5000, so this bracket is
		// rejected and the 10% step is tried.
		if (money > TAX_THRESHOLD && money <= TAX_THRESHOLD + 1500) {
			return money;
		}

		// 10%档
		money = (pre - 105 - 350) / 0.9f;
		if (money > TAX_THRESHOLD + 1500 && money <= TAX_THRESHOLD + 4500) {
			return money;
		}

		// 20%档
		money = (pre - 555 - 700) / 0.8f;
		if (money > TAX_THRESHOLD + 4500 && money <= TAX_THRESHOLD + 9000) {
			return money;
		}

		// 25%档
		money = (pre - 1005 - 875) / 0.75f;
		if (money > TAX_THRESHOLD + 9000 && money <= TAX_THRESHOLD + 35000) {
			return money;
		}

		// 30%档
		money = (pre - 2755 - 1050) / 0.7f;
		if (money > TAX_THRESHOLD + 35000 && money <= TAX_THRESHOLD + 55000) {
			return money;
		}

		// 35%档
		money = (pre - 5505 - 1225) / 0.65f;
		if (money > TAX_THRESHOLD + 55000 && money <= TAX_THRESHOLD + 80000) {
			return money;
		}

		// 45%档
		money = (pre - 13505 - 1575) / 0.55f;
		if (money > TAX_THRESHOLD + 80000) {
			return money;
		}
		return 0;
	}

	/**
	 * 税后转税前
	 * 
	 * @param data
	 */
	private void calcBeforeTax(String data) {
		// Must run first, because every bound and rate used below is read from the fields it sets.
		loadRates();
		// taxable is what remains of the salary after personal contributions but before tax.
		float taxable = grossUp(Float.valueOf(data));
		// The five personal social rates as one fraction; for example, totalRate 0.225 with a fund
		// rate of 12 leaves 0.105.
		float socialPersonRate = totalRate - 0.01f * fundPersonRate;
		// Each base is the salary clamped to its own min and max, so the breakpoints, in order,
		// are the lower minimum, the higher minimum, the lower maximum and the higher maximum. The
		// two flags record which base reaches each limit first.
		float higherMin = Math.max(socialMin, fundMin);
		float lowerMin = Math.min(socialMin, fundMin);
		boolean fundMinIsLower = lowerMin == fundMin;
		float higherMax = Math.max(socialMax, fundMax);
		float lowerMax = Math.min(socialMax, fundMax);
		boolean fundMaxIsLower = lowerMax == fundMax;
		// First region, below both minimums: both contributions are fixed amounts, so salary =
		// taxable + those amounts.
		money = taxable + socialMin * (socialPersonRate) + 0.01f * fundPersonRate * fundMin;
		if (money <= lowerMin) {
			money = money;
		} else {
			if (fundMinIsLower) {
				// Between the minimums, the fund base follows the salary while the social base
				// stays at its minimum: S(1 − fund rate) = taxable + fixed social amount.
				money = (taxable + socialMin * (socialPersonRate)) / (1 - 0.01f * fundPersonRate);
			} else {
				money = (taxable + 0.01f * fundPersonRate * fundMin) / (1 - socialPersonRate);
			}

			if (money > lowerMin && money <= higherMin) {
				money = money;
			} else {
				// Both bases equal the salary. For example, taxable 8000 with fractions 0.105 and
				// 0.12 gives 8000/0.775 ≈ 10322.58, which is kept if it lies in (higherMin,
				// lowerMax].
				money = taxable / (1 - socialPersonRate - 0.01f * fundPersonRate);
				if (money > higherMin && money <= lowerMax) {
					money = money;
				} else {
					// Past the lower maximum, the capped base becomes a fixed amount and the other
					// still follows the salary.
					if (fundMaxIsLower) {
						money = (taxable + 0.01f * fundPersonRate * fundMax) / (1 - socialPersonRate);
					} else {
						money = (taxable + socialMax * (socialPersonRate)) / (1 - 0.01f * fundPersonRate);
					}

					if (money > lowerMax && money <= higherMax) {
						money = money;
					} else {
						// Last region: both bases are capped, so both contributions are fixed
						// again.
						money = taxable + socialMax * (socialPersonRate) + 0.01f * fundPersonRate * fundMax;
						if (money > higherMax) {
							money = money;
						}

					}
				}
			}
		}
	}

	/**
	 * 税前转税后
	 * 
	 * @param data
	 */
	private void calcAfterTax(String data) {
		// 加载比率
		loadRates();
		// 公积金上下限
		float fundBase = 0;
		// Clamps the fund base. With min 2000 and max 20000, an input of 1500 gives 2000, 25000
		// gives 20000, and 8000 stays 8000.
		if (Float.valueOf(data) > fundMin) {
			if (Float.valueOf(data) >= fundMax) {
				fundBase = fundMax;
			} else {
				fundBase = Float.valueOf(data);
			}
		} else {
			fundBase = fundMin;
		}
		// The fund amounts must be set before fillDetailData, because that method copies them into
		// detailData.
		fundPersonValue = fundPersonRate * fundBase * 0.01f;
		fundCompanyValue = fundCompanyRate * fundBase * 0.01f;
		
		
		// 五险上下限
		fillDetailData(data);
		
		// Only the personal shares count toward the tax deduction; the company shares are shown
		// but never subtracted from the salary.
		insuranceSum = yanglaoPersonValue + medicalPersonValue + unemploymentPersonValue + injuryPersonValue
				+ birthPersonValue + fundPersonValue;
		float taxFee = 0;
		// Tax is due only when the salary after contributions exceeds 3500.
		if (Float.valueOf(data) - insuranceSum <= TAX_THRESHOLD) {
			taxFee = 0;
		} else {
			// Example: 6000 with 600 in contributions leaves 1900 taxable, so the tax is 1900·10%
			// − 105 = 85 and the take-home is 5315.
			taxFee = calcIncomeTax(Float.valueOf(data), insuranceSum);
		}
		float realMoney = Float.valueOf(data) - insuranceSum - taxFee;
		// 赋值给饼状图
		pieInsurance = insuranceSum;
		pieTax = taxFee;
		pieAfterTax = realMoney;
		money = insuranceSum + pieTax + pieAfterTax;
		// money ends as the salary passed in, which is the figure the result screen shows.
		money = Float.valueOf(data);
	}

	/**
	 * Computes the ten social-insurance amounts on the clamped social base, copies them and the
	 * caller's two fund amounts into detailData, and refreshes the list.
	 */
	private void fillDetailData(String data) {
		float socialBase;
		// Same clamping as the fund base: with min 3000 and max 20000, an input of 2500 is charged
		// on 3000.
		if (Float.valueOf(data) > socialMin) {
			if (Float.valueOf(data) >= socialMax) {
				socialBase = socialMax;
			} else {
				socialBase = Float.valueOf(data);
			}
		} else {
			socialBase = socialMin;
		}
		yanglaoPersonValue = yanglaoPersonRate * socialBase * 0.01f;
		yanglaoCompanyValue = yanglaoCompanyRate * socialBase * 0.01f;
		medicalPersonValue = medicalPersonRate * socialBase * 0.01f;
		medicalCompanyValue = medicalCompanyRate * socialBase * 0.01f;
		unemploymentPersonValue = unemploymentPersonRate * socialBase * 0.01f;
		unemploymentCompanyValue = unemploymentCompanyRate * socialBase * 0.01f;
		injuryPersonValue = injuryPersonRate * socialBase * 0.01f;
		injuryCompanyValue = injuryCompanyRate * socialBase * 0.01f;
		birthPersonValue = birthPersonRate * socialBase * 0.01f;
		birthCompanyValue = birthCompanyRate * socialBase * 0.01f;
		detailData.setYanglaoPerson(yanglaoPersonValue);
		detailData.setYanglaoCompany(yanglaoCompanyValue);
		detailData.setMedicalPerson(medicalPersonValue);
		detailData.setMedicalCompany(medicalCompanyValue);
		detailData.setUnemploymentPerson(unemploymentPersonValue);
		detailData.setUnemploymentCompany(unemploymentCompanyValue);
		detailData.setGongShangPerson(injuryPersonValue);
		detailData.setGongShangCompany(injuryCompanyValue);
		detailData.setBirthPerson(birthPersonValue);
		detailData.setBirthCompany(birthCompanyValue);
		detailData.setJiJinPerson(fundPersonValue);
		detailData.setJiJinCompany(fundCompanyValue);
		// The adapter holds this same detailData, so notifying it is enough for the list to redraw
		// the new amounts.
		insuranceAdapter.notifyDataSetChanged();
	}

	/**
	 * Parses every rate and bound of currentCityRate into the numeric fields, treating an empty
	 * string as 0. Any other text that is not a number makes Float.valueOf throw.
	 */
	private void loadRates() {		
		yanglaoPersonRate = Float.valueOf(currentCityRate.getRate().getYanglaoPerson().equals("") ? "0" : currentCityRate.getRate().getYanglaoPerson());
		yanglaoCompanyRate = Float.valueOf(currentCityRate.getRate().getYanglaoCompany().equals("") ? "0" : currentCityRate.getRate().getYanglaoCompany());
		medicalPersonRate = Float.valueOf(currentCityRate.getRate().getMedicalPerson().equals("") ? "0" : currentCityRate.getRate().getMedicalPerson());
		medicalCompanyRate = Float.valueOf(currentCityRate.getRate().getMedicalCompany().equals("") ? "0" : currentCityRate.getRate().getMedicalCompany());
		unemploymentPersonRate = Float.valueOf(currentCityRate.getRate().getUnemploymentPerson().equals("") ? "0" : currentCityRate.getRate().getUnemploymentPerson());
		unemploymentCompanyRate = Float.valueOf(currentCityRate.getRate().getUnemploymentCompany().equals("") ? "0" : currentCityRate.getRate().getUnemploymentCompany());
		injuryPersonRate = Float.valueOf(currentCityRate.getRate().getGongShangPerson().equals("") ? "0" : currentCityRate.getRate().getGongShangPerson());
		injuryCompanyRate = Float.valueOf(currentCityRate.getRate().getGongShangCompany().equals("") ? "0" : currentCityRate.getRate().getGongShangCompany());
		birthPersonRate = Float.valueOf(currentCityRate.getRate().getBirthPerson().equals("") ? "0" : currentCityRate.getRate().getBirthPerson());
		birthCompanyRate = Float.valueOf(currentCityRate.getRate().getBirthCompany().equals("") ? "0" : currentCityRate.getRate().getBirthCompany());
		fundPersonRate = Float.valueOf(currentCityRate.getRate().getJiJinPerson().equals("") ? "0" : currentCityRate.getRate().getJiJinPerson());
		fundCompanyRate = Float.valueOf(currentCityRate.getRate().getJiJinCompany().equals("") ? "0" : currentCityRate.getRate().getJiJinCompany());
		socialMin = Float.valueOf(currentCityRate.getRate().getShebaoMin().equals("") ? "0" : currentCityRate.getRate().getShebaoMin());
		socialMax = Float.valueOf(currentCityRate.getRate().getShebaoMax().equals("") ? "0" : currentCityRate.getRate().getShebaoMax());;
		fundMin = Float.valueOf(currentCityRate.getRate().getGongJiJinMin().equals("") ? "0" : currentCityRate.getRate().getGongJiJinMin());
		fundMax = Float.valueOf(currentCityRate.getRate().getGongJiJinMax().equals("") ? "0" : currentCityRate.getRate().getGongJiJinMax());
		// Sum of all six personal rates as a fraction; for example, 8 + 2 + 0.5 + 0 + 0 + 12 =
		// 22.5 gives 0.225.
		totalRate = (yanglaoPersonRate + medicalPersonRate + unemploymentPersonRate + injuryPersonRate + birthPersonRate + fundPersonRate)*0.01f;
	}

	/**
	 * The taxable amount is money minus personalDeductions minus 3500, taxed at the bracket rate
	 * less the quick deduction. For example, 10000 with 1466 deducted gives 5034, so the tax is
	 * 5034 * 20% - 555 = 451.80. The chosen taxRate and fastReduce are also left in fields for the
	 * result screen.
	 */
	private float calcIncomeTax(Float money, float personalDeductions) {
		// (mi-(wm*desX+gjj*desY)-3500)*tax-deduct;
		float taxableIncome = money - personalDeductions - TAX_THRESHOLD;
		// Reset on each call, so the fields always describe the bracket chosen in this call.
		taxRate = 0;
		fastReduce = 0;
		// This first branch also covers zero or negative input, but calcAfterTax only calls the
		// method when the taxable income is positive.
		if (taxableIncome <= 1500) {
			taxRate = 0.03f;
			fastReduce = 0;
		} else if (taxableIncome > 1500 && taxableIncome <= 4500) {
			taxRate = 0.1f;
			fastReduce = 105;
		} else if (taxableIncome > 4500 && taxableIncome <= 9000) {
			taxRate = 0.2f;
			fastReduce = 555;
		} else if (taxableIncome > 9000 && taxableIncome <= 35000) {
			taxRate = 0.25f;
			fastReduce = 1005;
		} else if (taxableIncome > 35000 && taxableIncome <= 55000) {
			taxRate = 0.3f;
			fastReduce = 2755;
		} else if (taxableIncome > 55000 && taxableIncome <= 80000) {
			taxRate = 0.35f;
			fastReduce = 5505;
		} else {
			taxRate = 0.45f;
			fastReduce = 13505;
		}
		// Example: a taxable income of 1900 falls in the 10% bracket, so the tax is 190 − 105 =
		// 85.
		return taxableIncome * taxRate - fastReduce;
	}
	
	/**
	 * true highlights the pre-tax button and false the post-tax one; the other button gets the
	 * plain background.
	 */
	void updateTabState(boolean state){
		beforeTaxButton.setBackgroundResource(state ? R.drawable.bg_btn_red : R.drawable.bg_phone_input);
		afterTaxButton.setBackgroundResource(!state ? R.drawable.bg_btn_red : R.drawable.bg_phone_input);
	}
	
	/**
	 * Stops the salary input from holding a bare "00".
	 */
	class DoubleZeroInputWatcher implements TextWatcher{

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String currentText = s.toString();
			// Clears only when the whole text is exactly two zeros; longer text containing zeros
			// is left alone.
			if(s.toString().length() == 2&&currentText.equals("00")){
				s.clear();
			}
		}
		
	}
	
	/**
	 * Saves the city label so initDefaults can restore it. A custom city is saved as the custom
	 * marker, which sends the next start through applyCustomRate.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		AppConfig.getInstance(getActivity()).setWuxianCity(citySelectView.getText().toString().trim());
	}

}
