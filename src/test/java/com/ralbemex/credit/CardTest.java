package com.ralbemex.credit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.huishuakapa6.credit.R;
import com.ralbemex.stubserver.Answer;
import com.ralbemex.stubserver.Route;
import com.ralbemex.stubserver.Xml;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The card manager tab (卡管家) as a signed-in user reaches it: a card's detail with its bills,
 * adding a card by e-banking import, deleting a card, updating a card's bills.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp") // tall enough for the whole card list to be laid out
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real picture decoding: the bank's code answer is no picture
public class CardTest {

    private AppRun app;
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private ListView cardList;

    /** Signs in as the start command does (13812346721 / zw123456) and opens the card tab. */
    @Before
    public void signInAndOpenCardTab() throws Exception {
        app = new AppRun();
        controller = AppRun.startMain();
        main = controller.get();
        TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(3);
        AppRun.waitFor(() -> false);
        tabs.getCurrentView().findViewById(R.id.login_btn).performClick();
        controller.pause().stop();
        ActivityController<LoginActivity> login = AppRun.follow(main, LoginActivity.class);
        ((EditText) login.get().findViewById(R.id.phonenumberinput)).setText("13812346721");
        ((EditText) login.get().findViewById(R.id.passwordinput)).setText("zw123456");
        login.get().findViewById(R.id.loginbtn).performClick();
        assertTrue(AppRun.waitFor(login.get()::isFinishing));
        login.pause().stop().destroy();
        controller.restart().resume();
        tabs.setCurrentTab(2);
        cardList = (ListView) main.findViewById(R.id.card_list);
        assertTrue(AppRun.waitFor(() -> row("招商银行 6721") != null));
    }

    @After
    public void tearDown() {
        app.server.stop();
    }

    @Test
    public void cardDetailShowsTheCardsBillsAndSpending() {
        row("招商银行 6721").performClick();
        CardDetailActivity detail = AppRun.follow(main, CardDetailActivity.class).get();
        assertTrue(AppRun.waitFor(() -> AppRun.text(detail.findViewById(R.id.carddetail_viewpager)).contains("账单日：11.5-12.5")));
        assertEquals("招行 6721", ((TextView) detail.findViewById(R.id.carddetail_bank_name)).getText().toString());
        assertEquals("3268.50", ((TextView) detail.findViewById(R.id.carddetail_account_repayvalue)).getText().toString());
        // The bill of 5 December: last bill 3000.00 repaid, 3268.50 spent; tapping it shows its rows.
        ListView bills = (ListView) detail.findViewById(R.id.fragment_bill_list);
        assertTrue(AppRun.text(bills).contains("账单日：11.5-12.5\n3268.50"));
        assertFalse(AppRun.text(bills).contains("天猫"));
        int group = -1;
        for (int i = 0; i < bills.getChildCount(); i++) {
            if (AppRun.text(bills.getChildAt(i)).startsWith("12\n账单日：11.5-12.5")) {
                group = i;
            }
        }
        bills.performItemClick(bills.getChildAt(group), group, group);
        AppRun.waitFor(() -> false);
        assertTrue(AppRun.text(bills).contains("11\n天猫\n-1350.50\n消费"));
        assertTrue(AppRun.text(bills).contains("20\n一网通还款\n+3000.00\n还款"));
        // The spending analysis of that bill, by category, largest first; payments are left out.
        String spending = AppRun.text(detail.findViewById(R.id.fragment_billstatement_list));
        assertTrue(spending, spending.contains("12\n3268.50\n网上购物\n1350.50\n交通出行\n1280.00\n美食\n326.00\n日常\n192.00\n休闲娱乐\n120.00\n11\n"));
        assertFalse(spending.contains("还款"));
    }

