/*
 * Runs a step-by-step questionnaire. Its pages are described by the static filterDataMap and shown
 * one at a time as FragmentIntelligentFilter fragments. onCreate rebuilds the map and reads the
 * launch extras. initView then picks the first page: the requested page when modifying or started
 * for a result, otherwise the saved last page or 1020. showPage preloads each page's answers from
 * AppConfig or from its default item, and goToNextPage walks the page ids in order up to 1090,
 * which hands off to ApplyDataBaseActivity. A touch point captured in dispatchTouchEvent lets
 * animateStar fly a star image toward targetPoint, and getProgress maps page ids to progress-bar
 * percentages.
 */
package com.ralbemex.credit;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbemex.data.ApplyOcStepTwoData;
import com.ralbemex.data.IntelligentFilterData;
import com.ralbemex.data.IntelligentFilterItemData;
import com.ralbemex.ui.StepProgressBar;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class OcIntelligentFilterActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	/**
	 * Shared by every instance and rebuilt in each onCreate; its insertion order fixes the order
	 * getProgress uses, and page data read from it is changed in place (button text, selected
	 * items).
	 */
	public static final LinkedHashMap<Integer, IntelligentFilterData> filterDataMap   = new LinkedHashMap<Integer, IntelligentFilterData>();

	private int pageId;

	private int relativeList;

	private android.support.v4.app.FragmentManager fragmentManager;

	private String initIds;
	private int themeId;

	private String clickResource;

	private ApplyOcStepTwoData needSuppleData;

	/**
	 * Filled lazily by getProgress with one percentage per page id, computed once and then reused.
	 */
	public Map<Integer, Integer> progressPositions = new HashMap<Integer, Integer>();

	/**
	 * Spreads pages evenly from 0 to 100 in map order. With the nine pages defined, the step is
	 * 100/8 = 12.5, so 1000→0, 1020→12 (truncated by the int cast), 1030→25, 1040→37 and 1090→100.
	 * Only a call made while the cache is empty fills it; later calls just look up the id.
	 */
	float getProgress(int pageId){
		if(progressPositions.isEmpty() && !filterDataMap.isEmpty()){
			Float avg = 100f/(filterDataMap.size()-1);
			Set<Integer> keys = filterDataMap.keySet();
			Iterator<Integer> iterator = keys.iterator();
			int i=0;
			while(iterator.hasNext() && i<=filterDataMap.size()){
				Integer key = iterator.next();
				progressPositions.put(key, (int)(avg*i));
				i++;
			}
		}
		return progressPositions.get(pageId);
	}

	int starWidth;
	private int starHeight;

	float progress;
	StepProgressBar progressBar;
	TextView headerTitle;

	boolean startForResult;
	boolean modify = false;

	private RelativeLayout.LayoutParams starLayoutParams;
	RelativeLayout rootLayout;
	/**
	 * End point of the star animation; animateStar does nothing while this is null.
	 */
	Point targetPoint;

	/**
	 * Last ACTION_DOWN position in pixels, written by dispatchTouchEvent and used as the star's
	 * starting point.
	 */
	private Point touchPoint = new Point(0,0);

	Handler handler = new IntelligentFilterHandler(this);

	Integer partId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.activity_intelligent_filter, null);
		setContentView(rootLayout);
		starLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Rebuilding the shared map here discards button labels and selections left on it by an
		// earlier instance; it has to come before initView, which reads the map.
		initFilterDataMap();
		modify = getIntent().getBooleanExtra("modify", false);
		pageId = getIntent().getIntExtra("pageId", 1020);
		partId = getIntent().getIntExtra("pardId", 1);
		themeId = getIntent().getIntExtra("themeId", 0);
		initIds = getIntent().getStringExtra("initIds");
		clickResource = getIntent().getStringExtra("click_resource");
		needSuppleData = (ApplyOcStepTwoData) getIntent().getSerializableExtra("needSuppleData");
		startForResult = getIntent().getBooleanExtra("startActivityForResult", false);
		relativeList = getIntent().getIntExtra("relativeList",0);

		// Must be set before initView, because showPage uses it to commit the first fragment.
		fragmentManager = getSupportFragmentManager();
		initView();
	}

	/**
	 * 记录第一根手指点击屏幕的点,单位:像素
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only the first finger's down is recorded, since later pointers arrive as
		// ACTION_POINTER_DOWN; the event is always passed on, so views still receive it.
		switch (ev.getAction()) {// 获取第一根手指的操作
			case MotionEvent.ACTION_DOWN: {// 手指按下时
				int x1 = (int) ev.getX();
				int y1 = (int) ev.getY();
				touchPoint.set(x1, y1);
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Clears and refills the map in page order, keyed by the page ids that showPage and
	 * goToNextPage look up, and returns the same static map.
	 */
	public static LinkedHashMap<Integer, IntelligentFilterData> initFilterDataMap() {
		filterDataMap.clear();
		filterDataMap.put(1000, new IntelligentFilterData("主题", "多选", "下一步", null, "",
				2, true, new IntelligentFilterItemData[] {
				new IntelligentFilterItemData(11, "秒批卡"),
				new IntelligentFilterItemData(6, "高额卡"),
				new IntelligentFilterItemData(12, "新手卡"),
				new IntelligentFilterItemData(13, "热申卡"),
				new IntelligentFilterItemData(3, "商旅卡"),
				new IntelligentFilterItemData(4, "车主卡"),
				new IntelligentFilterItemData(2, "购物卡"),
				new IntelligentFilterItemData(8, "女人卡")},
				"oc_step1_theme", 1000, true));

		filterDataMap.put(1020, new IntelligentFilterData("学历", null, "下一步", "部分银行不支持高中、中专以下学历", "",
				1, false, new IntelligentFilterItemData[] {
				new IntelligentFilterItemData(1, "硕士", false, false, true),
				new IntelligentFilterItemData(2, "博士及以上", false, false, true),
				new IntelligentFilterItemData(3, "本科", true),
				new IntelligentFilterItemData(4, "大专"),
				new IntelligentFilterItemData(5, "高中、中专以下")},
				"oc_step1_degree", 1020));

		filterDataMap.put(1030, new IntelligentFilterData("婚姻状态", null, "下一步", "", "",
				1, false, new IntelligentFilterItemData[] {
				new IntelligentFilterItemData(1, "未婚", true),
				new IntelligentFilterItemData(2, "已婚", false, false, true),
				new IntelligentFilterItemData(3, "其它")},
				"oc_step1_maritalStatus", 1030));

		filterDataMap.put(1040, new IntelligentFilterData("单位性质", null, "下一步", null, "",
				2, false, new IntelligentFilterItemData[] {
				new IntelligentFilterItemData(1, "机关/事业", true, false, true),
				new IntelligentFilterItemData(2, "国有", false, false, true),
				new IntelligentFilterItemData(3, "股份制"),
				new IntelligentFilterItemData(4, "外商独资", false, false, true),
				new IntelligentFilterItemData(5, "中外合作企业"),
				new IntelligentFilterItemData(6, "私营/集体"),
				new IntelligentFilterItemData(7, "个体")},
				"oc_step1_natureOfUnit", 1040));

		filterDataMap.put(1050, new IntelligentFilterData("行业性质", null, "下一步", null, "",
				3, false, new IntelligentFilterItemData[] {
				new IntelligentFilterItemData(1, "金融业", true),
				new IntelligentFilterItemData(2, "IT通讯"),
				new IntelligentFilterItemData(3, "服务业"),
				new IntelligentFilterItemData(4, "制造业"),
				new IntelligentFilterItemData(5, "建筑/地产"),
				new IntelligentFilterItemData(6, "商贸/零售"),
				new IntelligentFilterItemData(7, "运输/物流"),
				new IntelligentFilterItemData(8, "法律/咨询"),
				new IntelligentFilterItemData(9, "教育/科研", false, false, true),
				new IntelligentFilterItemData(10, "医疗/卫生", false, false, true),
				new IntelligentFilterItemData(11, "机关/团体"),
				new IntelligentFilterItemData(12, "体育/娱乐"),
				new IntelligentFilterItemData(13, "旅游/酒店/餐饮"),
				new IntelligentFilterItemData(14, "其它")},
				"oc_step1_natureOfBusiness", 1050));

		filterDataMap.put(1060, new IntelligentFilterData("职务", null, "下一步", null, "",
				1, false, new IntelligentFilterItemData[] {
				new IntelligentFilterItemData(1, "一般员工", true),
				new IntelligentFilterItemData(2, "部门经理/处级", false, false, true),
				new IntelligentFilterItemData(3, "总经理/局级以上", false, false, true),
				new IntelligentFilterItemData(4, "主管/科级")},
				"oc_step1_post", 1060));

		filterDataMap.put(1070, new IntelligentFilterData("任职时间", null, "下一步", null, "",
				2, false, new IntelligentFilterItemData[] {
				new IntelligentFilterItemData(1, "1年以下"),
				new IntelligentFilterItemData(2, "1年"),
				new IntelligentFilterItemData(3, "2年"),
				new IntelligentFilterItemData(4, "3年", true),
				new IntelligentFilterItemData(5, "4年", false, false, true),
				new IntelligentFilterItemData(6, "5年及以上", false, false, true)},
				"oc_step1_timeInJob", 1070));

		filterDataMap.put(1080, new IntelligentFilterData("现住宅情况", null, "下一步", null, "",
				1, false, new IntelligentFilterItemData[] {
				new IntelligentFilterItemData(1, "自购有贷款房", true, false, true),
				new IntelligentFilterItemData(2, "自有无贷款房", false, false, true),
				new IntelligentFilterItemData(3, "租用"),
				new IntelligentFilterItemData(4, "与父母同住"),
				new IntelligentFilterItemData(5, "其它")},
				"oc_step1_residenceStatus", 1080));

		filterDataMap.put(1090, new IntelligentFilterData("邮寄地址", null, "下一步", "寄卡地址选单位，成功申卡帮助大", "",
				1, false, new IntelligentFilterItemData[] {
				new IntelligentFilterItemData(1, "单位地址", true),
				new IntelligentFilterItemData(2, "现居住地址")},
				"oc_step1_postAddress", 1090));

		return filterDataMap;
	}

	private void initView() {
		headerTitle = (TextView) findViewById(R.id.header_title);
		findViewById(R.id.header_back).setOnClickListener(this);
		TextView headerRight = (TextView) findViewById(R.id.header_right);
		headerRight.setVisibility(View.VISIBLE);
		headerRight.setText(getResources().getString(R.string.close));
		headerRight.setOnClickListener(this);

		progressBar = (StepProgressBar)findViewById(R.id.step_progressbar);
		progressBar.setOnLayoutListener(new ProgressChangeListener(this));
		listenProgressBarLayout();

		// Saved furthest page, used only to resume a normal run.
		int openCardLastPage = AppConfig.getInstance(this).getLastOpenCardPage();
		// In both modify and result mode only the requested page opens, with the progress bar
		// hidden and a save or confirm label; the label stays on the shared page data until the
		// map is rebuilt.
		if(modify){
			progressBar.setVisibility(View.GONE);
			filterDataMap.get(pageId).setBtnText(getResources().getString(R.string.save));
			showPage(pageId, false);
		}else if(startForResult){
			progressBar.setVisibility(View.GONE);
			filterDataMap.get(pageId).setBtnText(getResources().getString(R.string.sure));
			showPage(pageId, false);
		}else {
			// Resumes only past the first question page; 1020 or anything lower starts at 1020, so
			// page 1000 is not reached this way.
			if(openCardLastPage > 1020){
				showPage(openCardLastPage, false);
				progressBar.setStepProgress((int)getProgress(openCardLastPage));
			}else{
				showPage(1020, false);
				progressBar.setStepProgress((int)getProgress(1020));
			}
		}
	}

	/**
	 * Registers the layout listener only when the progress bar has a background drawable, which is
	 * handed to that listener.
	 */
	private void listenProgressBarLayout() {
		Drawable drawable = progressBar.getBackground();
		if(drawable == null){
			return;
		}
		ViewTreeObserver vto = progressBar.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ImageHeightLayoutListener(this, drawable));
	}

	/**
	 * Builds a new fragment for the page and replaces the current one. Forward moves (toLeft) go
	 * on the back stack with slide animations so handleBack can return to the previous page; the
	 * first page shown is not stacked.
	 */
	private void showPage(int pageId, boolean toLeft) {
		android.support.v4.app.FragmentTransaction ft = fragmentManager.beginTransaction();
		FragmentIntelligentFilter fragment = new FragmentIntelligentFilter();
		Bundle bundle = new Bundle();

		if(toLeft){
			ft.addToBackStack("" + pageId);
			ft.setCustomAnimations(R.anim.slide_in_from_right,R.anim.slide_out_to_left,R.anim.slide_in_from_left,R.anim.slide_out_to_right);
		}
		IntelligentFilterData filterData = filterDataMap.get(pageId);
		// Saved answers are a comma-separated id list stored under the page's property name; an
		// empty value falls back to the default item.
		String selectedValues = AppConfig.getInstance(this).getOpenCardValue(filterData.getPropertyName(),"");
		if(!TextUtils.isEmpty(selectedValues)){
			filterData.setSelecteds(selectedValues);
			applySelections(filterData);
		}else{
			applyDefaultSelection(filterData);
		}
		// Checks the page the activity was opened with, not the page being shown. For page 1000 in
		// result mode, initIds from the caller are marked on top of any saved answers, since
		// applySelections only adds selections.
		if(startForResult && this.pageId==1000){
			if(!TextUtils.isEmpty(initIds)){
				filterData.setSelecteds(initIds);
				applySelections(filterData);
			}
		}
		bundle.putSerializable("filterData", filterData);
		bundle.putBoolean("modify", modify);
		fragment.setArguments(bundle);
		fragment.setCallback(new OcFilterSelectListener(this));
		fragment.setPageListener(new FilterPageListener(this));
		fragment.setViewCallback(new FilterItemClickListener(this));
		ft.replace(R.id.intelligent_content, fragment);
		ft.commit();
	}

	/**
	 * 星星从手指按下的位置往目标点方向移动
	 */
	@TargetApi(11)
	final void animateStar(){
		// Skips the animation when there is no target or the finger went down exactly on it.
		if(touchPoint==null || targetPoint==null){
			return;
		}
		if(touchPoint.x==targetPoint.x && touchPoint.y == targetPoint.y){
			return;
		}
		ImageView iv = new ImageView(this);
		Point startP = new Point(touchPoint.x, touchPoint.y);
		// placeStarView shifts startP to the star's top-left corner, so the animation starts from
		// that adjusted point.
		placeStarView(iv, startP);
		ValueAnimator anim = new ValueAnimator();
		anim.setDuration(800);
		// Runs for 800 ms at constant speed from the start point to targetPoint; PointEvaluator
		// supplies the intermediate points, and PointAnimatorUpdater is given the star view along
		// with each update.
		anim.setObjectValues(startP, targetPoint);
		anim.setInterpolator(new LinearInterpolator());
		anim.setEvaluator(new PointEvaluator(this,startP));
		anim.addUpdateListener(new PointAnimatorUpdater(this, iv));
		anim.addListener(new DelayedRemoveAnimatorListener(this, iv));

		anim.start();
	}

	/**
	 * 把星星以起点为中心加到根布局上
	 */
	@TargetApi(11)
	private void placeStarView(final ImageView iv, Point startP) {
		iv.setImageResource(R.drawable.star);
		iv.setLayoutParams(starLayoutParams);
		// Measuring with 0 specs (unspecified) yields the image's natural size before the view is
		// attached.
		iv.measure(0,0);
		starWidth = iv.getMeasuredWidth();
		starHeight = iv.getMeasuredHeight();
		// Offsets by half the size so the star is centred on the touch: a 40×40 star touched at
		// (300, 500) is placed at (280, 480).
		startP.x = startP.x - starWidth/2;
		startP.y = startP.y - starHeight/2;
		rootLayout.addView(iv);
		iv.setX(startP.x);
		iv.setY(startP.y);
	}

	/**
	 * 按已保存的选中值勾选对应选项
	 */
	private void applySelections(IntelligentFilterData filterData) {
		if(filterData!=null && Utility.isListNotEmpty(filterData.getItemDataList())){
			// Example: "3,5" marks the items with ids 3 and 5. Ids are compared as strings,
			// unmatched values are ignored, and existing selections are never cleared.
			String[] selecteds = filterData.getSelecteds().split(",");
			if(selecteds !=null && selecteds.length>0){
				for(int i=0;i<filterData.getItemDataList().size();i++){
					for(int j=0;j<selecteds.length;j++){
						if(String.valueOf(filterData.getItemDataList().get(i).getItemId()).equals(selecteds[j])){
							filterData.getItemDataList().get(i).setIsSelected(true);
							break;
						}
					}
				}
			}
		}
	}

	private void applyDefaultSelection(IntelligentFilterData filterData) {
		if(filterData!=null && Utility.isListNotEmpty(filterData.getItemDataList())){
			for (int i=0;i<filterData.getItemDataList().size();i++) {
				// Marks only the first item flagged as default, so a page with none starts with
				// nothing selected.
				if(filterData.getItemDataList().get(i).isDefaultSelected()){
					filterData.getItemDataList().get(i).setIsSelected(true);
					break;
				}
			}
		}
	}

	/**
	 * Advances from the given page id to the next one in a fixed order; an id not listed here does
	 * nothing.
	 */
	public void goToNextPage(int pageId){
		switch (pageId){
			case 1000:
				showPage(1010, true);
				break;
			case 1010:
				showPage(1020, true);
				break;
			case 1020:
				showPage(1030, true);
				break;
			case 1030:
				showPage(1040, true);
				break;
			case 1040:
				showPage(1050, true);
				break;
			case 1050:
				showPage(1060, true);
				break;
			case 1060:
				showPage(1070, true);
				break;
			case 1070:
				showPage(1080, true);
				break;
			case 1080:
				showPage(1090, true);
				break;
			// The last page ends the questionnaire. It opens ApplyDataBaseActivity with the
			// supplement data, the verify origin, relativeList, and the theme id only when it is
			// positive.
			case 1090:
				Intent intent = new Intent();
				if("cardlist".equals(clickResource)) {
					intent.setClass(this, ApplyDataBaseActivity.class);
					intent.putExtra("needSuppleData",needSuppleData);
					intent.putExtra("fromPage",ApplyDataSupplementActivity.PAGE_VERIFY);
					if(themeId>0){
						intent.putExtra("themeId",themeId);
					}

				}else{
					intent.setClass(this, ApplyDataBaseActivity.class);
					intent.putExtra("needSuppleData",needSuppleData);
					intent.putExtra("fromPage",ApplyDataSupplementActivity.PAGE_VERIFY);
					if(themeId>0){
						intent.putExtra("themeId",themeId);
					}
				}
				intent.putExtra("relativeList",relativeList);
				startActivity(intent);
				// Raises the saved page to 1900 but never lowers a higher value; OcIntroActivity
				// treats 1900 and above as a finished questionnaire.
				if(1900>AppConfig.getInstance(this).getLastOpenCardPage()){
					AppConfig.getInstance(this).setLastOpenCardPage(1900);
				}
				finish();
				break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.header_back:
				handleBack();
				break;
			case R.id.header_right:
				finish();
				break;
		}
	}

	/**
	 * Back first steps through the pages added by forward navigation; once none remain it closes
	 * the activity, as the close button does directly.
	 */
	private void handleBack(){
		if(fragmentManager.getBackStackEntryCount()>0){
			fragmentManager.popBackStack();
		}else{
			finish();
		}
	}

}
