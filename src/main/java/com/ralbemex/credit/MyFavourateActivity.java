/*
 * Shows the user's saved card offers, coupons and supermarket offers as three fragments in a
 * ViewPager under a tab title, with an edit mode for selecting and deleting saved items. On create
 * it requests the saved list from the server, and onFavoritesLoaded later takes the result from a
 * Message and pushes the card and coupon data into their fragments. The activity and the lists
 * exchange state over EventBus: edit toggles and deletions post DataOfFavourateRemo events, and
 * FavourateBackData events received here carry the current selection that the delete button acts
 * on. A strong shake or a dialog confirmation starts a background sync and removes expired
 * supermarket entries locally, and a COLLECT_REFRESH broadcast reloads everything.
 */
package com.ralbemex.credit;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.avos.avoscloud.AVAnalytics;
import com.ralbemex.data.CouponData;
import com.ralbemex.data.DataOfFavourateRemo;
import com.ralbemex.data.FavourateBackData;
import com.ralbemex.data.MainQuickData;
import com.ralbemex.data.POIResultData;
import com.ralbemex.data.SupermarketCollectData;
import com.ralbemex.data.SupermarketData;
import com.ralbemex.database.CollectDao;
import com.ralbemex.database.SupermarketCollectDao;
import com.ralbemex.net.IndexedXmlRequest;
import com.ralbemex.net.CommonParams;
import com.ralbemex.net.request.ApiRequest;
import com.ralbemex.ui.CaiyiSwitchTitle;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 我的收藏
 *
 */
public class MyFavourateActivity extends BaseActivity implements SensorEventListener, View.OnClickListener, CaiyiSwitchTitle.SwitchTitleListener {

	/**
	 * Titles are bound to the pager in this order, so index i names fragments.get(i);
	 * favoriteType, editMode and the icon arrays use the same indices.
	 */
	private final String[] tabTitles = {"刷卡优惠", "优惠券", "超市优惠"};
	CaiyiSwitchTitle switchTitle;
	ViewPager viewPager;
	private TextView editButton;
	private View bottomDeleteContent;
	private CheckBox checkAll;
	private TextView numAll;
	private Drawable[] normalIcons;
	private Drawable[] selectedIcons;

	private View collectContent;			// 所有收藏公用一个容器，切换模块时只需显示对应的fragment
	private FragmentTransaction fragmentTransaction;
	private List<Fragment> fragments;

	FragmentCollectCreditCard cardFragment;
	FragmentCollectCoupon couponFragment;
	FragmentCollectSupermarket supermarketFragment;

	SensorManager sensorManager=null;
	Vibrator vibrator=null;
	ProgressDialog progressDialog;

	private ArrayList<POIResultData> poiResults = new ArrayList<POIResultData>();
	private ArrayList<MainQuickData> mainQuickList = new ArrayList<MainQuickData>();
	private int favoriteType = 0;		// 收藏类型：0为刷卡优惠，1为优惠券，2为超市优惠
	/**
	 * Makes onFavoritesLoaded select the tab from the intent only on the first load, so a later
	 * reload such as a COLLECT_REFRESH broadcast keeps the tab the user is on.
	 */
	private boolean initialTabSet = false;

	/**
	 * Given to each IndexedXmlRequest in syncFromServer so the request can report back on the main
	 * thread.
	 */
	Handler handler = new MyFavourateHandler(this);
	private AlertDialog errorDialog;
	/**
	 * Kept so syncFromServer can refuse to start a second request while this one is still running.
	 */
	private IndexedXmlRequest syncThread;
	/**
	 * In card mode this holds store ids and in coupon mode coupon ids. It is replaced
	 * by each card or coupon FavourateBackData event.
	 */
	private HashSet<String> selectedCardIds = new HashSet<String>();					// 选中的收藏ID
	/**
	 * Rebuilt by each supermarket FavourateBackData event; delete_all in supermarket mode deletes
	 * exactly these items.
	 */
	private ArrayList<SupermarketCollectData> selectedSupermarkets = new ArrayList<SupermarketCollectData>();