    @Test
    public void importingACardByEbankAddsItToTheCardList() {
        ImportResultActivity result = importByEbank("6225881234560321", "cmb888");
        assertEquals("数据导入已完成", text(result, R.id.import_result_textview));
        assertEquals("成功导入1张信用卡", text(result, R.id.result_count));
        result.findViewById(R.id.import_result_btn).performClick();
        assertTrue(AppRun.waitFor(() -> row("招商银行 0321") != null));
        assertTrue(AppRun.text(row("招商银行 0321")).contains("1856.00\n23955.00\n今天更新"));
        assertNotNull(row("招商银行 6721"));
    }

    @Test
    public void ebankImportWithAWrongPasswordEndsInFailure() {
        ImportResultActivity result = importByEbank("6225881234560321", "wrong");
        assertEquals("网银账号或密码错误", text(result, R.id.import_result_textview));
        assertEquals("重新导入", text(result, R.id.btn_text));
        // The failure's questions, one page each of the FAQ pager.
        assertEquals(2, ((android.support.v4.view.ViewPager) result.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertTrue(AppRun.text(result.findViewById(R.id.viewpager)).startsWith("网银账号或密码错误怎么办？\n请使用登录银行网上银行的账号和密码"));
    }

    /** A login type that asks for an SMS code: the code sent to the phone lets the import go on. */
    @Test
    public void ebankImportWithAnSmsCode() {
        AddCreditCardActivity add = openAddCard("招商银行");
        add.findViewById(R.id.login_type_text2).performClick();
        assertTrue(AppRun.waitFor(() -> add.findViewById(R.id.ebank_import_authcode).getVisibility() == View.GONE));
        ((EditText) add.findViewById(R.id.ebank_username)).setText("110101199003071234");
        ((EditText) add.findViewById(R.id.ebank_password)).setText("cmbnet1");
        add.findViewById(R.id.ebank_import_submit_btn).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), AppRun.waitFor(() -> "138****6721".equals(text(add, R.id.phone_num))));
        ((EditText) add.findViewById(R.id.nextstep_edittext)).setText("629041");
        add.findViewById(R.id.ebank_import_submit_nextstep).performClick();
        assertTrue(AppRun.waitFor(() -> shadowOf(add).peekNextStartedActivity() != null));
        ImportingCreditCardActivity importing = AppRun.follow(add, ImportingCreditCardActivity.class).get();
        assertTrue(waitLong(() -> shadowOf(importing).peekNextStartedActivity() != null));
        ImportResultActivity result = AppRun.follow(importing, ImportResultActivity.class).get();
        assertEquals("成功导入1张信用卡", text(result, R.id.result_count));
        assertEquals(LocalDate.now().toString(), storedCard("90001").get("updated").getAsString());
    }

    @Test
    public void importingCardsFromAMailboxAddsTheChosenBanksCard() {
        AddCreditCardActivity add = openAddCard("交通银行");
        ((EditText) add.findViewById(R.id.email_username)).setText("zhangwei@163.com");
        ((EditText) add.findViewById(R.id.email_password)).setText("mail163");
        add.findViewById(R.id.email_import_submit_btn).performClick();
        assertTrue(AppRun.waitFor(() -> shadowOf(add).peekNextStartedActivity() != null));
        ImportingCreditCardActivity importing = AppRun.follow(add, ImportingCreditCardActivity.class).get();
        assertTrue(waitLong(() -> shadowOf(importing).peekNextStartedActivity() != null));
        ImportResultActivity result = AppRun.follow(importing, ImportResultActivity.class).get();
        assertEquals("交通银行", text(result, R.id.bankTitle));
        assertEquals("成功导入1张信用卡", text(result, R.id.result_count));
        result.findViewById(R.id.import_result_btn).performClick();
        assertTrue(AppRun.waitFor(() -> row("交通银行 5566") != null));
        assertEquals("1", storedCard(storedCardId("16", "5566")).get("importtype").getAsString());
    }

