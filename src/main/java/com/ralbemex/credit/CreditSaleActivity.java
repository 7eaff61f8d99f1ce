/*
 * Builds a screen of card-holder deals that can be narrowed by bank, category, area and offer
 * type, and shown as a list page or a map page. onCreate first works out the starting bank and
 * category choices from intent extras and AppConfig and writes them into the shared static
 * poiSearchKey. It then registers a broadcast receiver and loads the animations that receiver
 * plays. Last, it builds four filter dropdowns into FilterTabView and a two-page pager. The bank,
 * category and row fields must be set before initViews, because the filters preselect rows from
 * them. The listener, handler and callback objects get this activity, and the receiver is
 * unregistered in onDestroy.
 */
package com.ralbemex.credit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.AVAnalytics;
import com.ralbemex.adapter.FragmentListPagerAdapter;
import com.ralbemex.data.CityAreaData;
import com.ralbemex.data.FilterItemData;
import com.ralbemex.data.RalbemexMap;
import com.ralbemex.data.POISearchkeyData;
import com.ralbemex.database.CityAreaDao;
import com.ralbemex.filter.FilterTabView;
import com.ralbemex.filter.FilterViewMulti;
import com.ralbemex.filter.FilterViewSingle;
import com.ralbemex.net.CommonParams;
import com.ralbemex.net.request.ApiRequest;
import com.ralbemex.ui.PageScroller;
import com.ralbemex.ui.RotatePageTransformer;
import com.ralbemex.ui.ViewPager;
import com.ralbemex.util.AppConfig;
import com.huishuakapa6.credit.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

