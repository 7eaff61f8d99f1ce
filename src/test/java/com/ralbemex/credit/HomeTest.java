/*
 * Drives the app's home tab end to end under Robolectric: each test starts the main screen against
 * a stub server, taps views found by their text, follows each screen that a tap starts, and checks
 * what is drawn, toasted, stored in AppConfig or recorded by the server. The helpers share one
 * pattern: find a view by its text, tap it, follow the started activity, wait for the stub
 * server's reply to show, then read the decor view's text. Pagination tests share scrollUntil and
 * scrollToEnd, which fling a list until a second page arrives. setUp must finish before any test,
 * since it waits for the home data that later taps rely on.
 */
package com.ralbemex.credit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.avos.avoscloud.AVInstallation;
import com.huishuakapa6.credit.R;
import com.ralbemex.data.FinancialProductBean;
import com.ralbemex.data.FontaData;
import com.ralbemex.stubserver.StubServer;
import com.ralbemex.ui.XListView;
import com.ralbemex.util.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab and what it opens: the quick entries, the tools grid and the calculators behind it,
 * and the city picker, each reached from the main screen as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The running app and its stub server; setUp makes a new one for each test and tearDown stops
     * its server.
     */
    private AppRun app;
    /** A second server that a test points the running app at. */
    private StubServer otherServer;
    /**
     * Kept next to the activity so that tests can hand intents that main starts back to main
     * itself through newIntent.
     */
    private ActivityController<MainActivity> mainController;
    private MainActivity main;
    /**
     * The tab host's content view, so text searches from here cover the tab content rather than
     * the tab bar.
     */
    private View home;

    /**
     * Gives prepaymentUsesTheServersNewestRate a fresh folder for its changed server data, removed
     * after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        app = new AppRun();
        mainController = AppRun.startMain();
        main = mainController.get();
        // home must be set before the wait, since every test searches its views from it.
        home = ((TabHost) main.findViewById(android.R.id.tabhost)).getTabContentView();
        // The home tab shows its built-in entries at once and the server's once it has answered.
        assertTrue(AppRun.waitFor(() -> AppConfig.getInstance(main).getLatestMainData().contains(app.server.getBaseUrl())));
    }

    @After
    public void tearDown() {
        // Both servers are stopped so that no server from one test outlives it; otherServer is
        // only set by the rate test, hence the null check.
        app.server.stop();
        if (otherServer != null) {
            otherServer.stop();
        }
    }

    /** Taps the view showing the text, or the nearest parent of it that takes taps. */
    private static void tap(View root, String text) {
        // find returns the first view, in depth-first order, whose trimmed text equals the given
        // text; the loop then climbs to the nearest ancestor that has a click listener.
        View view = find(root, text);
        while (view != null && !view.hasOnClickListeners()) {
            // A parent that is not a View (the view root at the top of the tree) ends the climb
            // with null.
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("nothing to tap showing " + text);
        }
        // For example, a label inside a row whose listener sits on the row: the label has none,
        // its parent does, and the row gets the click.
        view.performClick();
    }

    private static View find(View view, String text) {
        // Text is trimmed, so a label padded with spaces still matches; only an exact match
        // counts, never a substring.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        // Children are searched in index order and the first hit wins, so when two views show the
        // same text, as the several "更多" headers on the home tab do, the earlier one in the tree
        // is returned.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Picks the entry in the list dialog shown last. */
    private static void pick(String entry) {
        // The dialog most recently shown is used, so this must run right after the tap that opens
        // the list dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.list_dialog_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Entries are compared through their toString, which is the text the list row shows
            // for plain string items.
            if (entry.equals(list.getAdapter().getItem(i).toString())) {
                // The position is passed as the id too; no row view is passed, so the listener
                // must not rely on one.
                list.performItemClick(null, i, i);
                return;
            }
        }
        // Failing loudly here keeps a missing entry from passing silently as an untouched default.
        throw new AssertionError("no entry " + entry);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The wait's result is dropped and its condition never holds, so the call is there only for
     * the time it lets pass before the window's text is read.
     */
    private static String shown(Activity activity) {
        AppRun.waitFor(() -> false);
        return AppRun.text(activity.getWindow().getDecorView());
    }

    /** Opens a tool the way the home tab's "更多" entry leads to it. */
    private ToolSingleActivity openTool(String name) {
        // The first "更多" found depth-first on the home tab is the one that leads to the tool list;
        // the other headers' "更多" are tapped within their own header views.
        tap(home, "更多");
        ToolListActivity list = AppRun.follow(main, ToolListActivity.class).get();
        // The search is limited to the grid so that a tool name shown elsewhere on the screen is
        // not tapped instead.
        tap(list.findViewById(R.id.toollist_gridview), name);
        return AppRun.follow(list, ToolSingleActivity.class).get();
    }

    /** Taps a calculator's button and reads the result screen that it opens. */
    private static String calculate(Activity tool, int button, Class<? extends Activity> result) {
        tool.findViewById(button).performClick();
        // The result screen is the activity that the button starts, read after the pause in shown.
        return shown(AppRun.follow(tool, result).get());
    }

    /** Picks 20 years and the dates that the pickers propose, and reads the prepayment's result. */
    private static String prepay(Activity tool) {
        // The term is picked as the entry "20" from the list dialog that the term field opens.
        tool.findViewById(R.id.prepay_term).performClick();
        pick("20");
        tool.findViewById(R.id.prepay_first_date).performClick();
        // Cancel closes each date dialog without choosing anything, so the dates stay as the
        // fields hold them.
        ShadowDialog.getLatestDialog().findViewById(R.id.list_dialog_cancle).performClick();
        tool.findViewById(R.id.prepay_date).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.list_dialog_cancle).performClick();
        return calculate(tool, R.id.prepay_calculate, HousePrepayResultActivity.class);
    }

    /**
     * Each entry is tapped from the home tab, so the tab is set back to 0 before the next entry is
     * searched.
     */
    @Test
    public void quickEntriesSwitchTabsAndOpenTheirScreens() {
        TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
        tap(home, "要办卡");
        // The entry starts an intent aimed at main; handing it back through newIntent is what
        // makes main switch its tab, here to index 1.
        mainController.newIntent(shadowOf(main).getNextStartedActivity());
        assertEquals(1, tabs.getCurrentTab());

        tabs.setCurrentTab(0);
        tap(home, "查账单");
        mainController.newIntent(shadowOf(main).getNextStartedActivity());
        assertEquals(2, tabs.getCurrentTab());

        tabs.setCurrentTab(0);
        tap(home, "享优惠");
        // This entry opens its own screen rather than switching tabs, so following it is the
        // check.
        AppRun.follow(main, EnjoyFavorableActivity.class);

        tap(home, "贷款");
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The web page is built from the server's base URL, so it points at this run's stub
        // server.
        assertEquals(app.server.getBaseUrl() + "/h5/loan.html", web.getStringExtra(WebActivity.WEBPAGE_URL));
    }

    /**
     * The result screen shows the last result next to the new one, so the two calculations must
     * run in this order on the same tool.
     */
    @Test
    public void houseLoanFromTheToolsGridShowsPaymentsAndKeepsTheLastResult() {
        tap(home, "算房贷");
        ToolSingleActivity tool = AppRun.follow(main, ToolSingleActivity.class).get();
        type(tool, R.id.houseloan_shangdai, "100");
        tool.findViewById(R.id.houseloan_stage).performClick();
        pick("30年(360期)");
        String first = calculate(tool, R.id.houseloan_calculate, HouseLoanResultActivity.class);
        // The first run has no earlier result, shown as "--".
        assertTrue(first, first.contains("5307.27元\n总利息\n上次结果:--\n910616.19元"));

        type(tool, R.id.houseloan_shangdai, "50");
        String second = calculate(tool, R.id.houseloan_calculate, HouseLoanResultActivity.class);
        // Halving the amount halves the monthly payment: 5307.27 / 2 = 2653.635, shown as 2653.63,
        // with the first run's 5307.27 now shown as the last result.
        assertTrue(second, second.contains("月供\n上次结果:5307.27元\n2653.63元"));
    }

    @Test
    public void houseLoanWithoutAmountAsksForIt() {
        ToolSingleActivity tool = openTool("算房贷");
        tool.findViewById(R.id.houseloan_calculate).performClick();
        assertEquals("请输入商贷金额", ShadowToast.getTextOfLatestToast());
        // An empty amount stops the calculation at the toast, so no result screen is started.
        assertEquals(null, shadowOf(tool).getNextStartedActivity());
    }

    @Test
    public void carLoanPicksTheRateOfItsTermAndShowsPayments() {
        ToolSingleActivity tool = openTool("算车贷");
        type(tool, R.id.carloan_total, "12");
        tool.findViewById(R.id.carloan_stage).performClick();
        pick("1年半(18期)");
        // Picking an 18-instalment term fills the rate label with the rate for terms of three
        // years or less.
        assertEquals("3年及以内6.15% * ", ((TextView) tool.findViewById(R.id.carloan_lilv)).getText().toString());
        String result = calculate(tool, R.id.carloan_calculate, CarLoanResultActivity.class);
        // The asserted down payment and loan amount add up to 36000 + 84000 = 120000.
        assertTrue(result, result.contains("首付款\n36000.00元\n贷款金额\n84000.00元\n月供\n4897.17元"));
    }

    @Test
    public void instalmentCalculatorShowsFeesOnTheScreen() {
        ToolSingleActivity tool = openTool("算分期");
        type(tool, R.id.bystage_amount, "12000");
        type(tool, R.id.bystage_fee_rate, "0.6");
        tool.findViewById(R.id.bystage_calculate).performClick();
        // The asserted figures agree with each other: 12000 / 12 + 72 = 1072, 72 × 12 = 864 and
        // 12000 + 864 = 12864.
        assertTrue(shown(tool).contains("1072.00元\n72.00元\n864.00元\n12864.00元"));
    }

    @Test
    public void lateFeeFollowsTheBanksRuleAndItsMinimum() {
        ToolSingleActivity tool = openTool("滞纳金");
        TextView fee = (TextView) tool.findViewById(R.id.overduetax_value);
        // Calculating before a bank is picked only gives the toast.
        tool.findViewById(R.id.overduetax_calculate).performClick();
        assertEquals("请选择银行", ShadowToast.getTextOfLatestToast());

        tool.findViewById(R.id.overduetax_selectbank).performClick();
        pick("招商银行");
        // Picking the bank fills in that bank's minimum payment percent.
        assertEquals("10", ((TextView) tool.findViewById(R.id.overduetax_minpersent)).getText().toString());
        type(tool, R.id.overduetax_total, "10000");
        type(tool, R.id.overduetax_realpay, "300");
        tool.findViewById(R.id.overduetax_calculate).performClick();
        // The four paid amounts cover paying well below, just below, exactly at and above the
        // minimum payment; the last two both give "0 元", a text format that differs from the other
        // fee texts.
        assertEquals("35.00元", fee.getText().toString());

        type(tool, R.id.overduetax_realpay, "900");
        tool.findViewById(R.id.overduetax_calculate).performClick();
        assertEquals("10.00元", fee.getText().toString());

        type(tool, R.id.overduetax_realpay, "1000");
        tool.findViewById(R.id.overduetax_calculate).performClick();
        assertEquals("0 元", fee.getText().toString());

        type(tool, R.id.overduetax_realpay, "1200");
        tool.findViewById(R.id.overduetax_calculate).performClick();
        assertEquals("0 元", fee.getText().toString());
    }

    @Test
    public void insuranceCalculatorUsesTheServersCityRates() {
        ToolSingleActivity tool = openTool("五险一金");
        type(tool, R.id.input_money, "10000");
        String result = calculate(tool, R.id.bt_calculation, WuXianResultActivity.class);
        // Each row reads part, personal share, employer share and their sum: 800 + 1900 = 2700 and
        // 1200 + 1200 = 2400.
        assertTrue(result, result.contains("养   老\n800.00\n1900.00\n2700.00"));
        assertTrue(result, result.contains("公积金\n1200.00\n1200.00\n2400.00"));
    }

    @Test
    public void homeTaxesOfSecondHandAndNewHomes() {
        ToolSingleActivity tool = openTool("买房税费");
        type(tool, R.id.tax_price, "100");
        type(tool, R.id.tax_area, "80");
        // The first-house toggle selects the 1% deed tax line that the used-home result shows.
        tool.findViewById(R.id.tax_first_house).performClick();
        String used = calculate(tool, R.id.tax_calculate, TaxResultActivity.class);
        assertTrue(used, used.contains("契税\n10000.00\n首次购房且面积不超过90㎡，税率1%\n增值税\n56000.00"));
        assertTrue(used, used.contains("合计\n76080.00"));
        // The used-home result has VAT and no maintenance fund; after switching to the new-home
        // tab the reverse holds.
        assertFalse(used, used.contains("房屋维修基金"));

        tap(tool.findViewById(R.id.tax_tab), "新房");
        String fresh = calculate(tool, R.id.tax_calculate, TaxResultActivity.class);
        assertTrue(fresh, fresh.contains("房屋维修基金\n20000.00"));
        assertTrue(fresh, fresh.contains("合计\n30320.00"));
        assertFalse(fresh, fresh.contains("增值税"));
    }

    @Test
    public void carTaxesOfAFuelCar() {
        ToolSingleActivity tool = openTool("购车税费");
        type(tool, R.id.car_tax_price, "11.7");
        tool.findViewById(R.id.car_tax_calculate).performClick();
        // The parts add up to the total: 5000 + 500 + 420 + 950 = 6870.
        assertTrue(shown(tool).contains("购置税\n5000.00元\n上牌费\n500.00元\n车船使用税\n420.00元\n交强险\n950.00元\n合计\n6870.00元"));
    }

    @Test
    public void prepaymentShortensTheLoan() {
        ToolSingleActivity tool = openTool("早还房贷");
        type(tool, R.id.prepay_loan_amount, "100");
        type(tool, R.id.prepay_amount, "10");
        // With the amounts typed but no term picked yet, the calculation stops at the toast;
        // prepay then picks the term and retries.
        tool.findViewById(R.id.prepay_calculate).performClick();
        assertEquals("请填写贷款金额、贷款期限和提前还款金额", ShadowToast.getTextOfLatestToast());

        String result = prepay(tool);
        assertTrue(result, result.contains("原月还款额(元)\n6,544.44\n原最后还款期\n2035年9月"));
        // The new last payment date falls before the original one, which is how the shortened loan
        // shows.
        assertTrue(result, result.contains("新的最后还款期\n2032年8月"));
    }

    @Test
    public void savingsProductsFromTheServerSortByYearRate() {
        ToolSingleActivity tool = openTool("理财收益");
        View list = tool.findViewById(R.id.p2p_list);
        assertTrue(AppRun.waitFor(() -> AppRun.text(list).contains("活期宝")));
        // Before sorting, the list starts with 余额宝 at 2.45%.
        assertTrue(AppRun.text(list).startsWith("余额宝\n2.45%"));
        tool.findViewById(R.id.p2p_yearrate_first).performClick();
        // After tapping the year-rate header the three products run from the highest rate down:
        // 2.78%, 2.60%, 2.45%.
        assertTrue(shown(tool).contains("理财通\n2.78%\n0.7590\n活期宝\n2.60%\n0.7805\n余额宝\n2.45%"));
    }

    @Test
    public void cityPickedBySearchBecomesTheHomeCity() {
        home.findViewById(R.id.main_citylocation).performClick();
        ActivityController<CityPickerActivity> picker = AppRun.follow(main, CityPickerActivity.class);
        CityPickerActivity activity = picker.get();
        // The hot cities section shows before anything is typed.
        assertTrue(shown(activity).contains("热门城市"));

        // Typing the search text shows the results list at once; the matching rows are then waited
        // for.
        type(activity, R.id.et_search, "shang");
        ListView results = (ListView) activity.findViewById(R.id.listview_search_result);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertTrue(AppRun.waitFor(() -> AppRun.text(results).contains("上海")));
        // The first row is picked; no row view is passed, with the position used as the id.
        results.performItemClick(null, 0, 0);
        assertTrue(activity.isFinishing());
        // The finished picker is taken through the rest of its lifecycle so that main comes back
        // to the front and shows the chosen city.
        picker.pause().stop().destroy();
        AppRun.waitFor(() -> false);

        assertEquals("上海", ((TextView) home.findViewById(R.id.main_citylocation)).getText().toString());
        // The choice is checked both on the home tab and in the stored config.
        assertEquals("上海", AppConfig.getInstance(main).getCityName());
    }

    @Test
    public void citySearchWithoutMatchShowsTheEmptyView() {
        home.findViewById(R.id.main_citylocation).performClick();
        CityPickerActivity activity = AppRun.follow(main, CityPickerActivity.class).get();
        type(activity, R.id.et_search, "zzzz");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
        activity.findViewById(R.id.iv_search_clear).performClick();
        // Clearing the search hides both the empty view and the results list.
        assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.listview_search_result).getVisibility());
    }

    /** Signs in on the app's login screen, from the "me" tab, as the start command does. */
    private void signIn() {
        TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
        // Tab 3 is the "me" tab, whose login button is searched within the current tab view.
        tabs.setCurrentTab(3);
        AppRun.waitFor(() -> false);
        tabs.getCurrentView().findViewById(R.id.login_btn).performClick();
        ActivityController<LoginActivity> login = AppRun.follow(main, LoginActivity.class);
        type(login.get(), R.id.phonenumberinput, "13812346721");
        type(login.get(), R.id.passwordinput, "zw123456");
        login.get().findViewById(R.id.loginbtn).performClick();
        // The login screen finishes only once the server has accepted the sign-in, so waiting for
        // that is the check that sign-in worked.
        assertTrue(AppRun.waitFor(login.get()::isFinishing));
        // The login screen is taken through the rest of its lifecycle before going back to the
        // home tab, as in the city picker test.
        login.pause().stop().destroy();
        tabs.setCurrentTab(0);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void searchFromHomeShowsTheMatchingShopsAndKeepsTheKeyword() {
        home.findViewById(R.id.main_search).performClick();
        SearchActivity search = AppRun.follow(main, SearchActivity.class).get();
        assertTrue(AppRun.waitFor(() -> AppRun.text(search.findViewById(R.id.search_hot_listview)).contains("海底捞")));

        tap(search.findViewById(R.id.search_hot_listview), "海底捞");
        // Tapping a hot keyword closes the search screen, stores the keyword with a trailing "|"
        // and starts the result screen.
        assertTrue(search.isFinishing());
        assertEquals("海底捞|", AppConfig.getInstance(search).getSearchHistory());
        SearchResultActivity result = AppRun.follow(search, SearchResultActivity.class).get();
        View list = result.findViewById(R.id.search_result_list);
        assertTrue(AppRun.waitFor(() -> AppRun.text(list).contains("海底捞火锅(国贸店)")));
        String shown = AppRun.text(list);
        // The server's order is kept, with the 西单 shop above the 国贸 one, and shops that do not
        // match are left out.
        assertTrue(shown, shown.indexOf("海底捞火锅(西单店)") < shown.indexOf("海底捞火锅(国贸店)"));
        assertFalse(shown, shown.contains("星巴克"));
        assertEquals(View.GONE, result.findViewById(R.id.search_result_nodata).getVisibility());
    }

    @Test
    public void searchHistoryShowsNewestFirstAndMovesARepeatedKeywordToTheEnd() {
        // History is stored oldest first with a "|" after each keyword.
        AppConfig.getInstance(main).setSearchHistory("海底捞|星巴克|");
        home.findViewById(R.id.main_search).performClick();
        SearchActivity search = AppRun.follow(main, SearchActivity.class).get();
        // It is shown newest first, each keyword followed by its delete button.
        assertTrue(shown(search).contains("星巴克\n删除\n海底捞\n删除"));

        type(search, R.id.search_pop_input, "海底捞");
        search.findViewById(R.id.search_pop_search).performClick();
        // Searching a keyword already in the history moves it to the end of the stored text rather
        // than adding it twice.
        assertEquals("星巴克|海底捞|", AppConfig.getInstance(main).getSearchHistory());
    }

    @Test
    public void searchWithoutMatchShowsTheNoDataView() {
        home.findViewById(R.id.main_search).performClick();
        SearchActivity search = AppRun.follow(main, SearchActivity.class).get();
        // An empty search only gives the toast and starts nothing.
        search.findViewById(R.id.search_pop_search).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        type(search, R.id.search_pop_input, "没有这家店");
        search.findViewById(R.id.search_pop_search).performClick();
        SearchResultActivity result = AppRun.follow(search, SearchResultActivity.class).get();
        assertTrue(AppRun.waitFor(() -> result.findViewById(R.id.search_result_nodata).getVisibility() == View.VISIBLE));
    }

    @Test
    public void pointsLifeShowsTheUsersPointsAndTheGoodsOfTheirBanks() {
        // The points list needs a signed-in user, whose bank cards pick which goods are shown.
        signIn();
        // The tap is limited to the points header so that its own "更多" is chosen over the others
        // on the home tab.
        tap(home.findViewById(R.id.main_area_header_point_main), "更多");
        PointsLifeActivity points = AppRun.follow(main, PointsLifeActivity.class).get();
        ListView list = (ListView) points.findViewById(R.id.main_list);
        assertTrue(AppRun.waitFor(() -> goods(list).contains("星巴克中杯拿铁")));
        assertTrue(goods(list).contains("滴滴出行 快车2元代金券"));
        assertFalse(goods(list).contains("网易小时代道具礼包"));
        // The user's points total shows on the screen.
        assertTrue(shown(points).contains("15986"));
    }

    /** The titles of the goods that the points list holds (its rows below the fold are not drawn). */
    private static String goods(ListView list) {
        // Reads the adapter's items rather than drawn rows, so goods past the visible part count
        // too.
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Only FontaData items are taken; other items in the adapter add nothing.
            if (item instanceof FontaData) {
                titles.append(((FontaData) item).getTitle()).append('\n');
            }
        }
        return titles.toString();
    }

    @Test
    public void hotCardsMoreOpensTheCardList() {
        // The tap is limited to the hot cards header, as in the points test.
        tap(home.findViewById(R.id.main_area_header_hotcard_main), "更多");
        OpenCardListActivity list = AppRun.follow(main, OpenCardListActivity.class).get();
        assertTrue(AppRun.waitFor(() -> AppRun.text(list.getWindow().getDecorView()).contains("交通银行标准金卡")));
    }

    @Test
    public void articlesNewsPointsAndHotCardsOpenTheirPages() {
        ((ViewGroup) home.findViewById(R.id.main_pact_gridview)).getChildAt(0).performClick();
        // Each getNextStartedActivity takes the next started intent off the queue, so the four
        // checks read the intents in the order of the taps.
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra(WebActivity.WEBPAGE_URL).startsWith(app.server.getBaseUrl() + "/h5/"));

        ((ViewGroup) home.findViewById(R.id.main_point_gridview)).getChildAt(0).performClick();
        Intent good = shadowOf(main).getNextStartedActivity();
        assertEquals(FontaDetailActivity.class.getName(), good.getComponent().getClassName());
        // The goods detail is opened with that item's id, and the news item below with its bank's
        // id.
        assertEquals("45077", good.getStringExtra("fontaId"));

        ((ViewGroup) home.findViewById(R.id.main_hotnews_flipper)).getChildAt(0).performClick();
        Intent offers = shadowOf(main).getNextStartedActivity();
        assertEquals(FavorableInfoListActivity.class.getName(), offers.getComponent().getClassName());
        assertEquals("3", offers.getStringExtra("bankId"));

        tap(home, "交通银行标准金卡");
        Intent card = shadowOf(main).getNextStartedActivity();
        assertEquals(OpenCardDetailActivity.class.getName(), card.getComponent().getClassName());
    }

    @Test
    public void leavingABanksApplyPageAsksWhyAndCancelStaysOnIt() {
        // The third of the home tab's hot news opens 平安银行由你卡.
        ((ViewGroup) home.findViewById(R.id.main_hotnews_flipper)).getChildAt(2).performClick();
        OpenCardDetailActivity card = AppRun.follow(main, OpenCardDetailActivity.class).get();
        assertTrue(AppRun.waitFor(() -> AppRun.text(card.getWindow().getDecorView()).contains("平安银行由你卡")));
        // This card is applied for on the bank's own page.
        card.findViewById(R.id.card_detail_apply_btn).performClick();
        WebActivity web = AppRun.follow(card, WebActivity.class).get();
        // The back key is sent to the web screen directly, as the device's back button would be.
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(AppRun.text(ask.getWindow().getDecorView()).contains("表走!你真的狠心离开吗~"));
        ask.findViewById(R.id.list_dialog_cancle).performClick();
        // Cancel closes the dialog and leaves the web screen open.
        assertFalse(ask.isShowing());
        assertFalse(web.isFinishing());
    }

    @Test
    public void prepaymentUsesTheServersNewestRate() throws Exception {
        // Every data file is copied to a temporary folder so that one rate can be changed without
        // touching the shared data.
        File data = folder.newFolder("data");
        for (File f : new File(StubServer.DATA_DIR).listFiles()) {
            String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            if (f.getName().equals("loanrates.json")) {
                // Only loanrates.json is changed, by replacing one exact quoted string; the other
                // files are copied as they are.
                text = text.replace("\"0.0475,0.049\"", "\"0.06,0.06\"");
            }
            Files.write(new File(data, f.getName()).toPath(), text.getBytes(StandardCharsets.UTF_8));
        }
        // The app keeps running; its domain setting is pointed at a server on the changed data.
        otherServer = new StubServer(data);
        // start() returns the new server's base URL, stored under the domain key of the "Userinfo"
        // preferences; commit writes it before the tool is opened, so the app's next requests go
        // to the new server.
        main.getSharedPreferences("Userinfo", 0).edit().putString("PREFS_DOMAIN", otherServer.start()).commit();
        ToolSingleActivity tool = openTool("早还房贷");
        // The test waits until the app has fetched and stored the changed rate before calculating,
        // since the result depends on it.
        assertTrue(AppRun.waitFor(() -> AppConfig.getInstance(tool).getHousePerpayRate().contains("0.06,0.06")));
        type(tool, R.id.prepay_loan_amount, "100");
        type(tool, R.id.prepay_amount, "10");
        String result = prepay(tool);
        // The original monthly payment differs from the 6,544.44 of the earlier prepayment test,
        // which shows the new rate was used.
        assertTrue(result, result.contains("原月还款额(元)\n7,164.31"));
    }

    /** Scrolls the view into sight and tells whether the whole of it is on the screen. */
    private static boolean scrolledOnScreen(Activity activity, View view) {
        // The rectangle covers the whole view and is asked for at once rather than animated.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shown(activity);
        Rect visible = new Rect();
        // getGlobalVisibleRect is false when nothing of the view shows; otherwise the visible
        // height must equal the full height, so a 48-pixel row with only 30 pixels showing gives
        // false.
        return view.getGlobalVisibleRect(visible) && visible.height() == view.getHeight();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void insuranceResultShowsItsPartsAndTheTaxOnAPhoneScreen() {
        ToolSingleActivity tool = openTool("五险一金");
        type(tool, R.id.input_money, "10000");
        tool.findViewById(R.id.bt_calculation).performClick();
        WuXianResultActivity result = AppRun.follow(tool, WuXianResultActivity.class).get();
        ListView parts = (ListView) result.findViewById(R.id.tab_listview);
        assertTrue(shown(result).contains("公积金\n1200.00\n1200.00\n2400.00"));
        // The last child of the parts list is the last row laid out, so seeing all of it means the
        // list is not cut off.
        assertTrue(scrolledOnScreen(result, parts.getChildAt(parts.getChildCount() - 1)));

        // The tax tab is tapped within the result area, where its label is found.
        tap(result.findViewById(R.id.caiyi_result), "个税");
        assertTrue(shown(result).contains("10.0%\n¥105.00\n¥323.00"));
        assertTrue(scrolledOnScreen(result, result.findViewById(R.id.geshui)));
    }

    @Test
    public void voteIsKeptAfterTheListReloads() {
        ToolSingleActivity tool = openTool("理财收益");
        XListView list = (XListView) tool.findViewById(R.id.p2p_list);
        assertTrue(AppRun.waitFor(() -> AppRun.text(list).contains("余额宝")));
        tap(tool.getWindow().getDecorView(), "产品对比");
        P2PCompareActivity compare = AppRun.follow(tool, P2PCompareActivity.class).get();
        shown(compare);
        compare.findViewById(R.id.p2p_compare_support).performClick();
        // The vote dialog is the latest one; its decor view is kept so its options can be tapped
        // after the pause.
        View vote = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        shown(compare);
        tap(vote, "收益率高");
        vote.findViewById(R.id.p2p_supportpop_submit).performClick();

        // The list asks the server again until the vote is in.
        assertTrue(AppRun.waitFor(() -> {
            list.startRefresh();
            return profitVotes(list, "余额宝") == 4;
        }));
        tap(list, "余额宝");
        P2PDetailActivity detail = AppRun.follow(tool, P2PDetailActivity.class).get();
        // The detail screen shows the same 4 votes next to the other reason's count.
        assertTrue(shown(detail).contains("4票\n收益率高\n5票\n购买方便"));
    }

    /**
     * Opens the compare screen from the savings tool once the product list has loaded, since the
     * compare button needs its products.
     */
    private P2PCompareActivity openCompare() {
        ToolSingleActivity tool = openTool("理财收益");
        assertTrue(AppRun.waitFor(() -> AppRun.text(tool.findViewById(R.id.p2p_list)).contains("余额宝")));
        tap(tool.getWindow().getDecorView(), "产品对比");
        return AppRun.follow(tool, P2PCompareActivity.class).get();
    }

    @Test
    public void compareBarsOfTwoProductsHaveHeight() {
        P2PCompareActivity compare = openCompare();
        // The pause lays the chart out, since only laid-out bars have a height above zero.
        assertTrue(shown(compare).contains("3票\n4票\n收益率高"));
        View first = ((ViewGroup) compare.findViewById(R.id.p2p_suport_compare)).getChildAt(0);
        assertTrue(first.findViewById(R.id.p2psuportchart_item_percent01).getHeight() > 0);
        assertTrue(first.findViewById(R.id.p2psuportchart_item_percent02).getHeight() > 0);
    }

    @Test
    public void pickerSubmittedUnscrolledComparesTheFirstTwoProducts() {
        P2PCompareActivity compare = openCompare();
        compare.findViewById(R.id.p2pcompare_titlemain).performClick();
        // Submitting without scrolling the picker's wheels keeps their first positions.
        ShadowDialog.getLatestDialog().findViewById(R.id.p2pcompare_pop_submit).performClick();
        assertEquals("余额宝", ((TextView) compare.findViewById(R.id.p2pcompare_title01)).getText().toString());
        // The first two products of the list, 余额宝 then 理财通, are compared.
        assertEquals("理财通", ((TextView) compare.findViewById(R.id.p2pcompare_title02)).getText().toString());
    }

    @Test
    public void eachCarInsuranceRowShowsItsOwnCoverage() {
        ToolSingleActivity tool = openTool("购车税费");
        tap(tool.findViewById(R.id.car_tax_tab), "商业保险");
        View list = tool.findViewById(R.id.car_insurance_list);
        shown(tool);
        // The row is two levels above the label; both rows are read within their own views so that
        // text from one row cannot satisfy the other's check.
        View damage = (View) find(list, "车辆损失险").getParent().getParent();
        View liability = (View) find(list, "第三者责任险").getParent().getParent();
        assertFalse(AppRun.text(damage), AppRun.text(damage).contains("赔偿额度"));
        // Only the liability row shows a coverage amount, 20 万; the damage row shows none.
        assertTrue(AppRun.text(liability), AppRun.text(liability).contains("赔偿额度\n20\n万"));
    }

    @Test
    public void untickingCarDamageUnticksWaterDamage() {
        ToolSingleActivity tool = openTool("购车税费");
        tap(tool.findViewById(R.id.car_tax_tab), "商业保险");
        ListView list = (ListView) tool.findViewById(R.id.car_insurance_list);
        // The list is scrolled so that the water damage row is laid out before it is searched;
        // rows are looked up again after each scroll since the list reuses row views.
        list.setSelection(1);
        shown(tool);
        ((View) find(list, "涉水险").getParent()).performClick();
        list.setSelection(0);
        shown(tool);
        ((View) find(list, "车辆损失险").getParent()).performClick();
        list.setSelection(1);
        shown(tool);
        ImageView water = (ImageView) ((View) find(list, "涉水险").getParent()).findViewById(R.id.checkbox);
        // The checkbox's drawable is checked by the resource it was made from, which tells the
        // unticked image apart.
        assertEquals("涉水险 left ticked", R.drawable.insurance_uncheck, shadowOf(water.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void toolListShowsFourToolsARow() {
        tap(home, "更多");
        ToolListActivity list = AppRun.follow(main, ToolListActivity.class).get();
        shown(list);
        ViewGroup grid = (ViewGroup) list.findViewById(R.id.toollist_gridview);
        // The grid holds 12 tools; the first and fourth share a top and the fifth starts lower, so
        // a row holds four.
        assertEquals(12, grid.getChildCount());
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(3).getTop());
        assertTrue(grid.getChildAt(4).getTop() > grid.getChildAt(3).getTop());
    }

    /** The votes for a high yield of the product that the list holds under the name. */
    private static int profitVotes(ListView list, String name) {
        // Only FinancialProductBean items are compared by product name; the first match gives its
        // vote count.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof FinancialProductBean && name.equals(((FinancialProductBean) item).getPName())) {
                return ((FinancialProductBean) item).getProfitNum();
            }
        }
        // A missing product gives -1, which never equals a real count, so a wait on it keeps
        // waiting.
        return -1;
    }

    /** How many rows of its own the list holds, headers and footers aside. */
    private static int rows(ListView list) {
        // For example, a list with 12 items, one header and one footer has 10 rows of its own.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Flings the list to its end until the next page shows, at most three times, as a user flings
     * again when nothing comes: on a slow machine a reply or a row's picture may arrive during a
     * fling and move the rows, so that the list does not come to rest on its end.
     */
    private static boolean scrollUntil(ListView list, BooleanSupplier nextPage) {
        // Up to three rounds of scrolling and waiting are made; false means the next page never
        // came.
        for (int tries = 0; tries < 3; tries++) {
            scrollToEnd(list);
            // Each round waits for the next page before flinging again, so a slow reply is not
            // taken as a miss.
            if (AppRun.waitFor(nextPage)) {
                return true;
            }
        }
        return false;
    }

    /** Brings the list's end up, then flings back onto it until the list comes to rest there. */
    private static void scrollToEnd(ListView list) {
        // Up to five rounds; the method returns quietly even if the end is still not shown, and
        // scrollUntil's wait decides the result.
        for (int fling = 0; fling < 5; fling++) {
            // setSelection jumps to the last item without a scrolling motion.
            list.setSelection(list.getCount() - 1);
            // Each step is followed by 200 ms of main looper time, which covers the 100 ms scroll
            // and lets replies and layout run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // Scrolling back by half the list's height and then forward by all of it makes the
            // list scroll as a fling would; with a list 800 pixels high that is 400 back, then 800
            // forward.
            list.smoothScrollBy(-list.getHeight() / 2, 100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            list.smoothScrollBy(list.getHeight(), 100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // The round is done when the last item is visible.
            if (list.getLastVisiblePosition() == list.getCount() - 1) {
                return;
            }
        }
    }

    /** Taps the entry of the filter that the list screen's popup shows (its row, as the filter's adapter makes it). */
    private static void pickFilter(String title) {
        // The filter popup is the latest popup window the app has shown, so this must follow the
        // tap on the filter button.
        ListView entries = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.single_listView);
        for (int i = 0; i < entries.getCount(); i++) {
            // A row is made for each entry from the adapter, so entries count even if the popup's
            // list is not laid out.
            View row = entries.getAdapter().getView(i, null, entries);
            if (find(row, title) != null) {
                // The row made by the adapter is clicked, so the adapter's own listener on the row
                // runs the filter.
                row.performClick();
                return;
            }
        }
        // No row showing the title fails the test.
        throw new AssertionError("no filter entry " + title);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void giftsOfABankAndCategoryPageAndLeadToTheExchangeEntry() {
        tap(home.findViewById(R.id.main_area_header_point_main), "更多");
        PointsLifeActivity points = AppRun.follow(main, PointsLifeActivity.class).get();
        points.findViewById(R.id.pointslife_more).performClick();
        FontaListActivity gifts = AppRun.follow(points, FontaListActivity.class).get();
        // The first page holds 10 gifts before any filter is set.
        assertTrue(AppRun.waitFor(() -> rows(gifts.listView) == 10));
        gifts.findViewById(R.id.select_bank_btn).performClick();
        pickFilter("招商银行");
        gifts.findViewById(R.id.classification_btn).performClick();
        pickFilter("美食");
        // After both filters the list starts with the expected gifts and still holds one page of
        // 10.
        assertTrue(AppRun.waitFor(() -> goods(gifts.listView).startsWith("星巴克中杯拿铁\n哈根达斯单球冰淇淋券\n")));
        assertEquals(10, rows(gifts.listView));
        // Scrolling to the end brings the second page with one more gift, 11 in all, ending with
        // 庆丰包子铺早餐券.
        assertTrue(scrollUntil(gifts.listView, () -> rows(gifts.listView) == 11));
        assertTrue(goods(gifts.listView).endsWith("\n庆丰包子铺早餐券\n"));

        tap(gifts.listView, "庆丰包子铺早餐券");
        FontaDetailActivity detail = AppRun.follow(gifts, FontaDetailActivity.class).get();
        // The detail screen shows the bank that the filter picked.
        assertTrue(AppRun.waitFor(() -> AppRun.text(detail.getWindow().getDecorView()).contains("所属银行：招商银行")));
        detail.findViewById(R.id.exchange_now_btn).performClick();
        Intent exchange = shadowOf(detail).getNextStartedActivity();
        assertEquals(ExchangeEntranceActivity.class.getName(), exchange.getComponent().getClassName());
        // The exchange entry gets the server's page for this gift.
        assertEquals(app.server.getBaseUrl() + "/h5/fonta_21012.html", exchange.getStringExtra("exchangeUrl"));
    }

    @Test
    public void theHomeTabBindsItsPushInstallationOnTheServer() {
        String id = AVInstallation.getCurrentInstallation().getInstallationId();
        // The wait holds until the installation id that the device has appears in the server's
        // installation data.
        assertTrue(AppRun.waitFor(() -> installations().contains("\"leanCloudId\":\"" + id + "\"")));
        // The same record holds the device type and the city code stored in AppConfig.
        assertTrue(installations(), installations().contains("\"deviceType\":\"android\",\"cityId\":\"" + AppConfig.getInstance(main).getCityCode() + "\""));
    }

    private String installations() {
        try {
            // The server's stored installations as text, read anew on each call so a wait sees the
            // latest writes.
            return app.server.data().object("installations.json").toString();
        } catch (IOException e) {
            // The IOException is rethrown as unchecked because the call runs inside
            // BooleanSupplier lambdas, which cannot throw checked exceptions.
            throw new UncheckedIOException(e);
        }
    }

    @Test
    public void searchLoadsASecondPageOnScrolling() {
        home.findViewById(R.id.main_search).performClick();
        SearchActivity search = AppRun.follow(main, SearchActivity.class).get();
        type(search, R.id.search_pop_input, "庆丰包子铺");
        search.findViewById(R.id.search_pop_search).performClick();
        SearchResultActivity result = AppRun.follow(search, SearchResultActivity.class).get();
        ListView list = (ListView) result.findViewById(R.id.search_result_list);
        // The first page holds 10 results; scrolling must bring an 11th.
        assertTrue(AppRun.waitFor(() -> rows(list) == 10));
        assertTrue(scrollUntil(list, () -> rows(list) == 11));
    }

    /** Opens an entry of the card application tab. */
    private <T extends Activity> T openFromApplyTab(int entry, Class<T> type) {
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        // The wait's result is dropped; the call only gives the tab switch a turn before the entry
        // is looked up.
        AppRun.waitFor(() -> true);
        // The entry is found in main's whole window, since the apply tab is now the current one.
        main.findViewById(entry).performClick();
        return AppRun.follow(main, type).get();
    }

    @Test
    public void guidesLoadASecondPageOnScrolling() {
        GonglueActivity guides = openFromApplyTab(R.id.applycard_kashen, GonglueActivity.class);
        // Page 2 is selected; its fragment is found by the position argument it was made with.
        guides.viewPager.setCurrentItem(2);
        AppRun.waitFor(() -> true);
        GonglueFragment repay = null;
        for (Fragment f : guides.getSupportFragmentManager().getFragments()) {
            if (f instanceof GonglueFragment && f.getArguments().getInt("position") == 2) {
                repay = (GonglueFragment) f;
            }
        }
        // The found fragment is copied into a variable that is assigned once, since the lambdas
        // below need one that is effectively final; if none matched, page is null and the wait
        // fails with an exception.
        GonglueFragment page = repay;
        assertTrue(AppRun.waitFor(() -> page.publishList.size() == 10));
        // The first page holds 10 items and scrolling must bring an 11th.
        assertTrue(scrollUntil(page.listView, () -> page.publishList.size() == 11));
    }

    @Test
    public void articlesLoadASecondPageOnScrolling() {
        WeChatArticleListActivity articles = openFromApplyTab(R.id.applycard_wechat_article, WeChatArticleListActivity.class);
        // the first page's first article stands as the list's header
        assertTrue(AppRun.waitFor(() -> articles.articles.size() == 9));
        // After the second page the list holds 11 articles.
        assertTrue(scrollUntil(articles.articleListView, () -> articles.articles.size() == 11));
    }

    @Test
    public void bankBranchesLoadASecondPageOnScrolling() {
        tap(home, "交通银行标准金卡");
        OpenCardDetailActivity card = AppRun.follow(main, OpenCardDetailActivity.class).get();
        // The wait holds until the card detail shows a text it gets from the server, so the screen
        // has loaded before its header button is tapped.
        assertTrue(AppRun.waitFor(() -> AppRun.text(card.getWindow().getDecorView()).contains("152380")));
        card.findViewById(R.id.header_right).performClick();
        BankAddrListActivity branches = AppRun.follow(card, BankAddrListActivity.class).get();
        ListView list = (ListView) branches.findViewById(R.id.bank_addr_list);
        assertTrue(AppRun.waitFor(() -> rows(list) == 10));
        // The first page holds 10 branches and scrolling must bring an 11th.
        assertTrue(scrollUntil(list, () -> rows(list) == 11));
    }
}