	private int editMode = 0;		// 编辑模式：0是优惠收藏，1是优惠券，2是超市优惠
	/**
	 * These values match the tab index that onTitleSwitched stores in editMode.
	 */
	private final int MODE_CARD = 0;
	private final int MODE_COUPON = 1;
	private final int MODE_SUPERMARKET = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myfavourate);
		// Registered before anything can post, so onEventMainThread sees every FavourateBackData
		// event; the matching unregister is in onDestroy.
		EventBus.getDefault().register(this);
		AppConfig.getInstance(this).setNewFavor(false);
		// 统计事件
		AVAnalytics.onEvent(this, "进入优惠收藏页");
		// Tab to open first (0 card, 1 coupon, 2 supermarket), defaulting to 0 when the extra is
		// absent; it is applied after the first load, not here.
		favoriteType = getIntent().getIntExtra("FAVORITE_TYPE_KEY", 0);
		fragments = new ArrayList<>();
		// Both icon arrays follow the tabTitles order, so the tab title can swap normal and
		// selected icons by index.
		normalIcons = new Drawable[]{getResources().getDrawable(R.drawable.ic_card_c), getResources().getDrawable(R.drawable.ic_coupon_c), getResources().getDrawable(R.drawable.ic_shoping_c)};
		selectedIcons = new Drawable[]{getResources().getDrawable(R.drawable.ic_card_favor), getResources().getDrawable(R.drawable.ic_coupon), getResources().getDrawable(R.drawable.ic_shoping)};
		// initViews must run first because loadFavorites hides viewPager and switchTitle, which
		// initViews looks up.
		initViews();
		loadFavorites();
		// 注册感应器
		sensorManager = (SensorManager) getSystemService(this.SENSOR_SERVICE);
		vibrator = (Vibrator) getSystemService(this.VIBRATOR_SERVICE);
		IntentFilter filter = new IntentFilter();
		filter.addAction("COLLECT_REFRESH");
		// Any COLLECT_REFRESH broadcast while this activity exists re-runs loadFavorites through
		// CollectRefreshReceiver.
		registerReceiver(refreshReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (refreshReceiver != null) {
			unregisterReceiver(refreshReceiver);
		}
		// Without this, EventBus would keep a reference to the destroyed activity and keep
		// delivering events to it.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Called by EventBus on the main thread for each FavourateBackData post. getBackType picks the
	 * tab, and the matching selection is stored and its size is shown next to the check box, which
	 * is checked whenever that size is above zero. Example: a card event with ids {a, b} stores
	 * that set and shows "(2)", and an empty or null set shows "(0)".
	 */
	public void onEventMainThread(FavourateBackData data) {
		switch (data.getBackType()) {
			case 0:
				// 刷卡优惠
				HashSet<String> ids = data.getmCardMoveIds();
				// The event's own set is stored, so it can be null, which is why delete_all checks
				// for null before using it.
				selectedCardIds = ids;
				if (ids != null && ids.size() > 0) {
					checkAll.setChecked(true);
					numAll.setText("(" + ids.size() + ")");
				} else {
					checkAll.setChecked(false);
					numAll.setText("(0)");
				}
				break;
			case 1:
				// 优惠券
				ArrayList<MainQuickData> datas = data.getmCouponDatas();
				// Coupon ids share the field used for card store ids; a fresh set is built from
				// every coupon in every group whose isMove flag is set.
				selectedCardIds = new HashSet<String>();
				if (Utility.isListNotEmpty(datas)) {
					for (int i = 0; i < datas.size(); i++) {
						ArrayList<CouponData> cc = datas.get(i).getmSubListData();
						for (CouponData c : cc) {
							if (c.getIsMove()) {
								selectedCardIds.add(c.getCouponId());
							}
						}
					}
				}
				if (selectedCardIds != null && selectedCardIds.size() > 0) {
					checkAll.setChecked(true);
					numAll.setText("(" + selectedCardIds.size() + ")");
				} else {
					checkAll.setChecked(false);
					numAll.setText("(0)");
				}
				break;
			case 2:	// 超市优惠
				ArrayList<SupermarketData> clist = data.getmSupermarketData();
				// Cleared instead of replaced, so after the loops it holds only the items flagged
				// isMove in this event.
				selectedSupermarkets.clear();
				if (Utility.isListNotEmpty(clist)) {
					for (int i = 0;i < clist.size();i++) {
						ArrayList<SupermarketCollectData> s = clist.get(i).getCollectDataList();
						for (SupermarketCollectData cd : s) {
							if (cd.getIsMove()) {
								selectedSupermarkets.add(cd);
							}
						}
					}
				}
				if (selectedSupermarkets != null && selectedSupermarkets.size() > 0) {
					checkAll.setChecked(true);
					numAll.setText("(" + selectedSupermarkets.size() + ")");
				} else {
					checkAll.setChecked(false);
					numAll.setText("(0)");
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Accelerometer readings delivered here drive the shake check in onSensorChanged.
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	protected void onPause() {
		super.onPause();
		sensorManager.unregisterListener(this);
	}

	private void initViews() {
		findViewById(R.id.header_back).setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.header_title);
		title.setText("我的收藏");
		switchTitle = (CaiyiSwitchTitle) findViewById(R.id.switchtitle);
		editButton = (TextView) findViewById(R.id.header_right);
		editButton.setVisibility(View.VISIBLE);
		editButton.setText("编辑");
		editButton.setTextColor(getResources().getColor(R.color.orange));
		editButton.setOnClickListener(this);
		bottomDeleteContent = findViewById(R.id.bottom_delete_content);
		// The delete bar starts hidden; the header_right click shows and hides it together with
		// the edit label.
		bottomDeleteContent.setVisibility(View.GONE);
		findViewById(R.id.delete_all).setOnClickListener(this);
		checkAll = (CheckBox) findViewById(R.id.ck_all);
		checkAll.setOnClickListener(this);
		numAll = (TextView) findViewById(R.id.num_all);
		collectContent = findViewById(R.id.collect_content);
		// The three fragments are created once and kept in tab order; the pager adapter, showTab
		// and the delete handling all reach them through these fields or this list.
		cardFragment = new FragmentCollectCreditCard();
		couponFragment = new FragmentCollectCoupon();
		supermarketFragment = new FragmentCollectSupermarket();
		fragments.add(cardFragment);
		fragments.add(couponFragment);
		fragments.add(supermarketFragment);
		final FragmentManager fm = getSupportFragmentManager();
		fragmentTransaction = fm.beginTransaction();
		viewPager = (ViewPager)findViewById(R.id.view_pager);
		FavoritePagerAdapter pagerAdapter = new FavoritePagerAdapter(fm);
		viewPager.setAdapter(pagerAdapter);
		switchTitle.setTabIcons(normalIcons, selectedIcons);
		// Passing this as the listener routes every tab change to onTitleSwitched, which keeps
		// editMode in step with the visible tab.
		switchTitle.bindViewPager(viewPager, Arrays.asList(tabTitles), this);
	}

	/**
	 * Serves the fragments list by position, so the pager shows the same three instances this
	 * activity updates and deletes through.
	 */
	class FavoritePagerAdapter extends FragmentPagerAdapter {

		public FavoritePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}

	/**
	 * Expects msg.obj to be a map with list values under poiResultDatas and mainQuickDatas; both
	 * must be non-null because addAll rejects null. A fragment that is already added gets the new
	 * data directly, while one not yet added receives it in a Bundle through restoreState.
	 * Supermarket data is not in the message, so that fragment only refreshes itself, and only
	 * when added.
	 */
	public void onFavoritesLoaded(Message msg) {
		Map<String, Object> data = (Map<String, Object>) msg.obj;
		ArrayList<POIResultData> dataResult = (ArrayList<POIResultData>) data.get("poiResultDatas");
		ArrayList<MainQuickData> dataMain = (ArrayList<MainQuickData>) data.get("mainQuickDatas");
		// Cleared and refilled, so these fields keep the same list objects across reloads.
		poiResults.clear();
		mainQuickList.clear();
		poiResults.addAll(dataResult);
		mainQuickList.addAll(dataMain);
		Bundle bundleCard = new Bundle();
		bundleCard.putSerializable("poiResultDatas", poiResults);
		Bundle bundleCoupon = new Bundle();
		bundleCoupon.putSerializable("mainQuickDatas", mainQuickList);

		if (cardFragment.isAdded()) {
			cardFragment.replaceCards(poiResults);
		} else {
			cardFragment.restoreState(bundleCard);
		}
		if (couponFragment.isAdded()) {
			couponFragment.updateData(mainQuickList);
		} else {
			couponFragment.restoreState(bundleCoupon);
		}
		if (supermarketFragment.isAdded()) {
			supermarketFragment.refreshData();
		}
		// When none of the fragments is attached yet, showTab puts the intended one into
		// collect_content.
		if (!cardFragment.isAdded() && !couponFragment.isAdded() && !supermarketFragment.isAdded()) {
			showTab(favoriteType);
		}
		if (!initialTabSet) {
			initialTabSet = true;
			// Example: opened with FAVORITE_TYPE_KEY 1, the first load selects the coupon tab, and
			// later loads leave the selection alone.
			switchTitle.setCurrentTab(favoriteType);
		}
	}

	/**
	 * 切换到指定位置的收藏页
	 * @param position
	 */
	public void showTab(int position) {
		// Does nothing once the activity is finishing. A negative position becomes 0, and a
		// position above 2 makes fragments.get throw.
		if (!isFinishing()) {
			if (position < 0) {
				position = 0;
			}
			switchTitle.setCurrentTab(position);
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.collect_content, fragments.get(position));
			// Allowing state loss lets this commit run even after the activity state has been
			// saved; the change is then not kept if the activity is restored.
			ft.commitAllowingStateLoss();
		}
	}
	/**
	 * 进入收藏界面，加载收藏列表
	 */
	public void loadFavorites() {
		if (!isFinishing()) {
			// The pager and tab title are hidden while the request runs.
			viewPager.setVisibility(View.INVISIBLE);
			switchTitle.setVisibility(View.GONE);
			progressDialog = Utility.createLoadingDialog(this);
			String getCollectUrl = AppConfig.getInstance(this).getQCollectInfoUrl();
			// The common params go out as request headers, and the response is handled by
			// FavourateCallback.
			HashMap<String, String> headerParams = CommonParams.buildCommonParams(this);
			new ApiRequest.Builder()
					.setUrl(getCollectUrl)
					.setHeaders(headerParams)
					.enqueue(new FavourateCallback(this));
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.header_back:
				finish();
				break;
			case R.id.header_right:
				// Type 200 carries the new edit state. Whether the delete bar is visible decides
				// the direction: a hidden bar becomes visible, the label changes to 完成 and isEdit
				// is true; a visible bar reverses all three.
				DataOfFavourateRemo dr = new DataOfFavourateRemo();
				dr.type = 200;
				if (bottomDeleteContent.getVisibility() == View.VISIBLE) {
					bottomDeleteContent.setVisibility(View.GONE);
					editButton.setText("编辑");
					dr.isEdit = false;
				} else {
					bottomDeleteContent.setVisibility(View.VISIBLE);
					editButton.setText("完成");
					dr.isEdit = true;
				}
				EventBus.getDefault().post(dr);
				break;
			case R.id.ck_all:
				// Select-all toggles on the view's selected state, not its checked state. It acts
				// on the card list's adapter alone, so it does nothing on the other tabs or before
				// that adapter exists.
				if (editMode != MODE_CARD || cardFragment.adapter == null) {
					break;
				}
				if (checkAll.isSelected()) {
					// 取消全选
					checkAll.setSelected(false);
					cardFragment.adapter.clearSelection();
					numAll.setText("(0)");
				} else {
					// 全选
					checkAll.setSelected(true);
					int itemCount = cardFragment.adapter.getCount();
					cardFragment.adapter.selectAll();
					numAll.setText("(" + itemCount + ")");
				}


				break;
			case R.id.delete_all:
				// Works on the selection stored by the last FavourateBackData event. Card ids are
				// deleted one by one from CollectDao. Coupon ids are joined into one
				// comma-terminated string, e.g. {a, b} gives "a,b," in HashSet order. Supermarket
				// items are deleted through the fragment's adapter. Each branch then posts an
				// event of type 1, 2 or 3 respectively.
				switch (editMode) {
					case MODE_CARD:
						if (selectedCardIds != null && selectedCardIds.size() > 0) {
							Iterator<String> iterator = selectedCardIds.iterator();
							while (iterator.hasNext()) {
								CollectDao.getInstance(this).deleteByStoreId(iterator.next());
							}
							DataOfFavourateRemo dc0 = new DataOfFavourateRemo();
							dc0.type = 1;
							EventBus.getDefault().post(dc0);
						} else {
							// An empty card or coupon selection returns before the counter is
							// reset below, while an empty supermarket selection falls through and
							// still shows "(0)".
							return;
						}
						break;
					case MODE_COUPON:
						if (selectedCardIds != null && selectedCardIds.size() > 0) {
							Iterator<String> iterator = selectedCardIds.iterator();
							StringBuilder sb = new StringBuilder();
							while (iterator.hasNext()) {
								sb.append(iterator.next());
								sb.append(",");
							}
							couponFragment.removeCollectedCoupon(sb.toString());
							DataOfFavourateRemo dc1 = new DataOfFavourateRemo();
							dc1.type = 2;
							EventBus.getDefault().post(dc1);
						} else {
							return;
						}
						break;
					case MODE_SUPERMARKET:
						if (Utility.isListNotEmpty(selectedSupermarkets)) {
							if (supermarketFragment.adapter != null) {
								for (int j = 0;j < selectedSupermarkets.size();j++) {
									supermarketFragment.adapter.deleteCollectData(selectedSupermarkets.get(j));
								}
								DataOfFavourateRemo dc = new DataOfFavourateRemo();
								dc.type = 3;
								EventBus.getDefault().post(dc);
							}
						}
						break;
					default:
						break;
				}
				numAll.setText("(0)");
				break;
			case R.id.shoperror_notify_cancle:
				errorDialog.dismiss();
				break;
			case R.id.shoperror_sure:
				// The sync is started before the dialog is dismissed.
				syncFromServer();
				errorDialog.dismiss();
				break;
			default:
				break;
		}
	}

	/**
	 * Starts at most one sync at a time: a new IndexedXmlRequest is created only when there is
	 * none yet or the last one has stopped running. The stored app id and access token are sent as
	 * appId and accessToken, and results come back through handler. Expired local supermarket
	 * entries and their image files are removed right after the request starts, without waiting
	 * for it to finish.
	 */
	public void syncFromServer() {
		if (syncThread == null || !syncThread.isRunning()) {
			String appId = AppConfig.getInstance(this).getAtlAppId();
			String accesstoken = AppConfig.getInstance(this).getAtlToken();
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("appId", appId);
			params.put("accessToken", accesstoken);
			String expiredCollectUrl = AppConfig.getInstance(this).getExpiredCollectUrl();
			syncThread = new IndexedXmlRequest(this, handler, expiredCollectUrl, params);
			syncThread.start();
			deleteCachedImages();
		}
	}

	/**
	 * Each imgurl returned by getExpiredCollects is treated as a local file path. Files that do not
	 * exist are skipped.
	 */
	public void deleteCachedImages() {
		// The expired entries are read before deleteExpired runs, because after deletion their
		// image paths could no longer be looked up.
		List<SupermarketCollectData> dataList = SupermarketCollectDao.getInstance(this).getExpiredCollects();
		SupermarketCollectDao.getInstance(this).deleteExpired();
		String imgurl;
		File imgfile;
		if (dataList != null && dataList.size() > 0) {
			for (SupermarketCollectData sd:dataList) {
				imgurl = sd.getImgurl();
				imgfile = new File(imgurl);
				if (imgfile.exists()) {
					imgfile.delete();
				}
			}
		}
	}

	@Override
	public void onTitleSwitched(int mode) {
		editMode = mode;
		DataOfFavourateRemo dc = new DataOfFavourateRemo();
		bottomDeleteContent.setVisibility(View.GONE);
		editButton.setText("编辑");
		dc.type = 200;
		dc.isEdit = false;
		EventBus.getDefault().post(dc);
		if (cardFragment.adapter != null) {
			cardFragment.adapter.clearSelection();
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		int sensorType=event.sensor.getType();
		float[] values = event.values;
		if(sensorType == Sensor.TYPE_ACCELEROMETER){
			if ((Math.abs(values[0])>14 || Math.abs(values[1])>14 || Math.abs(values[2])>14)) {
				vibrator.vibrate(500);
				syncFromServer();
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	/**
	 * 收藏更新广播
	 */
	private MyFavourateActivity.CollectRefreshReceiver refreshReceiver = new MyFavourateActivity.CollectRefreshReceiver();
	private class CollectRefreshReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The action is checked again here, even though the filter registered in onCreate only
			// lets COLLECT_REFRESH through.
			if (intent != null && "COLLECT_REFRESH".equals(intent.getAction())){
				loadFavorites();
			}
		}
	}
}