public class CreditSaleActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Index 0 is the generic entry: initBankFilter gives it an empty key, and every other entry
     * gets a key looked up by its display name. A position in this array is also the child row
     * used as bankIndex in the "all banks" group.
     */
    public static final String[] bankNames = new String[]{"银行", "招商银行", "建设银行", "工商银行", "中国银行",
            "农业银行", "浦发银行", "兴业银行", "中信银行", "民生银行", "广发银行", "交通银行", "华夏银行", "上海银行",
            "光大银行", "北京银行", "平安银行", "包商银行", "花旗银行", "重庆银行", "渣打银行", "广州银行","天津银行","邮政储蓄"};
    /**
     * The categoryNames, channelKeys and categoryIcons arrays run in parallel and are indexed by
     * channelLevel1, so all three must keep the same length and order. The per-category child
     * lists built in initCategoryFilter must match them too. Entry 0, with an empty channel key,
     * means every category.
     */
    public static final String[] categoryNames = new String[]{"全部分类", "美食", "电影", "娱乐", "购物", "丽人", "汽车", "酒店", "生活", "航空"};
    public static final String[] channelKeys = new String[]{"", "CHNFOOD", "CHNMOVIE", "CHNAMUSE", "CHNBUY", "CHNLADY", "CHNCAR", "CHNHOTEL", "CHNLEFE", "CHNLAIR"};
    public static final int[] categoryIcons = new int[]{
        R.drawable.chn_left_all, R.drawable.chn_left_food, R.drawable.chn_left_movie, R.drawable.chn_left_ktv,
        R.drawable.chn_left_buy, R.drawable.chn_left_lady, R.drawable.chn_left_car, R.drawable.chn_left_hotel,
        R.drawable.chn_left_life, R.drawable.chn_left_air};
    /**
     * Public and static, so it is shared by every instance and keeps its values between visits.
     * onCreate overwrites the bank key only on some paths, and it always overwrites the level-1
     * channel and the city.
     */
    public static POISearchkeyData poiSearchKey = new POISearchkeyData();
    private Animation rootInAnim;
    private Animation rootOutAnim;
    private Animation titleInAnim;
    private Animation titleOutAnim;
    private View titleBar;
    private ViewPager viewPager;
    private TextView backText;
    private ImageView mapSwitch;
    FilterTabView filterTab;
    private FilterViewMulti bankFilter, categoryFilter, areaFilter;
    private FilterViewSingle sortFilter;
    CityAreaDao cityDataManager;
    FragmentLBSMap mapFragment;
    private FragmentLBSList listFragment;
    private ActionReceiver actionReceiver;
    private PageScroller pageScroller;
    private String cityKey;
    private final int requestCode = 4385;
    /**
     * False selects pager page 0 (the list), and true selects page 1 (the map).
     */
    private boolean mapMode = false;
    private ArrayList<View> filterViews = new ArrayList<View>();

    /**
     * Title shown on the first filter tab. It stays the generic word unless onCreate matches an
     * opened bank or selects the user's own banks.
     */
    private String bankTitle = "银行";
    /**
     * bankSelectType is the parent group in the bank filter (0 = all banks, 1 = my banks), and
     * bankIndex is the child row in that group. Both feed bankFilter.selectIndexes.
     */
    private int bankSelectType = 0;
    private int bankIndex = 0;
    /**
     * Category parent and child indexes taken from the intent and used to preselect the category
     * filter.
     */
    private int channelLevel1 = 0;
    private int channelLevel2 = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_sale);
        AVAnalytics.onEvent(CreditSaleActivity.this, "进入信用卡优惠首页");
        cityDataManager = CityAreaDao.getInstance(this);
        // The extra name is spelled exactly as the sender uses it. When it is absent or empty, the
        // stored bank filter key is used instead.
        String openBank = getIntent().getStringExtra("OPEN_BNAK_KEY");
        if(TextUtils.isEmpty(openBank)){
            openBank = AppConfig.getInstance(this).getBankFilterKey();
        }
        if (!TextUtils.isEmpty(openBank)) {
            if (!"FOCUSBANK_KEY".equals(openBank)) {// 打开的银行不是“关注的银行”
                poiSearchKey.setBankKey(openBank);
                bankSelectType = 0;
                // Maps the bank key to its display name, then scans bankNames for that name. For
                // example, a name equal to bankNames[2] gives bankIndex 2 and puts that name on
                // the tab. If no entry matches, bankIndex stays 0 and the generic title stays.
                String openBankName = RalbemexMap.getBankNameBySimplename(openBank);
                for(int i = 0; i < bankNames.length ; i++){
                    if(openBankName.equals(bankNames[i])){
                        this.bankIndex = i;
                        bankTitle = openBankName;
                        break;
                    }
                }
            } else {
                // The followed-banks key is only applied when the user has saved banks. Otherwise
                // nothing changes here, so group 0, row 0 and the generic title stay as they are.
                String userBanks = AppConfig.getInstance(this).getUserBank();
                if (!TextUtils.isEmpty(userBanks)) {
                    poiSearchKey.setBankKey(openBank);
                    bankSelectType = 1;
                    bankIndex = 0;
                    bankTitle = "我的银行";
                }
            }
        } else {
            // With no bank key at all, the search starts unfiltered by bank. If the user has saved
            // banks, it switches to the followed-banks group and ends with FOCUSBANK_KEY as the
            // bank key.
            String userbank = AppConfig.getInstance(this).getUserBank();
            poiSearchKey.setBankKey("");
            if (!TextUtils.isEmpty(userbank)) {
                poiSearchKey.setBankKey(openBank);
                bankSelectType = 1;
                bankIndex = 0;
                bankTitle = "我的银行";
                poiSearchKey.setBankKey("FOCUSBANK_KEY");
            }
        }
        // Both extras default to 0. channelLevel1 indexes channelKeys and categoryNames directly,
        // so a value outside 0 to 9 throws ArrayIndexOutOfBoundsException.
        channelLevel1 = getIntent().getIntExtra("CLASS_LEVLE1_KEY", 0);
        channelLevel2 = getIntent().getIntExtra("CLASS_LEVLE2_KEY", 0);
        poiSearchKey.setChannelKeyLv1(channelKeys[channelLevel1]);
        cityKey = AppConfig.getInstance(this).getCityCode();
        poiSearchKey.setCityKey(cityKey);

        // Handles four actions: the two animation triggers, a location refresh for the map, and a
        // rebuild of the bank filter after the user's card list changes.
        actionReceiver = new ActionReceiver();
        IntentFilter actionFilter = new IntentFilter();
        actionFilter.addAction("com.ralbemex.BC_START_RECOVER");
        actionFilter.addAction("com.ralbemex.BC_START_REDUCE");
        actionFilter.addAction("com.ralbemex.BC_NEWLOCATION");
        actionFilter.addAction("com.ralbemex.com.ACTION.MYCREDITCARD_REFRESH");
        registerReceiver(actionReceiver, actionFilter);

        // Loaded before any view exists because ActionReceiver may play them as soon as it is
        // registered.
        rootInAnim = AnimationUtils.loadAnimation(this, R.anim.root_in);
        rootOutAnim = AnimationUtils.loadAnimation(this, R.anim.root_out);
        titleInAnim = AnimationUtils.loadAnimation(this, R.anim.title_in);
        titleOutAnim = AnimationUtils.loadAnimation(this, R.anim.title_out);

        // backText is only assigned inside initViews, so the city name can only be set after it.
        // The area request is sent last, after initAreaFilter has already built the area list from
        // whatever the local database holds.
        initViews();
        backText.setText(AppConfig.getInstance(this).getCityName());
        loadAreaData(cityKey);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards the unregister so that it is only attempted when a receiver was created.
        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
        }
    }

    private void initViews() {
        titleBar = findViewById(R.id.creditsale_titlebar);
        backText = (TextView) findViewById(R.id.creditsale_back);
        backText.setOnClickListener(this);
        findViewById(R.id.creditsale_search).setOnClickListener(this);
        mapSwitch = (ImageView) findViewById(R.id.creditsale_mapswitch);
        mapSwitch.setOnClickListener(this);

        filterTab = (FilterTabView) findViewById(R.id.creditsale_filtertab);
        initFilters();

        viewPager = (ViewPager) findViewById(R.id.creditsale_viewpager);
        initViewPager();
    }

    private void initViewPager() {
        // With sliding disabled, pages are switched through updatePage, which the map switch
        // button triggers.
        viewPager.setSlideDisable(true);
        // Replaces the pager's field "mScroller" with a PageScroller by reflection. If the lookup fails,
        // the exception is only printed, pageScroller stays null and no fixed duration is set.
        try {//设置固定页面切换时间500ms
            Field mScroller;
            mScroller = android.support.v4.view.ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            pageScroller = new PageScroller(viewPager.getContext(), new AccelerateInterpolator());
            mScroller.set(viewPager, pageScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (pageScroller != null) {
            pageScroller.setScrollDuration(500);
        }
        // The page transformer and the 500 ms scroller together make the list/map switch an
        // animated rotation.
        viewPager.setPageTransformer(true, new RotatePageTransformer());
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        mapFragment = new FragmentLBSMap();
        listFragment = new FragmentLBSList();
        // The order of adding fixes the page indexes: the list is page 0 and the map is page 1,
        // which updatePage and mapMode rely on.
        fragments.add(listFragment);
        fragments.add(mapFragment);
        viewPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.setOnPageChangeListener(new SalePageChangeListener(this));
        // A limit of 2 keeps both fragments alive, so the map and the list keep their state across
        // switches.
        viewPager.setOffscreenPageLimit(2);
        // Syncs the switch icon and the current page with mapMode, which is false at this point,
        // so the list shows first.
        updatePage();

    }

    /**
     * The icon shown is the one for the current page: the map page shows main_tab_map and the list
     * page shows main_tab_list.
     */
    private void updatePage() {
        if (mapMode) {
            mapSwitch.setImageResource(R.drawable.main_tab_map);
            viewPager.setCurrentItem(1);
        } else {
            mapSwitch.setImageResource(R.drawable.main_tab_list);
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * filterViews is filled in bank, category, area, sort order, and that order must match the
     * titles list passed to setMenuItems. The area view is added empty and only gets its data from
     * initAreaFilter afterwards.
     */
    private void initFilters() {
        //bank list
        bankFilter = new FilterViewMulti(this);
        initBankFilter();
        filterViews.add(bankFilter);

        //category list
        categoryFilter = new FilterViewMulti(this);
        initCategoryFilter();
        filterViews.add(categoryFilter);

        //area list
        areaFilter = new FilterViewMulti(this);
        filterViews.add(areaFilter);
        //sort list
        sortFilter = new FilterViewSingle(this);
        initSortFilter();
        filterViews.add(sortFilter);

        initAreaFilter();
        ArrayList<String> titles = new ArrayList<String>();
        titles.add("银行");
        // The category tab opens titled with the category chosen by the intent, and the bank tab's
        // generic title is then replaced by bankTitle.
        titles.add(categoryNames[channelLevel1]);
        titles.add("附近");
        titles.add("全部优惠");
        filterTab.setMenuItems(titles, filterViews);
        filterTab.setFirstMenuTitle(bankTitle);
    }

    //银行列表的初始化
    private void initBankFilter() {
        // bankList becomes ["我的银行", each saved bank's name from the '#'-separated ids, "编辑关注"].
        // With no saved banks it holds only the edit entry.
        ArrayList<String> bankList = new ArrayList<String>();
        String userbank = AppConfig.getInstance(this).getUserBank();
        if (!TextUtils.isEmpty(userbank)) {
            bankList.add("我的银行");
            if (!TextUtils.isEmpty(userbank)) {
                String[] ids = userbank.split("#");
                for (int i = 0; i < ids.length; i++) {
                    bankList.add(RalbemexMap.getBankInfoById(ids[i]).getName());
                }
            }
        }
        bankList.add("编辑关注");
        // The count removes the two fixed entries. For example, saved banks "3#7" give a list of
        // size 4 and the label "我的银行(2)". With no saved banks, size 1 gives max(-1, 0) = 0.
        String[] parentItemsText = new String[]{
                "全部银行",
                "我的银行(" + Math.max(bankList.size() - 2, 0) + ")"
        };
        ArrayList<FilterItemData> parentItems = new ArrayList<FilterItemData>();
        for (int i = 0; i < parentItemsText.length; i++) {
            FilterItemData fi = new FilterItemData();
            fi.setTitle(parentItemsText[i]);
            fi.setKey("");
            fi.setIsParent(true);
            parentItems.add(fi);
        }
        ArrayList<ArrayList<FilterItemData>> listChildItems = new ArrayList<ArrayList<FilterItemData>>();

        //全部银行
        ArrayList<FilterItemData> allBankItems = new ArrayList<FilterItemData>();
        for (int i = 0; i < bankNames.length; i++) {
            FilterItemData fi = new FilterItemData();
            fi.setTitle(bankNames[i]);
            if (i == 0) {
                fi.setKey("");
            } else {
                fi.setKey(RalbemexMap.getBankSimpleNameByName(bankNames[i]));
            }
            fi.setIsParent(false);
            allBankItems.add(fi);
        }
        // Group 0 (all banks) has one child per bankNames entry, so bankIndex from onCreate points
        // straight into it.
        listChildItems.add(allBankItems);


        //我的银行
        ArrayList<FilterItemData> myBankItems = new ArrayList<FilterItemData>();
        // With no saved banks, the "my banks" group holds only the edit entry, keyed EDITBANK_KEY.
        if (1 == bankList.size()) {
            FilterItemData fi = new FilterItemData();
            fi.setKey("EDITBANK_KEY");
            fi.setTitle(bankList.get(0));
            fi.setIsParent(false);
            myBankItems.add(fi);
        } else {
            // The first row gets FOCUSBANK_KEY (all followed banks), the last gets EDITBANK_KEY,
            // and each row in between gets its bank key. For "3#7" the keys are FOCUSBANK_KEY, key
            // of bank 3, key of bank 7, EDITBANK_KEY.
            for(int i=0;i<bankList.size();i++){
                FilterItemData fi = new FilterItemData();
                fi.setTitle(bankList.get(i));
                if(i==0){
                    fi.setKey("FOCUSBANK_KEY");
                }else if(bankList.size()-1 == i){
                    fi.setKey("EDITBANK_KEY");
                }else{
                    fi.setKey(RalbemexMap.getBankSimpleNameByName(bankList.get(i)));
                }
                fi.setIsParent(false);
                myBankItems.add(fi);
            }
        }
        listChildItems.add(myBankItems);
        bankFilter.setData(parentItems, listChildItems);
        // Preselects the group and row chosen in onCreate. When the bank filter is rebuilt after a
        // refresh broadcast, these are still the values from onCreate, because this class never
        // updates them.
        bankFilter.selectIndexes(bankSelectType, bankIndex);
        bankFilter.setFilterViewListener(new SaleFilterListener(this));
    }

    //分类列表控件初始化
    private void initCategoryFilter() {
        // subTitles and subKeys are parallel, one entry per category in categoryNames order. Each
        // title array must match its key array in length, because the loop below reads both with
        // the same index.
        ArrayList<String[]> subTitles = new ArrayList<String[]>();
        ArrayList<String[]> subKeys = new ArrayList<String[]>();
        //全部分类
        subTitles.add(new String[]{});
        subKeys.add(new String[]{});

        //美食
        subTitles.add(new String[]{"全部美食", "小吃快餐", "咖啡", "火锅", "日韩料理", "蛋糕甜点", "自助餐", "烧烤", "西餐", "粤菜", "川湘菜", "新疆菜", "江浙菜", "其他"});
        // In each category, the first child has an empty key, which selects the whole category.
        subKeys.add(new String[]{"", "KC", "KF", "HG", "RHLL", "DGTD", "ZZ", "SK", "XC", "YC", "CXC", "XJC", "JZC", "OTHER"});


        //电影
        subTitles.add(new String[]{});
        subKeys.add(new String[]{});

        //娱乐
        subTitles.add(new String[]{"全部娱乐", "KTV", "酒吧", "足疗按摩", "运动健身", "旅游", "其他"});
        subKeys.add(new String[]{"", "KTV", "JIUB", "ZL", "YDJS", "LVU", "OTHER"});

        //购物
        subTitles.add(new String[]{"全部购物", "百货超市", "数码电器", "家居装潢", "网购", "其他"});
        subKeys.add(new String[]{"", "BH", "SHUM", "JIAZ", "WGOU", "OTHER"});

        //丽人
        subTitles.add(new String[]{"全部丽人", "美发", "美容spa", "写真", "瑜伽", "其他"});
        subKeys.add(new String[]{"", "MF", "SPA", "XZ", "YUJ", "OTHER"});

        //汽车
        subTitles.add(new String[]{"全部汽车", "汽车维修美容", "汽车保险", "加油", "其他"});
        subKeys.add(new String[]{"", "MEIR", "BAOX", "JIAY", "OTHER"});

        //酒店
        subTitles.add(new String[]{"全部酒店", "星级酒店", "快捷酒店", "其他"});
        subKeys.add(new String[]{"", "XINGJ", "KJIE", "OTHER"});

        //生活
        subTitles.add(new String[]{"全部生活", "培训课程", "医疗保健", "母婴亲子", "其他"});
        subKeys.add(new String[]{"", "PEIX", "YIL", "MUY", "OTHER"});

        //航空
        subTitles.add(new String[]{"全部航空", "机票优惠", "机场专车", "其他"});
        subKeys.add(new String[]{"", "JIP", "ZC", "OTHER"});

        ArrayList<FilterItemData> parentItems = new ArrayList<FilterItemData>();
        ArrayList<ArrayList<FilterItemData>> listChildItems = new ArrayList<ArrayList<FilterItemData>>();
        for (int i = 0; i < categoryNames.length; i++) {
            FilterItemData fi = new FilterItemData();
            fi.setTitle(categoryNames[i]);
            fi.setKey(channelKeys[i]);
            fi.setLeftIcorn(categoryIcons[i]);
            fi.setIsParent(true);
            parentItems.add(fi);
            // 构造当前项目的二级菜单
            ArrayList<FilterItemData> childItems = new ArrayList<FilterItemData>();
            String[] childTitles = subTitles.get(i);
            String[] childKeys = subKeys.get(i);
            for (int j = 0; j < childTitles.length; j++) {
                FilterItemData child = new FilterItemData();
                child.setTitle(childTitles[j]);
                child.setKey(childKeys[j]);

                child.setIsParent(false);
                childItems.add(child);
            }
            listChildItems.add(childItems);
        }
        categoryFilter.setData(parentItems, listChildItems);
        // Preselects the category and subcategory passed in the intent, the same values that were
        // used for the tab title.
        categoryFilter.selectIndexes(channelLevel1, channelLevel2);
        categoryFilter.setFilterViewListener(new CreditSaleChannelListener(this));
    }

    final void initAreaFilter() {
        // Top-level districts of the current city come from the local area table. If there are
        // none, the method returns early and the area filter gets no data.
        ArrayList<CityAreaData> cityAreaDatas = cityDataManager.getAreasByParentId(cityKey);
        int areaStartIndex = 0;
        if (cityAreaDatas.size() < 1) {
            return;
        }
        ArrayList<FilterItemData> parentItems = new ArrayList<FilterItemData>();
        // The "附近" (nearby) parent only exists when the GPS city matches the chosen city.
        // areaStartIndex counts the leading parents that are not districts: 1 without nearby and 2
        // with it.
        if (AppConfig.getInstance(this).isGpsCityMatched()) {
            FilterItemData nearItem = new FilterItemData();
            nearItem.setIsParent(true);
            nearItem.setKey("NEARKEY");
            nearItem.setTitle("附近");
            parentItems.add(nearItem);
            areaStartIndex++;
        }

        FilterItemData allItem = new FilterItemData();
        allItem.setIsParent(true);
        allItem.setKey("");
        allItem.setTitle("全城");
        parentItems.add(allItem);
        areaStartIndex++;

        for (CityAreaData areaData : cityAreaDatas) {
            FilterItemData areaItem = new FilterItemData();
            areaItem.setTitle(areaData.getName());
            areaItem.setKey(areaData.getId());
            areaItem.setIsParent(true);
            parentItems.add(areaItem);
        }
        ArrayList<ArrayList<FilterItemData>> listChildItems = new ArrayList<ArrayList<FilterItemData>>();
        // listChildItems must line up with parentItems. So the nearby children, when present, come
        // first, then an empty list for the whole city, then one list for each district.
        if (AppConfig.getInstance(this).isGpsCityMatched()) {
            //附近
            String[] nearTitles = {"附近", "500米", "1000米", "2000米"};
            String[] nearKeys = {"", "NEARKEY1", "NEARKEY2", "NEARKEY3"};
            ArrayList<FilterItemData> nearItems = new ArrayList<FilterItemData>();
            for (int i = 0; i < nearTitles.length; i++) {
                FilterItemData fi = new FilterItemData();
                fi.setTitle(nearTitles[i]);
                fi.setKey(nearKeys[i]);
                fi.setIsParent(false);
                nearItems.add(fi);
            }
            listChildItems.add(nearItems);
        }
        ArrayList<FilterItemData> childItem = new ArrayList<FilterItemData>();
        listChildItems.add(childItem);//全城无二级子菜单
        FilterItemData wholeDistrictItem;
        // Only parents from areaStartIndex onward are districts. For example, with nearby and 3
        // districts there are 5 parents, i runs from 2 to 4, and the child lists number 1 + 1 + 3
        // = 5.
        for (int i=areaStartIndex; i<parentItems.size(); i++) {
            ArrayList<FilterItemData> secondItem = new ArrayList<FilterItemData>();
            // The district id stored as the parent's key is used as the parent id to fetch its
            // sub-areas.
            ArrayList<CityAreaData> subAreaList = cityDataManager.getAreasByParentId(parentItems.get(i).getKey());
            wholeDistrictItem = new FilterItemData();
            wholeDistrictItem.setTitle(parentItems.get(i).getTitle());
            // Each district's list starts with an entry that has an empty key and the district's
            // own name, meaning the whole district.
            wholeDistrictItem.setKey("");
            wholeDistrictItem.setIsParent(false);
            secondItem.add(wholeDistrictItem);

            for (CityAreaData area : subAreaList) {
                FilterItemData areaItem = new FilterItemData();
                areaItem.setTitle(area.getName());
                areaItem.setKey(area.getId());
                areaItem.setIsParent(false);
                secondItem.add(areaItem);
            }
            listChildItems.add(secondItem);
        }
        areaFilter.setData(parentItems, listChildItems);
        areaFilter.setFilterViewListener(new CreditSaleLocationListener(this));
    }

    /**
     * 排序列表
     */
    public void initSortFilter() {
        // Titles, keys and icons are parallel arrays of nine entries. The first entry has an empty
        // key, which means every offer type.
        String[] arrSortTitle = {"全部优惠", "打折", "立减", "免单", "特价", "赠送(礼品、积分、服务)", "积分兑换", "代金券", "返现"};
        String[] arrSortKey = {"", "DZ", "LJ", "MD", "TJ", "ZS", "JF", "DJ", "FX"};
        int iconId[] = {R.drawable.filter_other_all, R.drawable.filter_other_dz, R.drawable.filter_other_lj, R.drawable.filter_other_md,
                R.drawable.filter_other_tj, R.drawable.filter_other_zs, R.drawable.filter_other_jf, R.drawable.filter_other_dj,
                R.drawable.filter_other_fx};
        ArrayList<FilterItemData> sortData = new ArrayList<FilterItemData>();
        for (int i = 0; i < arrSortTitle.length; i++) {
            FilterItemData fi = new FilterItemData();
            fi.setTitle(arrSortTitle[i]);
            fi.setKey(arrSortKey[i]);
            fi.setLeftIcorn(iconId[i]);
            sortData.add(fi);
        }
        sortFilter.setData(sortData);
        sortFilter.setOnSingleFilterItemClick(new CreditSaleTypeListener(this));
    }

    //fragment
    public void refreshFragments() {
        // Each fragment is null-checked, so this call does nothing for a fragment that has not
        // been created yet.
        if (mapFragment != null) {
            mapFragment.refreshLocation();
        }
        if (listFragment != null) {
            listFragment.finishLoad();
        }
    }

    //load area data
    private void loadAreaData(final String cityKey) {
        String url = AppConfig.getInstance(this).getAreaUrl();
        // The city code is sent as the "ipareaid" header along with the common parameters.
        // CityAreaResponseCallback gets this activity and the same city key.
        HashMap<String, String> params = CommonParams.buildCommonParams(this);
        params.put("ipareaid", cityKey);

        new ApiRequest.Builder().setUrl(url).setHeaders(params).enqueue(new CityAreaResponseCallback(this,cityKey));
    }

    @Override
    public void onClick(View v) {
        // The intent is only started for the search case. FLAG_ACTIVITY_NEW_TASK is set on it
        // before it is used.
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        switch (v.getId()) {
            case R.id.creditsale_back:
                this.finish();
                break;
            case R.id.creditsale_search:
                intent.setClass(CreditSaleActivity.this, SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.creditsale_mapswitch:
                // Each press flips between the list and map pages. updatePage also swaps the icon
                // to match.
                mapMode = !mapMode;
                updatePage();
                break;
            default:
                break;
        }
    }

    /**
     * The receiver is registered without a handler, so onReceive runs on the main thread and can
     * touch the views directly. Actions other than the four handled ones are ignored.
     */
    private class ActionReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // REDUCE slides the title bar out and plays the root-in animation on the pager.
                // RECOVER plays the reverse pair.
                if ("com.ralbemex.BC_START_REDUCE".equals(intent.getAction())) {
                    titleBar.startAnimation(titleOutAnim);
                    viewPager.startAnimation(rootInAnim);
                } else if ("com.ralbemex.BC_START_RECOVER".equals(intent.getAction())) {
                    titleBar.startAnimation(titleInAnim);
                    viewPager.startAnimation(rootOutAnim);
                } else if ("com.ralbemex.BC_NEWLOCATION".equals(intent.getAction())) {
                    if (mapFragment != null) {
                        mapFragment.refreshLocation();
                    }
                }else if("com.ralbemex.com.ACTION.MYCREDITCARD_REFRESH".equals(intent.getAction())){
                    // Rebuilds the bank filter so that a changed list of saved banks shows up. The
                    // selection is reapplied from the fields set in onCreate.
                    initBankFilter();
                }
            }
        }
    }

    Handler handler = new SaleHandler(this);
}