    @Test
    public void deletingACardFromItsDetailTakesItOffTheList() {
        row("建设银行 0938").performClick();
        ActivityController<CardDetailActivity> detail = AppRun.follow(main, CardDetailActivity.class);
        detail.get().findViewById(R.id.carddetail_more).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) menu.getContentView().findViewById(R.id.more_option_menu_list);
        items.performItemClick(null, 1, 1);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(AppRun.text(confirm.getWindow().getDecorView()).contains("您确定要删除这张信用卡吗?"));
        confirm.findViewById(R.id.pop_confirm).performClick();
        assertTrue(AppRun.waitFor(detail.get()::isFinishing));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AppRun.waitFor(() -> row("建设银行 0938") == null && row("招商银行 6721") != null));
        // The local card store follows the reloaded list: card management no longer lists it.
        CardManageActivity manage = Robolectric.buildActivity(CardManageActivity.class).setup().get();
        String listed = AppRun.text(manage.findViewById(R.id.open_card_list_view));
        assertTrue(listed.contains("招商银行 6721") && !listed.contains("建设银行 0938"));
    }

    @Test
    public void updatingACardsBillsThroughTheEbankLogin() {
        Dialog auth = openUpdateDialog("建设银行 0938");
        ((TextView) auth.findViewById(R.id.edit_account)).setText("4367421234560938");
        ((EditText) auth.findViewById(R.id.auth_pwd)).setText("ccb666");
        auth.findViewById(R.id.commit_update).performClick();
        assertTrue(waitLong(() -> "账单更新成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(AppRun.waitFor(() -> AppRun.text(row("建设银行 0938")).contains("今天更新\n更新账单")));
    }

    /** The e-banking login given for a bill update goes with that update only, not with the tab's later requests. */
    @Test
    public void ebankLoginOfABillUpdateIsNotSentWithLaterRequests() {
        Route repaid = app.server.route("/credit/changeRepaymentStatus.go");
        AtomicReference<String> sent = new AtomicReference<>();
        app.server.route("/credit/changeRepaymentStatus.go", req -> {
            sent.set(req.param("idCardNo") + req.param("bankPwd") + req.param("iskeep"));
            return repaid.answer(req);
        });
        Dialog auth = openUpdateDialog("建设银行 0938");
        ((TextView) auth.findViewById(R.id.edit_account)).setText("4367421234560938");
        ((EditText) auth.findViewById(R.id.auth_pwd)).setText("ccb666");
        auth.findViewById(R.id.commit_update).performClick();
        assertTrue(waitLong(() -> "账单更新成功".equals(ShadowToast.getTextOfLatestToast())));
        row("招商银行 6721").findViewById(R.id.card_item_needpay_main).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.repaymentpop_payflag).performClick();
        assertTrue(AppRun.waitFor(() -> sent.get() != null));
        assertEquals("", sent.get());
    }

    /** A card imported by mail whose password is kept updates at a tap, with no login asked. */
    @Test
    public void updatingAMailImportedCardWithItsKeptPassword() {
        Dialog before = ShadowDialog.getLatestDialog();
        row("招商银行 6721").findViewById(R.id.card_item_update).performClick();
        assertTrue(ShadowDialog.getLatestDialog() == before);
        assertTrue(waitLong(() -> "账单更新成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(AppRun.waitFor(() -> AppRun.text(row("招商银行 6721")).contains("今天更新\n更新账单")));
    }

    /** A poll answered with an error, or not answered, ends the update as failed and says so. */
    @Test
    public void aFailedPollEndsTheUpdate() {
        app.server.route("/credit/getBankBillState.go", req -> Answer.xml(new Xml("9", "任务状态查询失败")));
        row("招商银行 6721").findViewById(R.id.card_item_update).performClick();
        assertTrue(waitLong(() -> "任务状态查询失败".equals(ShadowToast.getTextOfLatestToast())));
        app.server.route("/credit/getBankBillState.go", req -> Answer.text(500, "服务器错误"));
        row("招商银行 6721").findViewById(R.id.card_item_update).performClick();
        assertTrue(waitLong(() -> "解析异常请重试".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** A bank list that the server cuts short shows the empty page instead of waiting. */
    @Test
    public void aBankListCutShortShowsTheEmptyPage() {
        app.server.route("/busi/bank/BankListNew.xml", req -> Answer.text(200, "<Resp code=\"1\" desc=\"成功\"><bankList><bank"));
        main.findViewById(R.id.card_addnew).performClick();
        BankListActivity banks = AppRun.follow(main, BankListActivity.class).get();
        assertTrue(AppRun.waitFor(() -> banks.findViewById(R.id.supermarketlist_nodata).isShown()));
    }

    /** A wrong password ends the update task in state 5: the login asks again and says why. */
    @Test
    public void updateWithAWrongPasswordAsksForTheLoginAgain() {
        String updated = text(row("建设银行 0938"), R.id.card_item_update_date);
        Dialog auth = openUpdateDialog("建设银行 0938");
        ((TextView) auth.findViewById(R.id.edit_account)).setText("4367421234560938");
        ((EditText) auth.findViewById(R.id.auth_pwd)).setText("wrong");
        auth.findViewById(R.id.commit_update).performClick();
        assertFalse(auth.isShowing());
        assertTrue(waitLong(() -> "网银账号或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(auth.isShowing());
        assertEquals(updated, text(row("建设银行 0938"), R.id.card_item_update_date));
    }

    @Test
    public void markingABillRepaidFromTheCardListIsStored() throws Exception {
        TextView totalNeedPay = (TextView) main.findViewById(R.id.card_total_needpay);
        assertEquals("3268.5", totalNeedPay.getText().toString());
        row("招商银行 6721").findViewById(R.id.card_item_needpay_main).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("应还金额:3268.50", text(popup.getWindow().getDecorView(), R.id.repaymentpop_value));
        assertEquals("标记为已还", text(popup.getWindow().getDecorView(), R.id.repaymentpop_payflaghint));
        popup.findViewById(R.id.repaymentpop_payflag).performClick();
        assertFalse(popup.isShowing());
        assertEquals("0.0", totalNeedPay.getText().toString());
        assertTrue(AppRun.waitFor(() -> "1".equals(storedCard("90001").get("irepayment").getAsString())));
    }

    /** The card management screen (卡管理) lists the cards the card tab stored and deletes one. */
    @Test
    public void cardManagementDeletesACard() throws Exception {
        CardManageActivity manage = Robolectric.buildActivity(CardManageActivity.class).setup().get();
        ListView list = (ListView) manage.findViewById(R.id.open_card_list_view);
        AppRun.waitFor(() -> false);
        assertTrue(AppRun.text(list).contains("招商银行 6721"));
        assertTrue(AppRun.text(list).contains("建设银行 0938"));
        View row = list.getChildAt(1);
        assertEquals("建设银行 0938", text(row, R.id.card_manage_name));
        row.findViewById(R.id.card_manage_delete).performClick();
        assertTrue(AppRun.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(AppRun.waitFor(() -> !AppRun.text(list).contains("建设银行 0938")));
        assertTrue(AppRun.text(list).contains("招商银行 6721"));
        assertNull(storedCard("90002"));
        // With the last card deleted the empty view says so; tapping it opens adding a card by mail.
        list.getChildAt(0).findViewById(R.id.card_manage_delete).performClick();
        assertTrue(AppRun.waitFor(() -> manage.findViewById(R.id.lbslist_nodata).isShown()));
        assertEquals("还没有信用卡，点击添加", text(manage, R.id.lbslist_nodata));
        manage.findViewById(R.id.lbslist_nodata).performClick();
        assertTrue(AppRun.follow(manage, AddCreditCardActivity.class).get().findViewById(R.id.email_username).isShown());
    }

    /** A mailbox that asks for a picture code: a wrong code is refused with a new picture, the right one imports. */
    @Test
    public void mailboxThatAsksForAPictureCodeImportsAfterTheRightCode() {
        AddCreditCardActivity add = openAddCard("建设银行");
        ((EditText) add.findViewById(R.id.email_username)).setText("zhangwei@126.com");
        ((EditText) add.findViewById(R.id.email_password)).setText("mail126");
        add.findViewById(R.id.email_import_submit_btn).performClick();
        assertTrue(AppRun.waitFor(() -> add.findViewById(R.id.importing_nextstep).isShown() && pictureCode() != null));
        ((EditText) add.findViewById(R.id.email_authcode)).setText("0000");
        add.findViewById(R.id.email_import_submit_nextstep).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("图片验证码错误")));
        assertTrue(AppRun.waitFor(() -> pictureCode() != null));
        ((EditText) add.findViewById(R.id.email_authcode)).setText(pictureCode());
        add.findViewById(R.id.email_import_submit_nextstep).performClick();
        ImportResultActivity result = resultOf(add);
        assertEquals("建设银行", text(result, R.id.bankTitle));
        assertEquals("成功导入1张信用卡", text(result, R.id.result_count));
    }

    /** The agreement link of the import forms and 疑问解答 open their pages, which the server serves. */
    @Test
    public void importAgreementAndQuestionPagesOpen() throws IOException {
        AddCreditCardActivity add = openAddCard("招商银行");
        add.findViewById(R.id.agreement_detail).performClick();
        assertTrue(page(AppRun.follow(add, WebActivity.class).get()).contains("<h2>账单导入服务协议</h2><p>您同意"));
        add.findViewById(R.id.ywjd).performClick();
        assertTrue(page(AppRun.follow(add, WebActivity.class).get()).contains("<h2>疑问解答</h2><h3>网银账号或密码错误怎么办？</h3>"));
    }

    /**
     * The import screens that no first-commit code opens, as far as their own code goes: the mail
     * import screen imports every bank's card of the mailbox and closes on the result, the
     * e-banking one when the result page is left.
     */
    @Test
    public void importScreensOpenedOnTheirOwn() {
        EbankImportActivity ebank = Robolectric.buildActivity(EbankImportActivity.class).setup().get();
        assertEquals("网银导入", text(ebank, R.id.header_title));
        EmailImportActivity email = Robolectric.buildActivity(EmailImportActivity.class).setup().get();
        assertEquals("邮箱导入", text(email, R.id.header_title));
        ((EditText) email.findViewById(R.id.email_username)).setText("zhangwei@163.com");
        ((EditText) email.findViewById(R.id.email_password)).setText("mail163");
        email.findViewById(R.id.email_import_submit_btn).performClick();
        ImportResultActivity result = resultOf(email);
        assertEquals("邮箱账单", text(result, R.id.bankTitle));
        assertEquals("成功导入2张信用卡", text(result, R.id.result_count));
        assertTrue(AppRun.waitFor(email::isFinishing));
        result.findViewById(R.id.header_back).performClick();
        assertTrue(AppRun.waitFor(ebank::isFinishing));
    }

    /** Bank service (银行服务, from the "me" tab): a bank's numbers; an SMS row texts its code. */
    @Test
    public void bankServiceTextsTheBanksBillQuery() {
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        AppRun.waitFor(() -> false);
        main.findViewById(R.id.bank_server).performClick();
        BankServerActivity service = AppRun.follow(main, BankServerActivity.class).get();
        ListView banks = (ListView) service.findViewById(R.id.open_card_list_view);
        View cmb = null;
        for (int i = 0; i < banks.getCount() && cmb == null; i++) {
            banks.setSelection(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (int c = 0; c < banks.getChildCount(); c++) {
                if (AppRun.text(banks.getChildAt(c)).startsWith("招商银行")) {
                    cmb = banks.getChildAt(c);
                }
            }
        }
        cmb.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        BankServerDetailActivity detail = Robolectric.buildActivity(BankServerDetailActivity.class, next).setup().get();
        assertEquals("招商银行", text(detail, R.id.header_title));
        ListView numbers = (ListView) detail.findViewById(R.id.list_view);
        AppRun.waitFor(() -> false);
        assertTrue(AppRun.text(numbers).startsWith("信用卡客服\n4008205555\n全国客服\n95555\n查询账单\n编辑\"#ZD\"发送至1065795555"));
        numbers.getChildAt(2).performClick();
        Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:1065795555", sms.getDataString());
        assertEquals("#ZD", sms.getStringExtra("sms_body"));
    }

    /**
     * The bank's branches (银行网点) in the user's city, nearest first; the call button dials the
     * branch. Opened with the bank id, as the card pages' branch buttons open it.
     */
    @Test
    public void bankBranchesNearestFirstAndCallOne() {
        Intent open = new Intent(main, BankAddrListActivity.class).putExtra("bankId", "21");
        BankAddrListActivity branches = Robolectric.buildActivity(BankAddrListActivity.class, open).setup().get();
        ListView list = (ListView) branches.findViewById(R.id.bank_addr_list);
        assertTrue(AppRun.waitFor(() -> AppRun.text(list).contains("招商银行国贸支行")));
        assertEquals("招商银行王府井支行\n1.2km\n电话\n招商银行东单支行\n1.2km\n电话\n"
                + "招商银行北京分行营业部\n3.8km\n电话\n招商银行国贸支行\n4.6km\n电话\n", AppRun.text(list));
        list.getChildAt(2).findViewById(R.id.other_shop_item_call).performClick();
        Intent dial = shadowOf(branches).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01066426688", dial.getDataString());
    }

    /** The picture code the server last showed the signed-in user's mailbox login, or null. */
    private String pictureCode() {
        try {
            JsonElement code = app.server.data().object("mailcodes.json").get("3f9c1e27a4b84d6e");
            return code == null ? null : code.getAsString();
        } catch (IOException e) {
            return null;
        }
    }

    /** The page the web screen loads, read from the server as its web view would. */
    private static String page(WebActivity web) throws IOException {
        try (InputStream in = new URL(shadowOf(web.webView).getLastLoadedUrl()).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** From a submitted import form through the importing screen to the result page. */
    private static ImportResultActivity resultOf(Activity form) {
        assertTrue(AppRun.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null));
        ImportingCreditCardActivity importing = AppRun.follow(form, ImportingCreditCardActivity.class).get();
        assertTrue(waitLong(() -> shadowOf(importing).peekNextStartedActivity() != null));
        return AppRun.follow(importing, ImportResultActivity.class).get();
    }

    /** The id of the user's card of that bank and number on the server, or null. */
    private String storedCardId(String bankId, String cardNum) {
        for (JsonElement card : storedCards()) {
            JsonObject c = card.getAsJsonObject();
            if (bankId.equals(c.get("bankid").getAsString()) && cardNum.equals(c.get("cardnum").getAsString())) {
                return c.get("cardid").getAsString();
            }
        }
        return null;
    }

    /** The card of users.json as the server has it now, or null. */
    private JsonObject storedCard(String cardId) {
        for (JsonElement card : storedCards()) {
            if (cardId.equals(card.getAsJsonObject().get("cardid").getAsString())) {
                return card.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonArray storedCards() {
        try {
            return app.server.data().array("users.json").get(0).getAsJsonObject().getAsJsonArray("cards");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private Dialog openUpdateDialog(String card) {
        row(card).findViewById(R.id.card_item_update).performClick();
        Dialog auth = ShadowDialog.getLatestDialog();
        assertTrue(auth.isShowing());
        assertEquals("网银登录", text(auth.getWindow().getDecorView(), R.id.auth_title));
        // The bank asks for no picture code (its answer is no picture): the code row goes.
        assertTrue(AppRun.waitFor(() -> auth.findViewById(R.id.show_auth_code).getVisibility() == View.GONE));
        return auth;
    }

    /** From the card tab's add button through the bank list to the import's result page. */
    private ImportResultActivity importByEbank(String account, String password) {
        AddCreditCardActivity add = openAddCard("招商银行");
        assertTrue(AppRun.waitFor(() -> add.findViewById(R.id.ebank_import_authcode).getVisibility() == View.GONE));
        ((EditText) add.findViewById(R.id.ebank_username)).setText(account);
        ((EditText) add.findViewById(R.id.ebank_password)).setText(password);
        add.findViewById(R.id.ebank_import_submit_btn).performClick();
        assertTrue(AppRun.waitFor(() -> shadowOf(add).peekNextStartedActivity() != null));
        ImportingCreditCardActivity importing = AppRun.follow(add, ImportingCreditCardActivity.class).get();
        assertTrue(waitLong(() -> shadowOf(importing).peekNextStartedActivity() != null));
        return AppRun.follow(importing, ImportResultActivity.class).get();
    }

    /** The card tab's add button, the bank list, the bank: the add-card screen. */
    private AddCreditCardActivity openAddCard(String bankName) {
        main.findViewById(R.id.card_addnew).performClick();
        BankListActivity banks = AppRun.follow(main, BankListActivity.class).get();
        assertTrue(AppRun.waitFor(() -> banks.bankList != null && !banks.bankList.isEmpty()));
        int index = -1;
        for (int i = 0; i < banks.bankList.size(); i++) {
            if (bankName.equals(banks.bankList.get(i).getBankName())) {
                index = i;
            }
        }
        ((ListView) banks.findViewById(R.id.supermarket_list)).performItemClick(null, index + 1, index + 1);
        AddCreditCardActivity add = AppRun.follow(banks, AddCreditCardActivity.class).get();
        assertEquals(bankName, text(add, R.id.header_title));
        return add;
    }

    /** Waits through several polls of a task (the app polls every 3 to 5 s). */
    private static boolean waitLong(BooleanSupplier condition) {
        for (int i = 0; i < 10; i++) {
            if (AppRun.waitFor(condition)) {
                return true;
            }
        }
        return false;
    }

    /** The card list's row that shows the text, or null. */
    private View row(String text) {
        for (int i = 0; i < cardList.getChildCount(); i++) {
            View child = cardList.getChildAt(i);
            if (AppRun.text(child).contains(text)) {
                return child;
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * 查看详情 after an import starts the main screen again: being singleTask, the one that runs is
     * brought forward with the intent (as Android delivers it) and shows the card tab.
     */
    @Test
    public void viewingTheImportBringsTheOneMainScreenForwardOnItsCardTab() throws Exception {
        ImportResultActivity result = importByEbank("6225881234560321", "cmb888");
        TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(0);
        result.findViewById(R.id.import_result_btn).performClick();
        Intent next = shadowOf(result).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, main.getPackageManager().getActivityInfo(next.getComponent(), 0).launchMode);
        controller.newIntent(next);
        assertTrue(AppRun.waitFor(() -> tabs.getCurrentTab() == 2 && row("招商银行 0321") != null));
        assertFalse(main.isFinishing());
        assertTrue(result.isFinishing());
    }

    /** The card detail's 积分兑换 tab: the points gifts of the card's bank, from the same call as the gift list. */
    @Test
    public void cardDetailPointsTabListsTheGiftsOfTheCardsBank() {
        row("招商银行 6721").performClick();
        CardDetailActivity detail = AppRun.follow(main, CardDetailActivity.class).get();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.carddetail_tab)).getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if ("积分兑换".equals(((TextView) tabs.getChildAt(i)).getText().toString())) {
                tabs.getChildAt(i).performClick();
            }
        }
        View gifts = detail.findViewById(R.id.fragment_fonta_list);
        assertTrue(AppRun.waitFor(() -> AppRun.text(gifts).startsWith("星巴克中杯拿铁\n1800.0\n1800积分\n900积分+15元\n30\n万达电影票")));
        assertFalse(AppRun.text(gifts).contains("滴滴出行"));
    }
}
