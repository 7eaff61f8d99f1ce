/*
 * Drives the apply-card tab and the screens it opens under Robolectric, against the stub server
 * that AppRun starts for each test. Every test begins from signIn, which leaves the main screen on
 * the apply-card tab with its banks loaded. The helpers build on one another: openBankList,
 * openDetail, openBaseData, openVerification, then submit. Each step taps a view and then takes
 * over the activity that was asked for through AppRun.follow, which fails if a different activity
 * was started. After the app has acted, the tests check the server's side by reading its data
 * files through app.server.data(). To watch requests, they wrap an existing route so that it
 * records each call and then hands it to the saved route.
 */
package com.ralbemex.credit;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.huishuakapa6.credit.R;
import com.ralbemex.data.ApplyCardRecordData;
import com.ralbemex.data.OpenCardDetailData;
import com.ralbemex.database.ApplyCardRecordDao;
import com.ralbemex.stubserver.Answer;
import com.ralbemex.stubserver.Route;
import com.ralbemex.stubserver.Xml;
import com.ralbemex.ui.PopDialog;
import com.ralbemex.util.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The apply-card tab and the screens it opens, used as a signed-in user against the replacement
 * server: a bank's card list, a card's detail with collecting, and an application, filled in
 * page by page, sent with the code the bank texts and listed in the records.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class ApplyCardTest {

    /**
     * Owns the stub server for this test; the AppRun constructor has also reset the app's
     * singletons, so it must be created before startMain.
     */
    private AppRun app;
    /**
     * The main screen's controller. Tests call pause() and resume() on it after visiting other
     * screens, which makes the tab reload, as it does on every resume.
     */
    private ActivityController<MainActivity> main;
    /**
     * The main screen's TabHost. Tab 1 is the apply-card tab and tab 3 holds the login button.
     */
    private TabHost tabs;

    /** Starts the app, signs in as 13812346721 (users.json) and opens the apply-card tab. */
    @Before
    public void signIn() throws Exception {
        // Starts the server and writes its base address into the app's preferences, so every
        // request made after this goes to the stub server.
        app = new AppRun();
        // Runs the launcher and the intro and gives a GPS fix, so the app has a position before
        // any tab loads.
        main = AppRun.startMain();
        tabs = (TabHost) main.get().findViewById(android.R.id.tabhost);
        // Only tab 3 has the login button, so signing in starts from there, not from the
        // apply-card tab.
        tabs.setCurrentTab(3);
        tabs.getCurrentView().findViewById(R.id.login_btn).performClick();
        // Pauses and stops the main screen as Android would once the login screen covers it. The
        // restart and resume after login mirror the user coming back.
        main.pause().stop();
        // follow throws an AssertionError unless the next activity started by the main screen is
        // LoginActivity.
        ActivityController<LoginActivity> login = AppRun.follow(main.get(), LoginActivity.class);
        ((EditText) login.get().findViewById(R.id.phonenumberinput)).setText("13812346721");
        ((EditText) login.get().findViewById(R.id.passwordinput)).setText("zw123456");
        // The login screen finishes itself once the server accepts the credentials, so isFinishing
        // is taken as the sign of success.
        login.get().findViewById(R.id.loginbtn).performClick();
        // waitFor returns false after WAIT_MS (5000 ms) if the login never finishes, which fails
        // the assertion here rather than in a later, harder to read step.
        assertTrue(AppRun.waitFor(login.get()::isFinishing));
        // Destroys the login screen so it does not linger alongside the main screen, then brings
        // the main screen back through restart and resume.
        login.pause().stop().destroy();
        // The resume makes the tabs reload, now with the user signed in.
        main.restart().resume();
        // Tab 1 is the apply-card tab.
        tabs.setCurrentTab(1);
        // The first bank shortcut's name appears only once the tab's data has arrived from the
        // server, so this waits until the tab is loaded.
        assertTrue(AppRun.waitFor(() -> AppRun.text(tabs.getCurrentView()).contains("招商银行")));
    }

    /**
     * Runs after every test, even a failing one, so the server is always stopped.
     */
    @After
    public void stopServer() {
        // Lets the answers to requests still under way (the tab reloads on every resume) arrive
        // in this test, rather than failing against the stopped server in the next one.
        long end = System.currentTimeMillis() + 1000;
        // The condition becomes true only once the deadline passes. Until then, waitFor keeps
        // running the main looper in 100 ms steps, so answers still under way get delivered; this
        // adds about one second to each test.
        AppRun.waitFor(() -> System.currentTimeMillis() > end);
        // Stopped only after the wait, so no request from this test reaches a server that is
        // already closed.
        app.server.stop();
    }

    /** Taps the first bank shortcut of the tab (招商银行) and returns its card list, loaded. */
    private OpenCardListActivity openBankList() {
        // Shortcut 0 is the first bank of the tab's bank row.
        return openBankList(0);
    }

    /** Taps the tab's bank shortcut (0 招商银行, 1 建设银行, 2 中国银行) and returns its card list, loaded. */
    private OpenCardListActivity openBankList(int shortcut) {
        // The shortcuts are the children of applycard_banklist, in the order shown, so a child
        // index selects a bank.
        ViewGroup banks = (ViewGroup) tabs.getCurrentView().findViewById(R.id.applycard_banklist);
        // The click asks the main screen to start the card list, which follow then builds.
        banks.getChildAt(shortcut).performClick();
        OpenCardListActivity list = AppRun.follow(main.get(), OpenCardListActivity.class).get();
        // The adapter stays empty until the server's card list arrives. A count above zero means
        // loaded.
        assertTrue(AppRun.waitFor(() -> list.listAdapter.getCount() > 0));
        return list;
    }

    /** Taps the list's row (0 is the first card) and returns the card detail, loaded. */
    private OpenCardDetailActivity openDetail(OpenCardListActivity list, int row) {
        // The ListView's adapter counts the header views first, so the data row is shifted past
        // them; with one header, row 0 is adapter position 1. The row view is built fresh and
        // clicked directly, which runs the row's own click listener.
        list.listView.getAdapter().getView(row + list.listView.getHeaderViewsCount(), null, list.listView).performClick();
        // The detail is started by the list activity, not the main screen, so it is followed from
        // the list.
        OpenCardDetailActivity detail = AppRun.follow(list, OpenCardDetailActivity.class).get();
        // The label 卡种 is only drawn once the card's detail has come from the server.
        assertTrue(AppRun.waitFor(() -> AppRun.text(detail.getWindow().getDecorView()).contains("卡种")));
        return detail;
    }

    /**
     * The first shortcut lists only that bank's cards. It has two in the server's data, and no
     * card of another bank appears.
     */
    @Test
    public void bankShortcutListsThatBanksCards() {
        OpenCardListActivity list = openBankList();
        String shown = AppRun.text(list.getWindow().getDecorView());
        // The bank button of the list shows the bank chosen by the shortcut.
        assertEquals("招商银行", ((TextView) list.findViewById(R.id.select_bank_btn)).getText().toString());
        // Exactly two cards: the server's cards for the first shortcut's bank.
        assertEquals(2, list.listAdapter.getCount());
        assertTrue(shown.contains("招商银行Young卡"));
        assertTrue(shown.contains("招商银行经典白金卡"));
        // No other bank's card may slip into the list.
        assertFalse(shown.contains("建设银行"));
    }

    /**
     * The detail of the bank's first card shows its name, its fee rule, its app and a recommended
     * card of another bank.
     */
    @Test
    public void cardDetailShowsTheCardAndItsRecommendations() {
        // Opens the first card of the first shortcut.
        OpenCardDetailActivity detail = openDetail(openBankList(), 0);
        String shown = AppRun.text(detail.getWindow().getDecorView());
        assertTrue(shown.contains("招商银行Young卡"));
        assertTrue(shown.contains("刷6次免"));
        assertTrue(shown.contains("掌上生活"));
        assertTrue(shown.contains("建设银行龙卡全球支付卡"));
        // The apply button's label checks that the detail page has finished setting itself up.
        assertEquals("立即办卡", ((TextView) detail.findViewById(R.id.apply_btn_txt)).getText().toString());
    }

    /**
     * A collect tap is sent to the server and kept there: opening the same card again reflects
     * each change.
     */
    @Test
    public void collectingACardIsKeptByTheServer() {
        OpenCardListActivity list = openBankList();
        OpenCardDetailActivity detail = openDetail(list, 0);
        // A fresh card starts out not collected, so the tap below is known to turn collecting on.
        assertFalse(detail.cardDetail.getHaveCollect());
        detail.findViewById(R.id.collect_btn).performClick();
        // cardDetail only flips after the server has answered the collect request.
        assertTrue(AppRun.waitFor(() -> detail.cardDetail.getHaveCollect()));

        // Opened again, the detail comes from the server marked as collected; a second tap drops it.
        OpenCardDetailActivity again = openDetail(list, 0);
        // The detail was opened from scratch, so true here can only come from the server's answer.
        assertTrue(again.cardDetail.getHaveCollect());
        // A second tap on the same button removes the card from the collection.
        again.findViewById(R.id.collect_btn).performClick();
        assertTrue(AppRun.waitFor(() -> !again.cardDetail.getHaveCollect()));
        // A third opening confirms that the server also kept the removal.
        assertFalse(openDetail(list, 0).cardDetail.getHaveCollect());
    }

    /** From the card detail's apply button through the card finder's pages to the base data page. */
    private ApplyDataBaseActivity openBaseData() {
        // Shortcut 0, the first bank.
        return openBaseData(0);
    }

    /** The same for the first card of the bank shortcut. */
    private ApplyDataBaseActivity openBaseData(int shortcut) {
        // The application always starts from the first card of the chosen bank.
        OpenCardDetailActivity detail = openDetail(openBankList(shortcut), 0);
        // The apply button opens the card finder; the application's pages only begin after it.
        detail.findViewById(R.id.card_detail_apply_btn).performClick();
        // OcIntelligentFilterActivity is followed from the detail page that started it.
        OcIntelligentFilterActivity finder = AppRun.follow(detail, OcIntelligentFilterActivity.class).get();
        // The counter only counts pages: 1020 to 1090 in steps of 10 is eight taps of the submit
        // button. Idling the looper first lets each page's step settle before the next tap.
        for (int page = 1020; page <= 1090; page += 10) {
            // Delivers what the previous tap posted to the main looper, so each tap lands on the
            // finder's current page.
            shadowOf(Looper.getMainLooper()).idle();
            finder.findViewById(R.id.filter_submit_btn).performClick();
        }
        // After the last page the finder starts the base data page.
        return AppRun.follow(finder, ApplyDataBaseActivity.class).get();
    }

    /**
     * Fills the base data page with valid values except where a test passes a bad name or ID. The
     * pinyin field only gets a placeholder "-".
     */
    private static void fill(ApplyDataBaseActivity base, String name, String idCard) {
        ((EditText) base.findViewById(R.id.input_name)).setText(name);
        ((EditText) base.findViewById(R.id.input_pinyin)).setText("-");
        ((EditText) base.findViewById(R.id.input_phone)).setText("13812346721");
        ((EditText) base.findViewById(R.id.input_email)).setText("zw@example.com");
        ((EditText) base.findViewById(R.id.id_card)).setText(idCard);
    }

    /**
     * Base data is sent to the server and then shown in the tab's "my data" page.
     */
    @Test
    public void baseDataIsSentAndShownInMyData() {
        // Collects the decoded data parameter of each save request, in order of arrival.
        List<String> sent = new ArrayList<>();
        // Fetches the current save route before replacing it. The wrapper below needs it to
        // answer, and fetching it afterwards would return the wrapper itself.
        Route saveRoute = app.server.route("/credit/apply_tempData.go");
        // Replaces the route with one that records the request and then answers exactly as before.
        app.server.route("/credit/apply_tempData.go", req -> {
            sent.add(req.decoded("data"));
            return saveRoute.answer(req);
        });
        // Opens the base data page through the bank list, the detail and the finder.
        ApplyDataBaseActivity base = openBaseData();
        fill(base, "张伟", "11010519491231002X");
        // The calculation button checks the fields and, when they pass, moves on to the detail
        // page.
        base.findViewById(R.id.bt_calculation).performClick();

        // The next page must be started before the save request is looked for; the request may
        // still be on its way.
        AppRun.follow(base, ApplyDataDetailActivity.class);
        // sent fills on the server's thread, so this waits for it rather than reading it at once.
        assertTrue(AppRun.waitFor(() -> !sent.isEmpty()));
        // Only the first save is checked.
        String data = sent.get(0);
        assertTrue(data, data.contains("\"name\":\"张伟\""));
        // The data holds the name's pinyin in capitals even though the pinyin field was given "-".
        assertTrue(data, data.contains("ZHANG WEI"));
        assertTrue(data, data.contains("11010519491231002X"));

        // The tab's "my data" page shows what was filled in.
        main.pause().resume();
        // opencard_activate opens the "my data" page from the tab.
        tabs.getCurrentView().findViewById(R.id.opencard_activate).performClick();
        ApplyCardInformationActivity mine = AppRun.follow(main.get(), ApplyCardInformationActivity.class).get();
        String shown = AppRun.text(mine.getWindow().getDecorView());
        // The saved name must appear on the "my data" page.
        assertTrue(shown, shown.contains("张伟"));
        // The saved e-mail must appear there too.
        assertTrue(shown, shown.contains("zw@example.com"));
    }

    /**
     * Bad base data keeps the user on the page: nothing is started, and a toast names the problem.
     */
    @Test
    public void baseDataWithAWrongIdCheckDigitStaysOnThePage() {
        // Opens the base data page as in the other tests.
        ApplyDataBaseActivity base = openBaseData();
        // This ID number differs from the valid one only in its last character, 1 instead of X.
        fill(base, "张伟", "110105194912310021");
        // The button must refuse to move on with this ID.
        base.findViewById(R.id.bt_calculation).performClick();
        // No activity started: the user stays on the base data page.
        assertNull(shadowOf(base).getNextStartedActivity());
        // The toast is the app's message for a wrongly formed ID.
        assertEquals(base.getString(R.string.apply_card_step_two_style_fail), ShadowToast.getTextOfLatestToast());

        // The ID is valid now, but the name contains a digit.
        fill(base, "张3", "11010519491231002X");
        // Tapped again with the bad name.
        base.findViewById(R.id.bt_calculation).performClick();
        // Still nothing started.
        assertNull(shadowOf(base).getNextStartedActivity());
        // The latest toast now names the name's fault instead.
        assertEquals("不可以有特殊字符或数字", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A record query shows the bank's refusal, saves it in the record, and turns the record's
     * button into one for other banks' cards.
     */
    @Test
    public void recordQueryShowsTheBanksAnswerAndOtherCards() {
        // The record the app keeps after an application was sent (see ApplyCommitCallback), for
        // the server's application A2026111800233 (applications.json), refused.
        ApplyCardRecordData record = new ApplyCardRecordData();
        // The apply ID must match an application kept in the server's applications.json, since the
        // query is made with it.
        record.setApplyId("A2026111800233");
        // Bank 13 is the bank this record belongs to. The other-cards list later must not contain
        // it.
        record.setBankId("13");
        record.setCardId("4105");
        record.setCardTitle("建设银行龙卡全球支付卡");
        record.setName("张伟");
        record.setApplyphonenum("13812346721");
        record.setIdcardid("11010519491231002X");
        record.setApplyDate("2026-11-18");
        record.setmParamType("3");
        record.setApplyStatus("0");
        record.setApplytype("0");
        // Written straight into the local record store, as if an application had been sent. The
        // records list reads from this store.
        ApplyCardRecordDao.getInstance(main.get()).insert(record, "0");

        // opencard_record opens the records list from the tab.
        tabs.getCurrentView().findViewById(R.id.opencard_record).performClick();
        // The records list is started by the main screen.
        ApplyCardRecordListActivity records = AppRun.follow(main.get(), ApplyCardRecordListActivity.class).get();
        // The records list's ListView.
        ListView list = records.findViewById(R.id.list);
        // Waits until the record's card title is drawn.
        assertTrue(AppRun.waitFor(() -> AppRun.text(list).contains("建设银行龙卡全球支付卡")));
        // Position past the headers is the first record, the one inserted above.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // An open record offers a progress query.
        assertEquals("进度查询", ((TextView) row.findViewById(R.id.query_btn)).getText().toString());
        // The query goes to the server before any page is shown.
        row.findViewById(R.id.query_btn).performClick();

        // peekNextStartedActivity leaves the intent in place, so follow can still take it next.
        assertTrue(AppRun.waitFor(() -> shadowOf(records).peekNextStartedActivity() != null));
        // The result page shows the bank's answer for this application.
        ApplyCardQueryResultActivity result = AppRun.follow(records, ApplyCardQueryResultActivity.class).get();
        String shown = AppRun.text(result.getWindow().getDecorView());
        // The refusal must be shown.
        assertTrue(shown, shown.contains("审批未通过"));
        // So must its reason.
        assertTrue(shown, shown.contains("原因：近期查询次数过多"));
        // The record now holds the answer, so the list shows the refusal.
        ApplyCardRecordData kept = ApplyCardRecordDao.getInstance(main.get()).findByApplyId("A2026111800233");
        // Status "2" is what the query result wrote back for a refusal; the record started at "0".
        assertEquals("2", kept.getApplyStatus());
        // The status text is the app's own string for a refused application.
        assertEquals(records.getString(R.string.apply_recoder_not_pass), kept.getApplyStatusDesc());

        // The result page has the list reload; the refused record now offers other banks' cards.
        AppRun.waitFor(() -> AppRun.text(list).contains("推荐卡"));
        // The refused record's row, rebuilt from the reloaded list.
        View refused = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // The refused record's button is now labeled 推荐卡.
        assertEquals("推荐卡", ((TextView) refused.findViewById(R.id.query_btn)).getText().toString());
        // Tapping it opens the other banks' cards.
        refused.findViewById(R.id.query_btn).performClick();
        // The other-cards page is started by the records list.
        OtherCardActivity others = AppRun.follow(records, OtherCardActivity.class).get();
        // Waits for the other cards to load.
        assertTrue(AppRun.waitFor(() -> others.adapter.getCount() > 0));
        // Collects the bank ID of each listed card.
        List<String> banks = new ArrayList<>();
        for (int i = 0; i < others.adapter.getCount(); i++) {
            // Each item of the adapter is a card detail, and its bank ID is collected.
            banks.add(((OpenCardDetailData) others.adapter.getItem(i)).getBankId());
        }
        // Bank 21's cards are offered.
        assertTrue(banks.toString(), banks.contains("21"));
        // The refused bank, 13, is left out.
        assertFalse(banks.toString(), banks.contains("13"));
    }

    /** The guide page of a category (its tab's position), once it has loaded its first page. */
    private static GonglueFragment guidePage(GonglueActivity guides, int position) {
        // Looks through the fragments the manager holds now, so a page not yet created is not
        // found.
        for (Fragment f : guides.getSupportFragmentManager().getFragments()) {
            // A page is matched by the "position" argument it was given, which equals its tab's
            // position.
            if (f instanceof GonglueFragment && f.getArguments().getInt("position") == position) {
                GonglueFragment page = (GonglueFragment) f;
                // publishList fills when the page's first request is answered. An empty list means
                // the page is still loading.
                assertTrue(AppRun.waitFor(() -> !page.publishList.isEmpty()));
                return page;
            }
        }
        // Reached when no page exists for the position.
        throw new AssertionError("no guide page " + position);
    }

    /**
     * Each guide category lists its own articles.
     */
    @Test
    public void guidesListEachCategorysArticles() {
        // applycard_kashen opens the guides page.
        tabs.getCurrentView().findViewById(R.id.applycard_kashen).performClick();
        // The guides page is started by the main screen.
        GonglueActivity guides = AppRun.follow(main.get(), GonglueActivity.class).get();
        // Category 0 is the apply category.
        GonglueFragment apply = guidePage(guides, 0);
        // It has three articles, and the first title below fixes their order.
        assertEquals(3, apply.publishList.size());
        assertEquals("新手办卡：先选对银行再选卡", apply.publishList.get(0).getTitle());
        // Category 1 is the limit category.
        GonglueFragment limit = guidePage(guides, 1);
        // It has two articles, and its first title is checked in the same way.
        assertEquals(2, limit.publishList.size());
        assertEquals("提额前先看这三项", limit.publishList.get(0).getTitle());
    }

    /** A guide that comes without its summary is listed by its title. */
    @Test
    public void aGuideWithoutASummaryIsListed() {
        // Replaces the guide route outright, with no delegate. The answer is one page holding a
        // count and a single node that has a contactId, a title and views but no summary field.
        app.server.route("/credit/qstrategy.go", req -> Answer.xml(new Xml("1", "成功")
                .el("count", "tp", "1", "rc", "1", "pn", "1", "ps", "10")
                .open("nodes").el("node", "contactId", "99", "title", "办卡前先查征信", "views", "12").close()));
        // Opens the guides page from the tab.
        tabs.getCurrentView().findViewById(R.id.applycard_kashen).performClick();
        // Guides page started by the main screen.
        GonglueActivity guides = AppRun.follow(main.get(), GonglueActivity.class).get();
        // guidePage already waits for the first page to load.
        GonglueFragment apply = guidePage(guides, 0);
        // The title must still be drawn even though the summary is missing.
        assertTrue(AppRun.waitFor(() -> AppRun.text(apply.getView()).contains("办卡前先查征信")));
    }

    /** The text of the row's first TextView (a row not yet on screen is not shown). */
    private static String rowText(View row) {
        // Depth first, so the first TextView met in child order gives the text.
        if (row instanceof TextView) {
            // Whatever the TextView holds is returned, even if it is empty.
            return ((TextView) row).getText().toString();
        }
        // Searches the children in order and stops at the first one that yields text.
        if (row instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
                String text = rowText(((ViewGroup) row).getChildAt(i));
                // A child with no TextView anywhere under it gives null, so the search goes on to
                // the next child.
                if (text != null) {
                    return text;
                }
            }
        }
        // null when the row holds no TextView at all, so such a row never matches a name.
        return null;
    }

    /** Taps the row of the picker's list that shows the name and returns the next picker. */
    private static <T extends Activity> T pick(Activity picker, String name, Class<T> next) {
        // The province, city, area and business-circle pickers all use list_data, so one helper
        // serves them all.
        ListView list = picker.findViewById(R.id.list_data);
        // Goes through the adapter's positions in order.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row view is built through the adapter.
            View row = list.getAdapter().getView(i, null, list);
            // A row matches when its first TextView shows exactly the name.
            if (name.equals(rowText(row))) {
                // The row's own click listener makes the choice.
                row.performClick();
                // A middle picker starts the next level. The last level finishes instead, handing
                // the choice back to the page that opened it.
                assertTrue(AppRun.waitFor(() -> shadowOf(picker).peekNextStartedActivity() != null || picker.isFinishing()));
                // Pass null as next for the last level; then nothing is followed and null is
                // returned.
                return next == null ? null : AppRun.follow(picker, next).get();
            }
        }
        // The name was not among the rows the server sent.
        throw new AssertionError(name + " not in the list");
    }

    /**
     * The house address is picked through the server's provinces, cities and areas and shown
     * joined by dashes.
     */
    @Test
    public void houseAddressIsPickedFromTheServersAreas() {
        // Opens the base data page.
        ApplyDataBaseActivity base = openBaseData();
        // Fills it with valid data.
        fill(base, "张伟", "11010519491231002X");
        // Moves on to the detail page.
        base.findViewById(R.id.bt_calculation).performClick();
        // Kept as a controller so the detail page can be paused and resumed later.
        ActivityController<ApplyDataDetailActivity> detail = AppRun.follow(base, ApplyDataDetailActivity.class);

        // Tapping the house address field asks for the province picker instead of taking typed
        // text.
        detail.get().findViewById(R.id.input_house_address).performClick();
        // Waits for the province picker to be asked for.
        assertTrue(AppRun.waitFor(() -> shadowOf(detail.get()).peekNextStartedActivity() != null));
        // The province picker is started by the detail page.
        ProvinceShowActivity provinces = AppRun.follow(detail.get(), ProvinceShowActivity.class).get();
        // Picks the province and follows to its cities.
        CityShowActivity cities = pick(provinces, "广东省", CityShowActivity.class);
        // Picks the city and follows to its areas.
        AreaShowActivity areas = pick(cities, "深圳市", AreaShowActivity.class);
        // The area is the last level, so the area picker finishes instead of starting another.
        pick(areas, "南山区", null);
        // The area picker ended itself after the choice.
        assertTrue(areas.isFinishing());

        // Passing through pause and resume gives the detail page the lifecycle of a real return
        // before its text is read.
        detail.pause().resume();
        // Reads all text shown on the detail page.
        String shown = AppRun.text(detail.get().getWindow().getDecorView());
        // The three picked names are shown joined by dashes.
        assertTrue(shown, shown.contains("广东省-深圳市-南山区"));
    }

    /**
     * The quick theme opens the card finder with the banks of the device's city.
     */
    @Test
    public void themeStartsTheCardFinderWithTheBanksOfTheCity() {
        // theme_quick opens the card finder's start page.
        tabs.getCurrentView().findViewById(R.id.theme_quick).performClick();
        // The start page is started by the main screen.
        OcStartActivity start = AppRun.follow(main.get(), OcStartActivity.class).get();
        // Waits for the bank names to be drawn.
        assertTrue(AppRun.waitFor(() -> AppRun.text(start.getWindow().getDecorView()).contains("招商银行")));
        // Reads all text shown on the start page.
        String shown = AppRun.text(start.getWindow().getDecorView());
        // The server's first entry ("全部银行") gives way to the finder's own "暂无".
        assertTrue(shown, shown.contains("暂无"));
        assertFalse(shown, shown.contains("全部银行"));
        // AppRun gives the device a GPS fix in 北京, so a bank of that city is listed.
        assertTrue(shown, shown.contains("北京银行"));
        // A bank of another city is not.
        assertFalse(shown, shown.contains("上海银行"));

        // Submitting with no bank chosen moves on to the finder.
        start.findViewById(R.id.filter_submit_btn).performClick();
        // The finder must be what starts.
        AppRun.follow(start, OcIntelligentFilterActivity.class);
        // The first step stores bank ID "0" when no bank was chosen.
        assertEquals("0", AppConfig.getInstance(start).getOpenCardValue("oc_step1_exibankid", ""));
        // It also marks the step as finished.
        assertEquals("true", AppConfig.getInstance(start).getOpenCardValue("oc_step1_exibankFinished", ""));
    }

    /**
     * After the base data, the hot theme's finder lists the theme's hot cards; following one
     * reloads the list from page 1 only.
     */
    @Test
    public void afterTheDataTheFinderListsTheThemesHotCards() {
        // Opens the base data page first: the finder's path below depends on the application data
        // being begun.
        openBaseData();
        // Brings the main screen back so its tab is current again.
        main.pause().resume();
        // theme_hot opens the finder's start page for the hot theme.
        tabs.getCurrentView().findViewById(R.id.theme_hot).performClick();
        // Start page started by the main screen.
        OcStartActivity start = AppRun.follow(main.get(), OcStartActivity.class).get();
        // Waits for the banks to load.
        assertTrue(AppRun.waitFor(() -> AppRun.text(start.getWindow().getDecorView()).contains("招商银行")));
        // Submits without choosing a bank.
        start.findViewById(R.id.filter_submit_btn).performClick();

        // With base data already begun, submitting leads straight to the exclusive card list
        // instead of the finder's pages.
        OpenCardExclusiveListActivity exclusive = AppRun.follow(start, OpenCardExclusiveListActivity.class).get();
        // Waits for a hot card of the theme to be drawn.
        assertTrue(AppRun.waitFor(() -> AppRun.text(exclusive.getWindow().getDecorView()).contains("招商银行Young卡")));
        // Reads all text shown on the exclusive list.
        String shown = AppRun.text(exclusive.getWindow().getDecorView());
        // A second hot card of the theme is listed.
        assertTrue(shown, shown.contains("交通银行标准金卡"));
        // Hot but of another theme, and of the theme but not hot.
        assertFalse(shown, shown.contains("平安银行由你卡"));
        // Neither kind of card may be listed.
        assertFalse(shown, shown.contains("中信银行i白金卡"));

        // Following one of its cards brings the list again from its first page.
        List<String> asked = new ArrayList<>();
        // Saves the current cards route before wrapping it, as for the save route above.
        Route cards = app.server.route("/credit/apply_credit_cards.go");
        // The wrapper records the "pn" page number of each request, then answers as before.
        app.server.route("/credit/apply_credit_cards.go", req -> {
            asked.add(req.param("pn"));
            return cards.answer(req);
        });
        // The exclusive list's ListView.
        ListView list = (ListView) exclusive.findViewById(R.id.exclusive_list);
        // Opens the first card, skipping the header rows.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
        // The detail is started by the exclusive list.
        OpenCardDetailActivity detail = AppRun.follow(exclusive, OpenCardDetailActivity.class).get();
        // Waits until the detail has loaded.
        assertTrue(AppRun.waitFor(() -> AppRun.text(detail.getWindow().getDecorView()).contains("卡种")));
        // Collecting from the detail is what makes the list come again.
        detail.findViewById(R.id.collect_btn).performClick();
        // Waits both for the collect to take effect and for a request for page 1.
        assertTrue(AppRun.waitFor(() -> detail.cardDetail.getHaveCollect() && asked.contains("1")));
        // No second page is asked for, so the list restarts from its first page and does not load
        // on.
        assertFalse(asked.toString(), asked.contains("2"));
    }

    /**
     * The progress query page lists each bank with its number of offers.
     */
    @Test
    public void progressQueryListsTheBanksProgressPages() {
        // Opens the records list from the tab.
        tabs.getCurrentView().findViewById(R.id.opencard_record).performClick();
        // Records list started by the main screen.
        ApplyCardRecordListActivity records = AppRun.follow(main.get(), ApplyCardRecordListActivity.class).get();
        // header_recorder, the list's header, opens the progress query page.
        records.findViewById(R.id.header_recorder).performClick();
        // Progress query page started by the records list.
        ProgressQueryActivity progress = AppRun.follow(records, ProgressQueryActivity.class).get();
        // Waits for the first bank's row.
        assertTrue(AppRun.waitFor(() -> AppRun.text(progress.getWindow().getDecorView()).contains("招商银行")));
        // Reads all text shown on the progress page.
        String shown = AppRun.text(progress.getWindow().getDecorView());
        // Two more banks must be listed.
        assertTrue(shown, shown.contains("建设银行"));
        assertTrue(shown, shown.contains("交通银行"));
        // Each row counts its bank's offers (offers.json).
        assertTrue(shown, shown.contains("5条优惠"));
        assertTrue(shown, shown.contains("14条优惠"));
        // No row may show the count as "null", which would mean a bank had no count.
        assertFalse(shown, shown.contains("null条优惠"));
    }

    /**
     * With no stored records, the list shows its no-data hint and keeps the progress query header.
     */
    @Test
    public void withNoRecordsTheListShowsTheNoDataHintAndKeepsTheProgressQueryButton() {
        // Opens the records list from the tab.
        tabs.getCurrentView().findViewById(R.id.opencard_record).performClick();
        // Records list started by the main screen.
        ApplyCardRecordListActivity records = AppRun.follow(main.get(), ApplyCardRecordListActivity.class).get();
        // Taken right after opening: the latest dialog is the list's loading dialog. Its closing
        // marks the end of the request.
        Dialog loading = ShadowDialog.getLatestDialog();
        // Waits for the loading dialog to close.
        assertTrue(AppRun.waitFor(() -> !loading.isShowing()));
        // The no-data hint is shown.
        assertTrue("no-data hint shown", records.findViewById(R.id.nodata).isShown());
        // The network-error view stays hidden.
        assertFalse("net-error view hidden", records.findViewById(R.id.neterror).isShown());
        // The progress query header stays reachable.
        assertTrue("进度查询记录 reachable", records.findViewById(R.id.header_recorder).isShown());
    }

    /**
     * From the base data through the detail, work, contacts and supplement pages (all filled as
     * the user would, the company address picked from the server's areas) to the verification
     * page of the first card of the bank shortcut, once its bank's agreements are shown.
     */
    private ApplyDataVerificationCommitActivity openVerification(int shortcut) {
        // Reaches the base data page through the shortcut's first card.
        ApplyDataBaseActivity base = openBaseData(shortcut);
        // Fills it with valid data.
        fill(base, "张伟", "11010519491231002X");
        // Moves on to the detail page.
        base.findViewById(R.id.bt_calculation).performClick();
        // The detail page is started by the base data page.
        ApplyDataDetailActivity detail = AppRun.follow(base, ApplyDataDetailActivity.class).get();
        ((TextView) detail.findViewById(R.id.input_id_address)).setText("北京市-北京市-西城区");
        ((TextView) detail.findViewById(R.id.input_id_start)).setText("2016年1月1日");
        ((TextView) detail.findViewById(R.id.input_id_end)).setText("2036年1月1日");
        ((TextView) detail.findViewById(R.id.input_house_address)).setText("广东省-深圳市-南山区");
        ((EditText) detail.findViewById(R.id.input_house_detail_address)).setText("科技园南路88号");
        // The ID and house fields above were set as plain text, skipping their pickers; the house
        // picker is covered by its own test.
        detail.findViewById(R.id.bt_next).performClick();

        // Kept as a controller so the work page can be paused and resumed after the area picker.
        ActivityController<ApplyDataWorkActivity> workPage = AppRun.follow(detail, ApplyDataWorkActivity.class);
        // The work page itself.
        ApplyDataWorkActivity work = workPage.get();
        ((EditText) work.findViewById(R.id.input_company_name)).setText("深圳市某某科技有限公司");
        // Unlike the detail page's fields, the company address goes through the pickers, since the
        // booking later reads it back.
        work.findViewById(R.id.input_company_address).performClick();
        // Waits for the province picker to be asked for.
        assertTrue(AppRun.waitFor(() -> shadowOf(work).peekNextStartedActivity() != null));
        // Province picker started by the work page.
        ProvinceShowActivity provinces = AppRun.follow(work, ProvinceShowActivity.class).get();
        // Picks province, city and area in turn. The area picker finishes, handing the choice back
        // to the work page.
        pick(pick(pick(provinces, "广东省", CityShowActivity.class), "深圳市", AreaShowActivity.class), "南山区", null);
        // The picked address only shows after the work page resumes, as on a real return.
        workPage.pause().resume();
        ((EditText) work.findViewById(R.id.input_company_detail_address)).setText("科技园北路99号");
        ((EditText) work.findViewById(R.id.input_quhao)).setText("0755");
        ((EditText) work.findViewById(R.id.input_tel)).setText("86001234");
        ((EditText) work.findViewById(R.id.input_salary)).setText("20");
        ((EditText) work.findViewById(R.id.input_department)).setText("研发部");
        // Moves on to the contacts page.
        work.findViewById(R.id.bt_next).performClick();

        // Contacts page started by the work page.
        ApplyDataContactsActivity contacts = AppRun.follow(work, ApplyDataContactsActivity.class).get();
        ((EditText) contacts.findViewById(R.id.input_name)).setText("张强");
        ((TextView) contacts.findViewById(R.id.input_relation)).setText(contacts.getString(R.string.parent));
        ((EditText) contacts.findViewById(R.id.input_tel)).setText("13900001111");
        ((EditText) contacts.findViewById(R.id.input_emergency_name)).setText("李娜");
        ((EditText) contacts.findViewById(R.id.input_emergency_tel)).setText("13900002222");
        // Moves on to the supplement page.
        contacts.findViewById(R.id.bt_next).performClick();

        // The supplement page asks for the fields of supplement.json's common entry.
        ApplyDataSupplementActivity supplement = AppRun.follow(contacts, ApplyDataSupplementActivity.class).get();
        // The supplement page builds its fields at run time, so they are found by tag through the
        // whole window.
        View form = supplement.getWindow().getDecorView();
        ((EditText) form.findViewWithTag("emergencyContactName")).setText("王芳");
        ((EditText) form.findViewWithTag("emergencyPhone")).setText("13900003333");
        // The relation field opens a dialog with a list of choices instead of taking text.
        form.findViewWithTag("emergencyRelation").performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_dialog_list)).performItemClick(null, 0, 0);
        // Moves on to the verification page.
        supplement.findViewById(R.id.bt_next).performClick();

        // Verification page started by the supplement page.
        ApplyDataVerificationCommitActivity commit = AppRun.follow(supplement, ApplyDataVerificationCommitActivity.class).get();
        // The verification page shows the bank's agreements once they have loaded.
        assertTrue(AppRun.waitFor(() -> AppRun.text(commit.getWindow().getDecorView()).contains("信用卡领用合约")));
        // The phone field is filled in with the signed-in number.
        assertEquals("13812346721", commit.phoneInput.getText().toString());
        return commit;
    }

    /** Taps the get-code button; the bank texts a code to the number (sms.json) and it is returned. */
    private String getCode(ApplyDataVerificationCommitActivity commit) throws Exception {
        // Asks the server to text a code to the phone.
        commit.findViewById(R.id.get_code).performClick();
        // submitting turns true once the page has sent the code request.
        assertTrue(AppRun.waitFor(() -> commit.submitting));
        // The server stores the texted code in sms.json under the phone number, so it is read from
        // there.
        return app.server.data().object("sms.json").get("13812346721").getAsString();
    }

    /**
     * A complete application is sent with the right code, kept by the server, and listed in
     * review.
     */
    @Test
    public void anApplicationFilledToTheEndIsSubmittedAndListed() throws Exception {
        // Fills every page for the first shortcut.
        ApplyDataVerificationCommitActivity commit = openVerification(0);
        ((EditText) commit.findViewById(R.id.input_code)).setText(getCode(commit));
        // Sends the application.
        commit.findViewById(R.id.commit).performClick();

        // Waits for the feedback page to be asked for.
        assertTrue(AppRun.waitFor(() -> shadowOf(commit).peekNextStartedActivity() != null));
        // Feedback page started by the verification page.
        ApplyDataFeedBackActivity feedback = AppRun.follow(commit, ApplyDataFeedBackActivity.class).get();
        // The feedback page confirms the submission.
        assertTrue(AppRun.text(feedback.getWindow().getDecorView()).contains("申请已提交，请等待银行审核"));
        // The server keeps the application with what was filled in on the pages.
        JsonObject kept = null;
        // Keeps the last application for card 4012. If none is found, kept stays null and the next
        // line throws.
        for (JsonElement e : app.server.data().array("applications.json")) {
            // Matches the application by its card ID.
            if ("4012".equals(e.getAsJsonObject().get("icreditid").getAsString())) {
                kept = e.getAsJsonObject();
            }
        }
        // The name typed on the base data page reached the server.
        assertEquals("张伟", kept.get("cname").getAsString());
        // So did the ID number.
        assertEquals("11010519491231002X", kept.get("cidcard").getAsString());

        // The records list shows the application, in review.
        main.pause().resume();
        // Opens the records list from the tab.
        tabs.getCurrentView().findViewById(R.id.opencard_record).performClick();
        // Records list started by the main screen.
        ApplyCardRecordListActivity records = AppRun.follow(main.get(), ApplyCardRecordListActivity.class).get();
        // The records list's ListView.
        ListView list = records.findViewById(R.id.list);
        // Waits for the new record's card title.
        assertTrue(AppRun.waitFor(() -> AppRun.text(list).contains("招商银行Young卡")));
        // The local record is stored under the apply ID the server gave the application.
        assertEquals(kept.get("iapplyid").getAsString(),
                ApplyCardRecordDao.getInstance(records).findByApplyId(kept.get("iapplyid").getAsString()).getApplyId());
    }

    /**
     * A wrong texted code is refused and the server keeps no application.
     */
    @Test
    public void aWrongTextedCodeIsRefusedAndNothingIsApplied() throws Exception {
        // Counted before the attempt, so a stored application would show up as a change in size.
        int before = app.server.data().array("applications.json").size();
        // Fills every page for the first shortcut.
        ApplyDataVerificationCommitActivity commit = openVerification(0);
        // A code is requested and texted, but its value is not used.
        getCode(commit);
        ((EditText) commit.findViewById(R.id.input_code)).setText("00000");
        // Sends the application with the wrong code.
        commit.findViewById(R.id.commit).performClick();

        // The refusal is shown in a PopDialog, not a toast.
        assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PopDialog));
        // The dialog names the wrong code.
        assertTrue(AppRun.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("短信验证码错误"));
        // Nothing is started: the user stays on the verification page.
        assertNull(shadowOf(commit).peekNextStartedActivity());
        // The count is unchanged.
        assertEquals(before, app.server.data().array("applications.json").size());
    }

    /** Sends the filled application with the code the bank texts and returns the feedback page. */
    private ApplyDataFeedBackActivity submit(ApplyDataVerificationCommitActivity commit) throws Exception {
        ((EditText) commit.findViewById(R.id.input_code)).setText(getCode(commit));
        // Sends the application with the code from sms.json.
        commit.findViewById(R.id.commit).performClick();
        // Waits for the feedback page to be asked for.
        assertTrue(AppRun.waitFor(() -> shadowOf(commit).peekNextStartedActivity() != null));
        // Returns the feedback page, started by the verification page.
        return AppRun.follow(commit, ApplyDataFeedBackActivity.class).get();
    }

    /** Opens the records list from the tab and taps the query button of its first record. */
    private ApplyCardRecordListActivity tapFirstRecordsQuery(String cardTitle) {
        // The tab reloads on resume, so the list includes records added since the last visit.
        main.pause().resume();
        // Opens the records list from the tab.
        tabs.getCurrentView().findViewById(R.id.opencard_record).performClick();
        // Records list started by the main screen.
        ApplyCardRecordListActivity records = AppRun.follow(main.get(), ApplyCardRecordListActivity.class).get();
        // The records list's ListView.
        ListView list = records.findViewById(R.id.list);
        // Waits for the card title so the row is clicked only once the list has loaded.
        assertTrue(AppRun.waitFor(() -> AppRun.text(list).contains(cardTitle)));
        // Position past the headers is the first record.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.query_btn).performClick();
        // The query button starts its page only after a server answer, so this waits for it.
        assertTrue(AppRun.waitFor(() -> shadowOf(records).peekNextStartedActivity() != null));
        // Returns the list with that page pending; the caller follows whichever page the bank
        // uses.
        return records;
    }

    /**
     * Shortcut 1's bank takes an application through to the end.
     */
    @Test
    public void aConstructionBankCardIsAppliedForToTheEnd() throws Exception {
        // Shortcut 1 is the second bank of the tab.
        ApplyDataFeedBackActivity feedback = submit(openVerification(1));
        // The feedback page confirms the submission.
        assertTrue(AppRun.text(feedback.getWindow().getDecorView()).contains("申请已提交，请等待银行审核"));
        // All applications the server keeps.
        JsonArray all = app.server.data().array("applications.json");
        // The newest application is the last entry of the array.
        JsonObject kept = all.get(all.size() - 1).getAsJsonObject();
        // Card 4105 is kept with bank 13.
        assertEquals("4105", kept.get("icreditid").getAsString());
        // Bank ID 13, the same bank as the refused record elsewhere.
        assertEquals("13", kept.get("ibankid").getAsString());
    }

    /**
     * For the first shortcut's bank, the progress query asks for a texted code and refuses a wrong
     * one.
     */
    @Test
    public void progressIsQueriedWithTheTextedCodeAndAWrongCodeIsRefused() throws Exception {
        // 招商银行's applications are queried with a code texted to the applicant (supplement.json).
        submit(openVerification(0));
        // Opens the records list and taps its first record's query.
        ApplyCardRecordListActivity records = tapFirstRecordsQuery("招商银行Young卡");
        // This bank's query goes to the code page, not straight to the result.
        QueryApplyStateActivity query = AppRun.follow(records, QueryApplyStateActivity.class).get();
        // The phone-code part is shown.
        assertTrue(query.phoneAuthLayout.isShown());
        // The image-code part stays hidden.
        assertFalse(query.findViewById(R.id.queryapply_imgauth_main).isShown());

        // Asks the server to text a query code.
        query.phoneAuthGetButton.performClick();
        // The toast confirms the code was sent.
        assertTrue(AppRun.waitFor(() -> "验证码已发送,请耐心等待".equals(ShadowToast.getTextOfLatestToast())));
        // Reads the texted code from sms.json.
        String code = app.server.data().object("sms.json").get("13812346721").getAsString();
        // The code input of the query page.
        EditText input = query.findViewById(R.id.queryapply_phoneauth_code);
        // Picks a code sure to differ from the texted one: 111111 if the texted code is 000000,
        // otherwise 000000.
        input.setText(code.equals("000000") ? "111111" : "000000");
        // Submits the wrong code.
        query.findViewById(R.id.queryapply_submit).performClick();
        // The wrong code is refused with a toast.
        assertTrue(AppRun.waitFor(() -> "查询失败:短信验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        // Nothing is started.
        assertNull(shadowOf(query).peekNextStartedActivity());

        // Now the texted code.
        input.setText(code);
        // Submits the right code.
        query.findViewById(R.id.queryapply_submit).performClick();
        // Waits for the result page.
        assertTrue(AppRun.waitFor(() -> shadowOf(query).peekNextStartedActivity() != null));
        // Result page started by the query page.
        ApplyCardQueryResultActivity result = AppRun.follow(query, ApplyCardQueryResultActivity.class).get();
        // A fresh application is still in review.
        assertTrue(AppRun.text(result.getWindow().getDecorView()).contains("银行审核中"));
    }

    /**
     * An approved record's button offers activation, which lists the bank's ways to activate.
     */
    @Test
    public void anApprovedApplicationsRecordOpensItsActivationWays() {
        // The record the app keeps for the server's application A2026100900041, approved.
        ApplyCardRecordData record = new ApplyCardRecordData();
        // Must match an approved application in the server's data for the query to return an
        // approval.
        record.setApplyId("A2026100900041");
        // Bank 21.
        record.setBankId("21");
        record.setCardId("4020");
        record.setCardTitle("招商银行经典白金卡");
        record.setName("张伟");
        record.setApplyphonenum("13812346721");
        record.setIdcardid("11010519491231002X");
        record.setmParamType("3");
        record.setApplyStatus("0");
        record.setApplytype("0");
        // Written straight into the local record store, as in the refused case.
        ApplyCardRecordDao.getInstance(main.get()).insert(record, "0");
        // Opens the records list and taps the record's query.
        ApplyCardRecordListActivity records = tapFirstRecordsQuery("招商银行经典白金卡");
        // Taking the result page is enough. The list reloads behind it, as after the refusal.
        AppRun.follow(records, ApplyCardQueryResultActivity.class);

        // The records list's ListView.
        ListView list = records.findViewById(R.id.list);
        // After the approval the record's button reads 去激活.
        assertTrue(AppRun.waitFor(() -> AppRun.text(list).contains("去激活")));
        // The button now opens the activation ways instead of a query.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.query_btn).performClick();
        // Activation page started by the records list.
        OcActivationWayDetailActivity ways = AppRun.follow(records, OcActivationWayDetailActivity.class).get();
        // Waits for the bank's phone number.
        assertTrue(AppRun.waitFor(() -> AppRun.text(ways.getWindow().getDecorView()).contains("400-820-5555")));
        // Reads all text shown on the activation page.
        String shown = AppRun.text(ways.getWindow().getDecorView());
        // A way by text message.
        assertTrue(shown, shown.contains("KK到1065795555"));
        // A way through the bank's app.
        assertTrue(shown, shown.contains("掌上生活"));
    }

    /**
     * A bank that takes applications in its branches ends the application with a booked visit.
     */
    @Test
    public void anInBranchBanksApplicationEndsInABookedVisit() throws Exception {
        // 中国银行 takes applications in its branches only (supplement.json, o2o.json).
        ApplyDataFeedBackActivity feedback = submit(openVerification(2));
        // For this bank, the feedback page's other-card button becomes a booking button.
        assertEquals("登门办卡", ((TextView) feedback.findViewById(R.id.bt_other_card)).getText().toString());
        // Starts the booking.
        feedback.findViewById(R.id.bt_other_card).performClick();

        // Bank choice page started by the feedback page.
        UnlineChooesBankActivity banks = AppRun.follow(feedback, UnlineChooesBankActivity.class).get();
        // Waits for the banks to load.
        assertTrue(AppRun.waitFor(() -> banks.adapter.getCount() > 0));
        // Only one bank is offered.
        assertEquals(1, banks.adapter.getCount());
        // The bank choice page's list.
        ListView list = banks.bankList;
        // The one bank's row, past the headers.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // The listed bank is the applicant's own.
        assertEquals("中国银行", ((TextView) row.findViewById(R.id.bank_name)).getText().toString());
        // Selects the bank; the footer's commit button then carries the choice on.
        row.performClick();
        // Confirms the chosen bank.
        banks.footerView.findViewById(R.id.commit).performClick();

        // Address page started by the bank choice page.
        UnlineChooseAddressActivity address = AppRun.follow(banks, UnlineChooseAddressActivity.class).get();
        // The business-circle field opens a picker instead of taking text.
        address.companyBizText.performClick();
        // Waits for the picker to be asked for.
        assertTrue(AppRun.waitFor(() -> shadowOf(address).peekNextStartedActivity() != null));
        // Picks the circle; the picker finishes and hands the choice back.
        pick(AppRun.follow(address, BusinessCircleActivity.class).get(), "科技园", null);
        // The chosen circle shows on the address page.
        assertEquals("科技园", address.companyBizText.getText().toString());
        // Books the visit.
        address.findViewById(R.id.commit).performClick();

        // Waits for the result page.
        assertTrue(AppRun.waitFor(() -> shadowOf(address).peekNextStartedActivity() != null));
        // Result page started by the address page.
        UnlineBankResultActivity result = AppRun.follow(address, UnlineBankResultActivity.class).get();
        // The result page confirms the booking.
        assertTrue(AppRun.text(result.getWindow().getDecorView()).contains("预约成功!"));
        // The first booking the server kept.
        JsonObject booking = app.server.data().array("bookings.json").get(0).getAsJsonObject();
        // Bank 15 is sent as a one-item JSON array, so it is compared as JSON text.
        assertEquals("[\"15\"]", booking.get("banks").toString());
        // The chosen business circle.
        assertEquals("科技园", booking.get("bizName").getAsString());
        // The address joins the company area picked on the work page with its detail address, with
        // nothing between them.
        assertEquals("广东省-深圳市-南山区科技园北路99号", booking.get("address").getAsString());
    }
}
