package com.ralbemex.credit;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.SupportMapFragment;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.huishuakapa6.credit.R;
import com.ralbemex.data.POISearchkeyData;
import com.ralbemex.database.CollectDao;
import com.ralbemex.stubserver.Route;
import com.ralbemex.util.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The offers side reached from the home tab's 享优惠 entry: the offers page, the offers by
 * category, a shop's details (praise, collect, error report) and the supermarket posters, run
 * against the replacement server (data/offers.json).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OfferTest {

    private AppRun app;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        app = new AppRun();
        // the nearby offers' search key is static: a new start begins with none
        CreditSaleActivity.poiSearchKey = new POISearchkeyData();
        controller = AppRun.startMain();
        main = controller.get();
    }

    @After
    public void stop() {
        app.server.stop();
    }

    /** The offers page as the home tab's 享优惠 entry opens it, once its sections have loaded. */
    private EnjoyFavorableActivity openOffers() {
        EnjoyFavorableActivity offers = Robolectric.buildActivity(EnjoyFavorableActivity.class,
                new Intent(main, EnjoyFavorableActivity.class)).setup().get();
        assertTrue(AppRun.waitFor(() -> AppRun.text(offers.getWindow().getDecorView()).contains("海底捞")));
        return offers;
    }

    private static String text(android.app.Activity activity) {
        return AppRun.text(activity.getWindow().getDecorView());
    }

    private void signIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phonenumberinput)).setText("13812346721");
        ((EditText) login.findViewById(R.id.passwordinput)).setText("zw123456");
        login.findViewById(R.id.loginbtn).performClick();
        assertTrue(AppRun.waitFor(login::isFinishing));
    }

    private ShopDetailActivity openFirstFoodShop(EnjoyFavorableActivity offers) {
        ((GridView) offers.findViewById(R.id.favorable_cate_gridview)).getChildAt(0).performClick();
        ShopDetailActivity shop = AppRun.follow(offers, ShopDetailActivity.class).get();
        assertTrue(AppRun.waitFor(() -> text(shop).contains("活动时间")));
        return shop;
    }

    @Test
    public void offersPageShowsTheCitysShopsSupermarketsAndCouponShops() {
        String shown = text(openOffers());
        assertTrue(shown, shown.contains("海底捞火锅(国贸店)\n招行信用卡周三五折\n建行卡满200立减50"));
        assertTrue(shown, shown.contains("北京饭店"));
        assertTrue(shown, shown.contains("沃尔玛\n周末特价 低至5折"));
        assertTrue(shown, shown.contains("肯德基\n早餐套餐立减5元"));
        // one shop per business, and none of another city
        assertFalse(shown, shown.contains("海底捞火锅(西单店)"));
        assertFalse(shown, shown.contains("外滩茂悦大酒店"));
    }

    @Test
    public void aSectionsMoreOpensTheOffersOfItsCategoryAndCity() {
        EnjoyFavorableActivity offers = openOffers();
        offers.findViewById(R.id.favorable_cate_more).performClick();
        CreditSaleActivity sale = AppRun.follow(offers, CreditSaleActivity.class).get();
        assertTrue(text(sale).contains("美食"));
        assertEquals("CHNFOOD", CreditSaleActivity.poiSearchKey.getChannelKeyLv1());
        // the area filter's districts of the city come from the server
        assertTrue(AppRun.waitFor(() -> sale.cityDataManager.getAreasByParentId("100").size() == 3));
        assertEquals("国贸", sale.cityDataManager.getAreasByParentId("1001").get(0).getName());
    }

    /** The business's store nearest to the device's position, its offers and the other stores. */
    @Test
    public void aShopShowsEachBanksOfferAndItsOtherStores() {
        ShopDetailActivity shop = openFirstFoodShop(openOffers());
        String shown = text(shop);
        assertTrue(shown, shown.startsWith("海底捞火锅(西单店)"));
        assertTrue(shown, shown.contains("招行信用卡周三五折\n活动时间:2026-07-01至2027-06-30\n每周三持招行信用卡消费享五折"));
        assertTrue(shown, shown.contains("其他分店(2)\n北京市朝阳区建国门外大街1号国贸商城B1"));
    }

    @Test
    public void aSignedInUserPraisesAShopOnceAndCollectsIt() {
        signIn();
        EnjoyFavorableActivity offers = openOffers();
        ShopDetailActivity shop = openFirstFoodShop(offers);
        shop.findViewById(R.id.shop_detail_bottom_good_btn).performClick();
        // the store nearest to the device (70102) is not among the user's collected stores that
        // the sign-in brought: the first tap collects it, the second takes it out again
        shop.findViewById(R.id.shop_detail_bottom_collect_btn).performClick();
        assertTrue(AppRun.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(CollectDao.getInstance(shop).hasStoreId("70102"));
        shop.findViewById(R.id.shop_detail_bottom_collect_btn).performClick();
        assertTrue(AppRun.waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast())));
        // each answered call (praise, collect twice) has the screen announce COLLECT_REFRESH
        assertTrue(AppRun.waitFor(() -> shadowOf(shop.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "COLLECT_REFRESH".equals(i.getAction())).count() == 3));
        assertFalse(CollectDao.getInstance(shop).hasStoreId("70102"));

        // the praise is kept by the server: the shop opened again shows it as given
        ShopDetailActivity again = openFirstFoodShop(offers);
        again.findViewById(R.id.shop_detail_bottom_good_btn).performClick();
        assertEquals("您已经点过一次赞了哦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWrongPhoneNumberIsReported() {
        ShopDetailActivity shop = openFirstFoodShop(openOffers());
        shop.findViewById(R.id.errorinfo_correction).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.shoperror_phone).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(AppRun.text(confirm.getWindow().getDecorView()).contains("确认商户电话错误？"));
        confirm.findViewById(R.id.shoperror_sure).performClick();
        assertTrue(AppRun.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("提交成功")));
    }

    @Test
    public void aSupermarketShowsItsPostersByDate() {
        EnjoyFavorableActivity offers = openOffers();
        ((GridView) offers.findViewById(R.id.favorable_class_gridview)).getChildAt(3).performClick();
        SupermarketListActivity markets = AppRun.follow(offers, SupermarketListActivity.class).get();
        assertTrue(AppRun.waitFor(() -> text(markets).contains("沃尔玛\n12.10-12.31\n周末特价 低至5折")));
        ListView list = (ListView) markets.findViewById(R.id.supermarket_list);
        list.performItemClick(list.getChildAt(1), 1, 0);
        SuperMarketPhotoViewActivity photos = AppRun.follow(markets, SuperMarketPhotoViewActivity.class).get();
        assertTrue(AppRun.waitFor(() -> text(photos).contains("12.10-12.20\n12.21-12.31")));
    }

    @Test
    public void theOffersNewsListsEachBanksNews() {
        EnjoyFavorableActivity offers = openOffers();
        ((GridView) offers.findViewById(R.id.favorable_class_gridview)).getChildAt(1).performClick();
        FavorableInfoListActivity news = AppRun.follow(offers, FavorableInfoListActivity.class).get();
        // the first four of the six fill the screen
        assertTrue(AppRun.waitFor(() -> text(news).contains("326\n154\n98\n77")));
    }

    /** The home tab's 立减 entry opens the news of one bank (actionType 9, param01 the bank id). */
    @Test
    public void oneBanksNewsListsOnlyThatBanksNews() {
        Intent intent = new Intent(main, FavorableInfoListActivity.class).putExtra("bankId", "3");
        FavorableInfoListActivity news = Robolectric.buildActivity(FavorableInfoListActivity.class, intent).setup().get();
        assertTrue(AppRun.waitFor(() -> text(news).contains("233")));
        String shown = text(news);
        assertTrue(shown, shown.contains("光大银行"));
        assertFalse(shown, shown.contains("326"));
    }

    @Test
    public void theCouponShopsShowHowManyCouponsEachHas() {
        EnjoyFavorableActivity offers = openOffers();
        ((GridView) offers.findViewById(R.id.favorable_class_gridview)).getChildAt(2).performClick();
        CouponShopActivity shops = AppRun.follow(offers, CouponShopActivity.class).get();
        assertTrue(AppRun.waitFor(() -> text(shops).contains("肯德基\n共2张券\n麦当劳\n共2张券\n必胜客\n共1张券")));
    }

    @Test
    public void aShopsAddressOpensItsMap() {
        ShopDetailActivity shop = openFirstFoodShop(openOffers());
        shop.findViewById(R.id.shop_detail_address1).performClick();
        LBSMapActivity map = AppRun.follow(shop, LBSMapActivity.class).get();
        assertTrue(text(map).contains("海底捞火锅(国贸店)"));
        assertFalse(map.isFinishing());
    }

    @Test
    public void theOffersCityLabelOpensTheCityPicker() {
        EnjoyFavorableActivity offers = openOffers();
        offers.findViewById(R.id.favorable_citylocation).performClick();
        AppRun.follow(offers, CityPickerActivity.class);
    }

    /** Without a matched GPS position no route is searched, so the loading shown for it is closed. */
    @Test
    public void aShopsMapWithNoMatchedPositionClosesItsLoadingOnADriveTap() {
        ShopDetailActivity shop = openFirstFoodShop(openOffers());
        shop.findViewById(R.id.shop_detail_address1).performClick();
        LBSMapActivity map = AppRun.follow(shop, LBSMapActivity.class).get();
        map.findViewById(R.id.lbsmap_car).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aShopsOtherStoresAreListed() {
        ShopDetailActivity shop = openFirstFoodShop(openOffers());
        shop.findViewById(R.id.detail_other).performClick();
        OtherShopActivity stores = AppRun.follow(shop, OtherShopActivity.class).get();
        assertTrue(AppRun.waitFor(() -> text(stores).contains("建国门外大街1号国贸商城B1\n北京市西城区西单北大街131号")));
    }

    @Test
    public void aShopsDetailsAreCorrected() {
        ShopDetailActivity shop = openFirstFoodShop(openOffers());
        shop.findViewById(R.id.errorinfo_correction).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.shoperror_modify).performClick();
        ShopCorrectActivity correct = AppRun.follow(shop, ShopCorrectActivity.class).get();
        assertEquals("010-58301234", ((EditText) correct.findViewById(R.id.shoperror_shop_phone)).getText().toString());
        ((EditText) correct.findViewById(R.id.shoperror_shop_address)).setText("北京市西城区西单北大街131号大悦城7层");
        ((EditText) correct.findViewById(R.id.shoperror_shop_phone)).setText("010-58305678");
        List<String> phones = new ArrayList<String>();
        Route report = app.server.route("/credit/submitWrong.go");
        app.server.route("/credit/submitWrong.go", req -> {
            phones.add(req.param("phone"));
            return report.answer(req);
        });
        correct.findViewById(R.id.shoperror_btn_submit).performClick();
        assertTrue(AppRun.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("提交成功")));
        assertEquals("[010-58305678]", phones.toString());
    }

    private WeChatArticleListActivity openArticles() {
        WeChatArticleListActivity articles = Robolectric.buildActivity(WeChatArticleListActivity.class,
                new Intent(main, WeChatArticleListActivity.class)).setup().get();
        assertTrue(AppRun.waitFor(() -> text(articles).contains("交通银行")));
        return articles;
    }

    @Test
    public void theArticlesListShowsTheNewestFirst() {
        String shown = text(openArticles());
        assertTrue(shown, shown.contains("招行信用卡：周三五折美食攻略\n招商银行\n1208\n326\n建行龙卡"));
    }

    @Test
    public void aSignedInUsersPraiseOfAnArticleIsKept() {
        signIn();
        WeChatArticleListActivity articles = openArticles();
        articles.findViewById(R.id.good_num).performClick();
        assertTrue(AppRun.waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(text(articles).contains("1209"));

        // opened again, the list knows the article is praised: a tap takes the praise back
        openArticles().findViewById(R.id.good_num).performClick();
        assertTrue(AppRun.waitFor(() -> "取消点赞成功".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** The nearby offers of a section's more, as AMap's cloud search (the replacement server) gives them. */
    private CreditSaleActivity openNearbyOffers() {
        EnjoyFavorableActivity offers = openOffers();
        offers.findViewById(R.id.favorable_cate_more).performClick();
        CreditSaleActivity sale = AppRun.follow(offers, CreditSaleActivity.class).get();
        assertTrue(AppRun.waitFor(() -> text(sale).contains("全聚德(前门店)")));
        return sale;
    }

    /** Around the city's centre, nearest first; a district narrows the list to its shops. */
    @Test
    public void theNearbyOffersListTheCitysShopsNearestFirstAndByDistrict() {
        CreditSaleActivity sale = openNearbyOffers();
        String shown = text(sale);
        assertTrue(shown, shown.contains("全聚德(前门店)\n建行信用卡8.8折"));
        assertTrue(shown, shown.indexOf("庆丰包子铺(前门店)") < shown.indexOf("全聚德(前门店)")
                && shown.indexOf("全聚德(前门店)") < shown.indexOf("庆丰包子铺(王府井店)"));
        new CreditSaleLocationListener(sale).onFilterSelected("西城区", "1002", "");
        assertTrue(AppRun.waitFor(() -> !text(sale).contains("全聚德(前门店)")));
        assertTrue(text(sale).contains("海底捞火锅(西单店)"));
    }

    /** The map page, zoomed out, marks the city's zones with shops around its centre. */
    @Test
    public void theNearbyOffersMapMarksTheZonesWithShopsAroundItsCentre() {
        CreditSaleActivity sale = openNearbyOffers();
        sale.findViewById(R.id.creditsale_mapswitch).performClick();
        AMap map = ((MapView) sale.findViewById(R.id.lbsmap_mapview)).getMap();
        map.moveCamera(CameraUpdateFactory.zoomTo(13));
        sale.findViewById(R.id.lbsmap_radar).performClick();
        // zoomed out, the map asks its middle table: a mark for each zone that has shops around
        // (前门, 王府井, 西单, 国贸, 三里屯), at the zone's own point
        assertTrue(AppRun.waitFor(() -> map.getMapScreenMarkers().size() == 5));
        List<LatLng> marked = new ArrayList<LatLng>();
        for (Marker marker : map.getMapScreenMarkers()) {
            marked.add(marker.getPosition());
        }
        assertTrue(marked.toString(), marked.contains(new LatLng(39.914, 116.411)) && marked.contains(new LatLng(39.909, 116.459)));
    }

    /** The device's GPS fix reaches the home tab's location listener, in AMap's coordinates. */
    @Test
    public void theDevicesPositionReachesTheApp() {
        assertTrue(AppRun.waitFor(() -> !AppConfig.getInstance(main).getCityGps().isEmpty()));
        String[] position = AppConfig.getInstance(main).getCityGps().split(",");
        assertEquals(39.905, Double.parseDouble(position[0]), 0.0005);
        assertEquals(116.405, Double.parseDouble(position[1]), 0.0005);
        assertEquals("gps", FragmentMain.mapLocation.getProvider());
    }

    /** No shop has a 免单 offer: the list is empty, and its button sends one in. */
    @Test
    public void anOfferIsSentInFromTheEmptyOffersList() {
        CreditSaleActivity sale = openNearbyOffers();
        new CreditSaleTypeListener(sale).onItemClick("免单", "MD");
        assertTrue(AppRun.waitFor(() -> text(sale).contains("暂无优惠信息")));
        sale.findViewById(R.id.upfavorable_nodata).performClick();
        UpFavorableActivity up = AppRun.follow(sale, UpFavorableActivity.class).get();
        ((EditText) up.findViewById(R.id.upload_favorable_shopname)).setText("小肥羊(望京店)");
        ((EditText) up.findViewById(R.id.upload_favorable_favorableinfo)).setText("招行卡周五8折");
        up.findViewById(R.id.upload_favorable_btn_submit).performClick();
        assertTrue(AppRun.waitFor(() -> "添加优惠成功".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** The map button of a bank's branches searches the bank's places around the position (AMap's POI search). */
    @Test
    public void theBanksPlacesAroundThePositionAreMarkedNearestFirst() {
        Intent open = new Intent(main, BankAddrListActivity.class).putExtra("bankId", "21");
        BankAddrListActivity branches = Robolectric.buildActivity(BankAddrListActivity.class, open).setup().get();
        branches.findViewById(R.id.header_right_img).performClick();
        PoiAroundSearchActivity search = AppRun.follow(branches, PoiAroundSearchActivity.class).get();
        AMap map = ((SupportMapFragment) search.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        assertTrue(AppRun.waitFor(() -> map.getMapScreenMarkers().size() == 4));
        StringBuilder marked = new StringBuilder();
        for (Marker marker : map.getMapScreenMarkers()) {
            marked.append(marker.getTitle()).append('\n');
        }
        // the Shanghai branch is beyond the search's 10 km
        assertEquals("招商银行王府井支行\n招商银行东单支行\n招商银行北京分行营业部\n招商银行国贸支行\n", marked.toString());
    }

    /** A topic (its screen is started with TOPIC_ID by the quick entries of FragmentVoucher). */
    @Test
    public void aTopicShowsItsStoresOffers() {
        Intent intent = new Intent(main, TopicDetailActivity.class).putExtra("TOPIC_ID", "301");
        TopicDetailActivity topic = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
        assertTrue(AppRun.waitFor(() -> text(topic).contains("海底捞火锅(西单店)")));
        String shown = text(topic);
        assertTrue(shown, shown.contains("京城火锅季\n寒冬里的一锅热辣"));
        assertTrue(shown, shown.contains("海底捞火锅(国贸店)\n招行信用卡周三五折\n建行卡满200立减50"));
    }

    /** The offers fair (started by FragmentVoucher's more). */
    @Test
    public void theOffersFairListsItsPosts() {
        YouhuiActivity fair = Robolectric.buildActivity(YouhuiActivity.class, new Intent(main, YouhuiActivity.class)).setup().get();
        assertTrue(AppRun.waitFor(() -> text(fair).contains("年货节 信用卡满减汇总\n2380\n加油卡优惠 哪家强")));
        assertFalse(text(fair).contains("办卡指南"));
    }

    /** Once the "me" tab has loaded a signed-in user's banks, the offers page shows only theirs. */
    @Test
    public void theOffersPageShowsOnlyTheFollowedBanksOffers() {
        signIn();
        controller.pause().resume();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        assertTrue(AppRun.waitFor(() -> "21#13".equals(AppConfig.getInstance(main).getUserBank())));
        EnjoyFavorableActivity offers = openOffers();
        String shown = text(offers);
        assertTrue(shown, shown.contains("海底捞火锅(国贸店)\n招行信用卡周三五折\n建行卡满200立减50"));
        assertTrue(shown, shown.contains("北京饭店"));
        assertFalse(shown, shown.contains("星巴克"));
        assertFalse(shown, shown.contains("钱柜KTV"));
    }
}
