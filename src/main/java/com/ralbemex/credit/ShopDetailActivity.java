/*
 * Shows the detail page for one shop's card offers and lets the user act on it. onCreate reads the
 * intent extras and builds the views, then loadShop sends the request and hands the result to
 * ShopDetailXmlCallback, which receives this activity. bindShopInfo fills the page from the
 * shopInfo field, so that field must be set before it runs; it puts offers from the user's own
 * banks first and builds the bank tab, the offer list and the other-shops list. Scroll and touch
 * listeners call updateTopBar and animateTopImage, and onClick routes every button, including
 * those inside the error-report dialogs. Like, favorite and correction requests all report to
 * requestHandler.
 */
package com.ralbemex.credit;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.avos.avoscloud.AVAnalytics;
import com.ralbemex.adapter.ExpandableBankSaleAdapter;
import com.ralbemex.adapter.OtherShopAdapter;
import com.ralbemex.data.BankSaleData;
import com.ralbemex.data.RalbemexMap;
import com.ralbemex.data.POIResultData;
import com.ralbemex.data.ShopInfoData;
import com.ralbemex.database.CollectDao;
import com.ralbemex.net.CommonParams;
import com.ralbemex.net.WrongTypeRequest;
import com.ralbemex.net.request.ApiRequest;
import com.ralbemex.ui.CaiyiSwitchTitle;
import com.ralbemex.ui.InnerListView;
import com.ralbemex.ui.NewScrollView;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ShopDetailActivity extends BaseActivity implements View.OnClickListener {
	private DisplayMetrics dm;
	private ImageView topbarBack;
	private ImageView goodBtn;
	private ImageView collectBtn;
	private ImageView goodBtnSecond;
	private ImageView collectBtnSecond;
	private ImageView shareBtn;
    private String shopId;
    private CollectDao favoriteStore;
    private String businessId;
    /**
     * Each request is kept in a field so that a new one starts only when none exists yet or the
     * last one has stopped running.
     */
    private com.ralbemex.net.IndexedXmlRequest goodRequest;
    private com.ralbemex.net.IndexedXmlRequest cancelCollectRequest;
    private com.ralbemex.net.IndexedXmlRequest addCollectRequest;
    private WrongTypeRequest correctionRequest;
    /**
     * Starts as the GPS_VALUE extra and is replaced with "lat,lng" in bindShopInfo; the map screen
     * receives it when an address is tapped.
     */
    private String gpsValue;
    private String shopName;
    /**
     * Package-private so other classes can set it; bindShopInfo returns at once while it is null.
     */
    ShopInfoData shopInfo;
    ImageView topImage;
    private TextView topTitle;
    private TextView topbarTitle;
    private TextView address;//商家地址
    private TextView addressBackup;//商家地址备份
    private ImageView callButton;//打电话的按钮
    private ImageView callButtonBackup;//打电话的按钮备份
    private CaiyiSwitchTitle bankTab;
    private InnerListView bankList;
    private InnerListView otherShopList;
    private View otherLayout;
    private TextView otherTitle;
    /**
     * The title's layout text, taken once in initViews, so that each bind appends the count to the
     * same base and the count never piles up across reloads.
     */
    private String otherTitleText;
    private View otherShopLayout;
    private OtherShopAdapter otherShopAdapter;
    private String shareText;
    private TextView bankMsgTitle;
    private TextView bankMsgTime;
    private TextView bankMsgContent;

    private boolean firstLoad = true;
    /**
     * Set to 0–5 by the error choice in onClick and sent by submitCorrection when the user
     * confirms; it stays -1 until a choice is made.
     */
    private int errorType = -1;
    /**
     * Rebuilt by showErrorConfirm for each choice; its cancel and confirm buttons route back to
     * onClick.
     */
    private Dialog notifyDialog;
    private Dialog errorDialog;
    private String errorKey;
    private View topBar;
    private View topbarRel;
    private View topbarImageContainer;
    private View topView;
    private View headerDivider;
    private Animation titleBarIn;
    private Animation titleOut;
    private View addressTopMain;
    float dragStartY = 0f;
    /**
     * Sale types of all offers joined with "_" in bindShopInfo and stored with a favorite; e.g.
     * "1", "2" gives "1_2".
     */
    private String saleTypes;
    /**
     * Short bank names of all offers joined with spaces, stored with a favorite.
     */
    private String bankShortNames;
    ExpandableBankSaleAdapter bankSaleAdapter;
    NewScrollView scrollView;
    /**
     * Target width and height for animateTopImage, filled in initViews from the display width and
     * a dimension resource.
     */
    float screenWidth;
    float topImgHeight;
    boolean isExpanded;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopdetail);
		// Senders must use exactly these keys. businessId may be absent, and then loadShop sends
		// neither ibusinessid nor a location.
		businessId = getIntent().getStringExtra("BUSSINESS_ID");
		shopId = getIntent().getStringExtra("SHOP_ID");
		gpsValue = getIntent().getStringExtra("GPS_VALUE");
		shopName = getIntent().getStringExtra("SHOP_NAME");
		AVAnalytics.onEvent(this, "进入信用卡优惠详情页", shopName);
		titleBarIn = AnimationUtils.loadAnimation(this, R.anim.detail_titlebar_in);
		titleOut = AnimationUtils.loadAnimation(this, R.anim.title_out);
		favoriteStore = CollectDao.getInstance(this);
		// The metrics must be filled before initViews reads widthPixels from them.
		dm = new DisplayMetrics();
	 	getWindowManager().getDefaultDisplay().getMetrics(dm);
	 	// Views must exist before loadShop, because its callback leads to bindShopInfo, which
	 	// writes into them.
	 	initViews();
        loadShop();
	}

    @Override
    protected void onResume() {
        super.onResume();
    }

	private void initViews() {

		//返回键，收藏等
        topBar = findViewById(R.id.shop_detail_topbar);

		topImage = (ImageView)findViewById(R.id.detail_top_img);
		topTitle = (TextView)findViewById(R.id.detail_top_title1);
		// The intent's name shows until bindShopInfo replaces it with the server's name.
		topTitle.setText(shopName);

        //标题
        topbarTitle = (TextView)findViewById(R.id.shop_detail_topbar_title1);
        topbarTitle.setText(shopName);

		address = (TextView)findViewById(R.id.shop_detail_address1);
		addressBackup = (TextView)findViewById(R.id.shop_detail_address2);
		callButton = (ImageView)findViewById(R.id.shop_detail_call1);
		callButtonBackup = (ImageView)findViewById(R.id.shop_detail_call2);

		bankTab = (CaiyiSwitchTitle)findViewById(R.id.shop_detail_banktab);
        addressTopMain = findViewById(R.id.detail_address_top_main);
        headerDivider = findViewById(R.id.header_divider);
		otherTitle = (TextView)findViewById(R.id.detail_other_title);
		otherTitleText = otherTitle.getText().toString();
		otherLayout = findViewById(R.id.detail_other);
        scrollView = (NewScrollView)findViewById(R.id.detail_scroll);

        bankMsgTitle = (TextView)findViewById(R.id.detail_bank_msg_title);
        bankMsgTime = (TextView)findViewById(R.id.detail_bank_msg_time);
        bankMsgContent = (TextView)findViewById(R.id.detail_bank_msg_content);
		bankList = (InnerListView)findViewById(R.id.shop_detail_banklist);
		otherShopList = (InnerListView)findViewById(R.id.shop_detail_othershop_list);
		// otherShopAdapter is still null here, so the list starts empty; bindShopInfo later sets a
		// real adapter.
		otherShopList.setAdapter(otherShopAdapter);
		otherShopLayout = findViewById(R.id.shop_detail_othershop_linear);

        topbarBack = (ImageView)findViewById(R.id.shop_detail_topbar_back);
        topbarRel = findViewById(R.id.shop_detail_topbar_rel);
        topbarImageContainer = findViewById(R.id.shop_detail_topbar_in_image);
        topView = findViewById(R.id.shop_detail_top);

		address.setOnClickListener(this);
		addressBackup.setOnClickListener(this);
		callButton.setOnClickListener(this);
		callButtonBackup.setOnClickListener(this);
		goodBtn = (ImageView)findViewById(R.id.shop_detail_bottom_good_btn);
		goodBtn.setOnClickListener(this);
		collectBtn = (ImageView)findViewById(R.id.shop_detail_bottom_collect_btn);
		collectBtn.setOnClickListener(this);
        goodBtnSecond = (ImageView)findViewById(R.id.shop_detail_bottom_good_btn2);
        goodBtnSecond.setOnClickListener(this);
        collectBtnSecond = (ImageView)findViewById(R.id.shop_detail_bottom_collect_btn2);
        collectBtnSecond.setOnClickListener(this);
		shareBtn = (ImageView)findViewById(R.id.shop_detail_bottom_share_btn);
		shareBtn.setOnClickListener(this);
		findViewById(R.id.shop_detail_topbar_back).setOnClickListener(this);
		findViewById(R.id.detail_top_back).setOnClickListener(this);
		findViewById(R.id.detail_other).setOnClickListener(this);
		findViewById(R.id.errorinfo_correction).setOnClickListener(this);

        // Starts with the bar fully opaque and the overlay button backgrounds clear; bindShopInfo
        // switches this to the header state once data arrives.
        setBackgroundAlpha(255, 0);
        //检查scrollview滚动的距离
        // 滚动时计算相应的alpha
        scrollView.setOnScrollListener(new ShopDetailScrollListener(this));

        screenWidth = dm.widthPixels;
        topImgHeight = getResources().getDimension(R.dimen.detail_top_img_heigth);
        // The same layout params object goes to the touch listener, so it can resize the top image
        // directly.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)topImage.getLayoutParams();

        scrollView.setOnTouchListener(new ShopDetailTouchListener(this, lp));

	}

    @SuppressLint("NewApi")
    public void animateTopImage() {

        final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)topImage.getLayoutParams();
        final float fromWidth = topImage.getLayoutParams().width;
        final float fromHeight = topImage.getLayoutParams().height;

        ValueAnimator anim = ObjectAnimator.ofFloat(0, 1f).setDuration(200);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                lp.width = (int) (fromWidth + animatedValue * (screenWidth - fromWidth));
                lp.height = (int) (fromHeight + animatedValue * (topImgHeight - fromHeight));
                topImage.setLayoutParams(lp);
            }
        });
        anim.start();
    }

    /**
     * 更新topbar
     * @param y
     */
    public void updateTopBar(int y) {

        if (y < 0) {
            scrollView.scrollTo(0, 0);
        }

        if (y > topView.getMeasuredHeight() - topbarRel.getMeasuredHeight()) {
            setBackgroundAlpha(255, 0);
            topbarTitle.setVisibility(View.VISIBLE);
            topbarRel.setVisibility(View.VISIBLE);
            topbarImageContainer.setVisibility(View.GONE);
            headerDivider.setVisibility(View.VISIBLE);
        } else {
            float scrollFraction = (float) y / (topView.getMeasuredHeight() - topbarRel.getMeasuredHeight());
            // The fraction is negative only for a negative y, which shows the header state with
            // the bar hidden.
            if (scrollFraction < 0) {
                setBackgroundAlpha(0, 255);
                topbarRel.setVisibility(View.GONE);
                topbarImageContainer.setVisibility(View.VISIBLE);
            } else {
                setBackgroundAlpha((int) (255 * scrollFraction), (int) (255 * (1.0f - scrollFraction)));
                topbarRel.setVisibility(View.VISIBLE);
                topbarImageContainer.setVisibility(View.GONE);
            }
            topbarTitle.setVisibility(View.GONE);
            headerDivider.setVisibility(View.GONE);
        }
    }

    /**
     * inImageAlpha goes to the backgrounds of the back, like, favorite and share buttons that
     * float over the image; barAlpha goes to the bar's own background. The second like and
     * favorite buttons are not touched here.
     */
    public void setBackgroundAlpha(int barAlpha, int inImageAlpha) {
        topbarBack.getBackground().setAlpha(inImageAlpha);
        goodBtn.getBackground().setAlpha(inImageAlpha);
        collectBtn.getBackground().setAlpha(inImageAlpha);
        shareBtn.getBackground().setAlpha(inImageAlpha);
        topbarRel.getBackground().setAlpha(barAlpha);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String newShopId = intent.getStringExtra("SHOP_ID");
        if (!TextUtils.isEmpty(newShopId)) {
            shopId = newShopId;
            loadShop();
        }
    }

    /**
	 * 请求商家数据
	 */
	private void loadShop() {
		String shopUrl = AppConfig.getInstance(ShopDetailActivity.this).getCheapUrl();
		HashMap<String, String> mapHeaders = CommonParams.buildCommonParams(ShopDetailActivity.this);
		String icityid = AppConfig.getInstance(ShopDetailActivity.this).getCityCode();
		if (TextUtils.isEmpty(icityid)) icityid = "010";
		mapHeaders.put("istoreid", shopId);
		mapHeaders.put("icityid", icityid);
        if (!TextUtils.isEmpty(businessId)) {
            mapHeaders.put("ibusinessid", businessId);
            // The stored location is expected as "lat,lng". With no comma, latLng[1] throws after
            // clat has been put, and the empty catch lets the request go on with clat alone.
            String accurateLocation = AppConfig.getInstance(ShopDetailActivity.this).getCityGps();
            try {
                //有准确的位置就使用准确的位置
                if (!TextUtils.isEmpty(accurateLocation)) {
                    String[] latLng = accurateLocation.split(",");
                    mapHeaders.put("clat", latLng[0]);
                    mapHeaders.put("clng", latLng[1]);
                }
            } catch (Exception e) {
            }
        }


        // The loading dialog is shown right after the request is queued; the callback receives
        // this activity.
        new ApiRequest.Builder().setHeaders(mapHeaders).setUrl(shopUrl)
                .enqueue(new ShopDetailXmlCallback(this));
        showLoadingDialog();
	}

    final void bindShopInfo() {

        if (shopInfo == null) return;

        // The server's id replaces the intent's, so favorite, like, correction and the collect
        // icon all use it from now on.
        shopId = shopInfo.getShopId();
        firstLoad = false;
        scrollView.setVisibility(View.VISIBLE);
        topBar.setVisibility(View.VISIBLE);
        // The header state: bar background clear, overlay button backgrounds opaque, matching a
        // scroll position of zero.
        setBackgroundAlpha(0, 255);
        topTitle.setText(shopInfo.getName());
        topbarTitle.setText(shopInfo.getName());
        address.setText(shopInfo.getAddress());
        addressBackup.setText(shopInfo.getAddress());
        if (TextUtils.isEmpty(shopInfo.getPic())) {
            topImage.setImageResource(R.drawable.default_big);
        } else {
            Utility.displayImageWithNetworkCheck(ShopDetailActivity.this, topImage, shopInfo.getPic(), R.drawable.default_big, null);
        }

        gpsValue = shopInfo.getLat() + "," + shopInfo.getLng();
        // The like state is the string "1"; any other value, null included, shows the unliked
        // icon.
        if ("1".equals(shopInfo.getHasGood())) {
            goodBtn.setImageDrawable(getResources().getDrawable(R.drawable.xh_icon_done));
            goodBtnSecond.setImageDrawable(getResources().getDrawable(R.drawable.xh_icon_done));
        } else {
            goodBtn.setImageDrawable(getResources().getDrawable(R.drawable.xh_icon));
            goodBtnSecond.setImageDrawable(getResources().getDrawable(R.drawable.xh_icon));
        }
        updateCollectIcon();
        int count = 0;
        // A missing or non-numeric count leaves 0 and hides the other-branches entry; e.g. "3"
        // shows the title text followed by "(3)".
        try {
            count = Integer.valueOf(shopInfo.getBCount());
        } catch (Exception e) {
        }
        if (count > 1) {
            otherLayout.setVisibility(View.VISIBLE);
            // The count is appended to the title's original text.
            otherTitle.setText(otherTitleText + "(" + count + ")");
        } else {
            otherLayout.setVisibility(View.GONE);
        }


        ArrayList<String> bankNameList = new ArrayList<String>();
        ArrayList<BankSaleData> bankSaleList = shopInfo.getBankList();
        // With no offers the page shows a toast and closes, and nothing below runs.
        if (bankSaleList.size() < 1) {
            showToast("该优惠已下线");
            finish();
            return;
        } else {
            String userBankIds = AppConfig.getInstance(this).getUserBank();
            // Reordering runs only with more than one offer and stored user banks. The stored
            // value is bank ids joined by "#", mapped to names through RalbemexMap, and offers are
            // matched by bank name, keeping their order within each group: user banks A and B with
            // offers C, A, D gives A, C, D. Offers with an empty bank name go in neither group, so
            // the list is rebuilt without them.
            if (bankSaleList.size() > 1 && !TextUtils.isEmpty(userBankIds)) {
                String[] userBankIdArray = userBankIds.split("#");
                ArrayList<String> userBanks = new ArrayList<String>();
                for (String s : userBankIdArray) {
                    userBanks.add(RalbemexMap.getBankInfoById(s).getName());
                }

                ArrayList<BankSaleData> beforeData = new ArrayList<BankSaleData>();
                ArrayList<BankSaleData> afterData = new ArrayList<BankSaleData>();

                for (BankSaleData data : bankSaleList) {
                    if (!TextUtils.isEmpty(data.getBankName())) {
                        if (userBanks.contains(data.getBankName())) {
                            beforeData.add(data);
                        } else {
                            afterData.add(data);
                        }
                    }
                }

                bankSaleList.clear();
                bankSaleList.addAll(beforeData);
                bankSaleList.addAll(afterData);
            }

        }

        StringBuilder bankShortNameBuild = new StringBuilder();
        StringBuilder saleTypesBuild = new StringBuilder();

        // The separator is added only once the short-name builder is non-empty, so short names
        // "X", "Y", "Z" with types "1", "2", "3" give "X Y Z" and "1_2_3".
        for (int i = 0; i < bankSaleList.size(); i++) {
            bankNameList.add(bankSaleList.get(i).getBankName());

            //供区分的符号
            if (!TextUtils.isEmpty(bankShortNameBuild)) {
                bankShortNameBuild.append(" ");
                saleTypesBuild.append("_");
            }
            bankShortNameBuild.append(bankSaleList.get(i).getBankShortName());
            saleTypesBuild.append(bankSaleList.get(i).getSaleType());
        }

        bankShortNames = bankShortNameBuild.toString();
        saleTypes = saleTypesBuild.toString();
        // The list can be empty here when the reorder dropped every offer for having an empty bank
        // name; then no tab, offer list or other-shops section is set up.
        if (bankNameList.size() >= 1) {
            // The first offer is shown by default; the tab and expand listeners get the same list,
            // so their indexes match it.
            showBankDetail(bankSaleList, 0);
            bankTab.setTitles(bankNameList, new ShopDetailTabListener(this, bankSaleList));
            bankSaleAdapter = new ExpandableBankSaleAdapter(bankSaleList, this);
            bankSaleAdapter.setOnExpandListener(new ShopDetailExpandListener(this, bankSaleList));
            bankList.setAdapter(bankSaleAdapter);
            bankSaleAdapter.notifyDataSetChanged();

            //其它门店
            ArrayList<ShopInfoData> otherShops = shopInfo.getOtherShopList();
            if (otherShops != null && otherShops.size() > 0) {
                otherShopLayout.setVisibility(View.VISIBLE);
                // A fresh adapter on each bind keeps a reload from onNewIntent from adding shops
                // to the previous list.
                otherShopAdapter = new OtherShopAdapter(ShopDetailActivity.this);
                otherShopList.setAdapter(otherShopAdapter);
                otherShopAdapter.addShops(otherShops);
                otherShopList.setSelection(0);
            } else {
                // With no other shops, the other-branches entry is hidden too, even when the count
                // above was over one.
                otherShopLayout.setVisibility(View.GONE);
                otherLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示银行优惠的详细信息
     * @param bankSaleData
     * @param index
     */
    void showBankDetail(ArrayList<BankSaleData> bankSaleData, int index) {
        bankMsgTitle.setText(bankSaleData.get(index).getTitle());
        bankMsgTime.setText("活动时间:" + bankSaleData.get(index).getActivityTime());
        String detail = bankSaleData.get(index).getDetail();
        bankMsgContent.setText(Html.fromHtml(detail));
        shareText = shopInfo.getName() + bankSaleData.get(index).getTitle() +
                ".来自乐享客户端";
    }

	@Override
	public void onClick(View v) {
		// One intent is shared by every branch that starts an activity, each with
		// FLAG_ACTIVITY_NEW_TASK.
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        switch (v.getId()) {
        case R.id.detail_top_back:
        case R.id.shop_detail_topbar_back:
			finish();
			break;

        case R.id.shop_detail_address1:
        case R.id.shop_detail_address2:
			intent.setClass(ShopDetailActivity.this, LBSMapActivity.class);
			intent.putExtra("SHOP_NAME", shopName);
			intent.putExtra("GPS_VALUE", gpsValue);
			// The first address view's text is used when it is non-blank, else the second's.
			if (!TextUtils.isEmpty(address.getText().toString().trim()))
				intent.putExtra("SHOP_ADDRESS", address.getText().toString().trim());
			else
				intent.putExtra("SHOP_ADDRESS", addressBackup.getText().toString().trim());
			startActivity(intent);
			break;

        case R.id.shop_detail_call1:
        case R.id.shop_detail_call2:
			// Does nothing before the shop has loaded. Hyphens are stripped before dialing:
			// "010-1234" becomes "0101234".
			if (shopInfo != null) {
				String phoneNum = shopInfo.getPhoneNum();
				if (TextUtils.isEmpty(phoneNum)) {
					showToast("该商户暂无电话");
					return;
				}
				Utility.dialPhone(this, phoneNum.replaceAll("-", ""));
			}
			break;

		case R.id.detail_other:
			intent.setClass(ShopDetailActivity.this, OtherShopActivity.class);
			// The business id comes from the loaded shop, not from the intent.
			intent.putExtra("BUSINESS_ID", shopInfo.getBId());
			startActivity(intent);
			break;

		case R.id.errorinfo_correction:
			// Both dialogs are created here; each error button in the list layout routes back to
			// this method through its own case below.
			errorDialog = new AlertDialog.Builder(ShopDetailActivity.this).create();
			LayoutInflater inflater = LayoutInflater.from(ShopDetailActivity.this);
			View errorDialogView = inflater.inflate(R.layout.alert_dialog_list, null);
			notifyDialog = new AlertDialog.Builder(ShopDetailActivity.this).create();
			errorDialogView.findViewById(R.id.shoperror_address).setOnClickListener(this);
			errorDialogView.findViewById(R.id.shoperror_cancle).setOnClickListener(this);
			errorDialogView.findViewById(R.id.shoperror_close).setOnClickListener(this);
			errorDialogView.findViewById(R.id.shoperror_modify).setOnClickListener(this);
			errorDialogView.findViewById(R.id.shoperror_phone).setOnClickListener(this);
			errorDialogView.findViewById(R.id.shoperror_no_favorable).setOnClickListener(this);
			errorDialogView.findViewById(R.id.shoperror_favorable).setOnClickListener(this);
			errorDialog.show();
			errorDialog.setContentView(errorDialogView);
			break;

        case R.id.shop_detail_bottom_share_btn:
            //分享到社交网络平台
            Utility.shareToSocialPlatforms(this, shareText, "http://www.cardoffers.example");
            break;

        case R.id.shop_detail_bottom_collect_btn:
            //收藏某个门店
            if (Utility.startActivityIfLoggedIn(this, null, new Intent())) {
                if (!TextUtils.isEmpty(shopId)) {
                    if (favoriteStore.hasStoreId(shopId)) {
                        favoriteStore.deleteByStoreId(shopId);
                        submitCancelCollect();
                        showToast("取消成功");
                    } else {
                        AppConfig.getInstance(this).setNewFavor(true);
                        // The saved record carries the joined short names and sale types from
                        // bindShopInfo, so a shop favorited before binding has null in both.
                        POIResultData data = new POIResultData();
                        data.setLogo(shopInfo.getLogo());
                        data.setName(shopInfo.getName());
                        data.setStoreId(shopId);
                        data.setBankList(bankShortNames);
                        data.setTitle(shopInfo.getBriefContent());
                        data.setSaleType(saleTypes);
                        favoriteStore.insertCollect(data);
                        showToast("收藏成功");
                        submitCollect();
                    }
                    updateCollectIcon();
                }
            }
            break;

		case R.id.shop_detail_bottom_good_btn:
            //用户点赞
			if (TextUtils.isEmpty(AppConfig.getInstance(this).getAtlToken())) {
				intent.setClass(ShopDetailActivity.this, LoginActivity.class);
				startActivity(intent);
			} else if (!TextUtils.isEmpty(shopId)) {
                if ("1".equals(shopInfo.getHasGood())) {
                    showToast("您已经点过一次赞了哦");
                    return;
                }

				// Icons change before the request is sent, and hasGood is set to "1" locally, so a
				// second tap stops at the check above without waiting for the server.
				goodBtn.setImageDrawable(getResources().getDrawable(R.drawable.xh_icon_done));
                goodBtnSecond.setImageDrawable(getResources().getDrawable(R.drawable.xh_icon_done));
				submitGood();
				shopInfo.setHasGood("1");
			}
			break;

        // Each error choice records its code from 0 to 4 and opens the confirm dialog before
        // dismissing the list; nothing is sent until the confirm button is pressed.
        case R.id.shoperror_no_favorable:
            errorKey = "shoperror_repeat";
            showErrorConfirm("确认没有优惠信息？");
            errorType = 0;

            errorDialog.dismiss();
            break;

		case R.id.shoperror_favorable:
            errorKey = "shoperror_favorableinfo";
			showErrorConfirm("确认优惠内容错误？");
			errorType = 1;
			errorDialog.dismiss();
			break;

        case R.id.shoperror_phone:
            errorKey = "shoperror_phone";
            showErrorConfirm("确认商户电话错误？");
            errorType = 2;
            errorDialog.dismiss();
            break;

        case R.id.shoperror_address:
            errorKey = "shoperror_address";
            showErrorConfirm("确认商户地址有误？");
            errorType = 3;
            errorDialog.dismiss();
            break;


        case R.id.shoperror_close:
            errorKey = "shoperror_close";
            showErrorConfirm("确认商家已关/停业/装修？");
            errorType = 4;
            errorDialog.dismiss();
            break;

        // Editing opens ShopCorrectActivity with the whole shop object as an extra, which putExtra
        // accepts only for a Serializable or Parcelable type. errorType becomes 5, but no
        // correction request is sent from here.
        case R.id.shoperror_modify:
            errorDialog.dismiss();
            intent.setClass(ShopDetailActivity.this, ShopCorrectActivity.class);
            intent.putExtra("shopData", shopInfo);
            intent.putExtra("shopId", shopId);
            startActivity(intent);
			errorType = 5;
			break;

		case R.id.shoperror_cancle:
			errorDialog.dismiss();
			break;

		case R.id.shoperror_notify_cancle:
			notifyDialog.dismiss();
			break;

		// Sends the code recorded by the last error choice, -1 if none was made.
		case R.id.shoperror_sure:
			notifyDialog.dismiss();
			submitCorrection(shopId, errorType);
			break;

		default:
			break;
        }

	}

    /**
     * 显示报错确认框
     * @param msg
     */
	public void showErrorConfirm(String msg) {
		notifyDialog = new AlertDialog.Builder(ShopDetailActivity.this).create();
		LayoutInflater inflater = LayoutInflater.from(ShopDetailActivity.this);
		View v = inflater.inflate(R.layout.alert_dialog_notify, null);
		TextView shopText = (TextView) v.findViewById(R.id.shop_error_type);
		shopText.setText(msg);
		v.findViewById(R.id.shoperror_notify_cancle).setOnClickListener(this);
		v.findViewById(R.id.shoperror_sure).setOnClickListener(this);
		notifyDialog.show();
		notifyDialog.setContentView(v);
	}

    /**
     * Both favorite icons follow the local store for the current shopId, not the server's answer.
     */
    private void updateCollectIcon() {
        if (favoriteStore.hasStoreId(shopId)) {
            collectBtn.setImageDrawable(getResources().getDrawable(R.drawable.sc_icon_done));
            collectBtnSecond.setImageDrawable(getResources().getDrawable(R.drawable.sc_icon_done));
        } else {
            collectBtn.setImageDrawable(getResources().getDrawable(R.drawable.shouc_icon));
            collectBtnSecond.setImageDrawable(getResources().getDrawable(R.drawable.shouc_icon));
        }
    }

    /**
     * 发送点赞请求
     */
    private void submitGood() {
		if (goodRequest == null || !goodRequest.isRunning()) {
			String url = AppConfig.getInstance(this).getDoPraiseUrl();
			String appid = AppConfig.getInstance(this).getAtlAppId();
			String tokenid = AppConfig.getInstance(this).getAtlToken();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("appId", appid);
			map.put("accessToken", tokenid);
			map.put("storeId", shopId);
			goodRequest = new com.ralbemex.net.IndexedXmlRequest(this, requestHandler, url, map);
			goodRequest.start();
		}
    }

    /**
     * 取消收藏
     */
    private void submitCancelCollect() {
        if (cancelCollectRequest == null || !cancelCollectRequest.isRunning()) {
            String url = AppConfig.getInstance(this).getCheapCollectDelUrl();
            String appid = AppConfig.getInstance(this).getAtlAppId();
            String tokenid = AppConfig.getInstance(this).getAtlToken();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("appId", appid);
            map.put("accessToken", tokenid);
            map.put("storeId", shopId);
            map.put("collectType", "0");
            cancelCollectRequest = new com.ralbemex.net.IndexedXmlRequest(this, requestHandler, url, map);
            cancelCollectRequest.start();
        }
    }

    /**
     * 收藏
     */
    private void submitCollect() {
        if (addCollectRequest == null || !addCollectRequest.isRunning()) {
            String url = AppConfig.getInstance(this).getCheapCollectAddUrl();
            String appid = AppConfig.getInstance(this).getAtlAppId();
            String tokenid = AppConfig.getInstance(this).getAtlToken();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("appId", appid);
            map.put("accessToken", tokenid);
            map.put("storeId", shopId);
            map.put("collectType", "0");
            addCollectRequest = new com.ralbemex.net.IndexedXmlRequest(this, requestHandler, url, map);
            addCollectRequest.start();
        }
    }

    /**
     * 信息报错
     */
    private void submitCorrection(String shopId, int errortype) {
		if (correctionRequest == null || !correctionRequest.isRunning()) {
			String errorurl = AppConfig.getInstance(this).getSubmitWrongUrl();
			correctionRequest = new WrongTypeRequest(this, requestHandler, errorurl, shopId, errortype, null);
			correctionRequest.start();
		}
    }

    /**
     * Built when the activity object is constructed, before onCreate, so it exists whenever a
     * request starts; every request in this class reports to it.
     */
    Handler requestHandler = new ShopDetailHandler(this);
}
