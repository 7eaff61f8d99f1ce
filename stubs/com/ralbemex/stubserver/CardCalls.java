/*
 * Part of the replacement of the app's server (see StubServer): the card manager's calls (卡管家):
 * a card's bills and spending analysis, deleting a card, the repaid flag. Cards are the user's
 * cards in data/users.json, their transactions in data/bills.json; the bills are worked out from
 * the transactions and the card's bill day; importing a card by e-banking or mail (data/ebank.json
 * holds the replacement banks' accounts and mailboxes, the import's questions and agreement); the
 * banks' branches (data/branches.json).
 * The comments name the app's code that reads them.
 */
package com.ralbemex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.ralbemex.stubserver.Data.str;

class CardCalls {

	/** The picture code each mailbox login was last shown, by user token (what the picture reads). */
	static final String PICTURE_CODES = "mailcodes.json";
	private static final SecureRandom RANDOM = new SecureRandom();

	private final Data data;
	/** The running e-banking imports by task id, and the logins that wait for an SMS code by user token. */
	private final Map<String, Task> tasks = new HashMap<String, Task>();
	private final Map<String, Task> waitingSms = new HashMap<String, Task>();
	/** The mailbox logins that wait for a picture code, by user token, and the codes shown. */
	private final Map<String, Task> waitingPicture = new HashMap<String, Task>();
	private final JsonObject pictureCodes = new JsonObject();
	private int lastTaskId = 1000;

	private CardCalls(Data data) {
		this.data = data;
	}

	static void register(StubServer server, Data data) {
		CardCalls c = new CardCalls(data);
		server.route("/credit/qCreditTransaction.go", c::bills);
		server.route("/credit/billConsumeInfo.go", c::spending);
		server.route("/credit/deleteBill.go", c::deleteCard);
		server.route("/credit/changeRepaymentStatus.go", c::repaymentStatus);
		server.route("/busi/bank/BankListNew.xml", c::bankList);
		server.route("/credit/bankVerifyCode.go", c::verifyCode);
		server.route("/credit/getBankBill.go", c::bankLogin);
		server.route("/credit/sendSms.go", c::sendSms);
		server.route("/credit/checkSms.go", c::checkSms);
		server.route("/credit/getEmailBill.go", c::mailLogin);
		server.route("/credit/getEmailCode.go", c::pictureCode);
		server.route("/credit/checkEmailCode.go", c::checkPictureCode);
		server.route("/5/introduction.html", c::agreement);
		server.route("/5/qa.html", c::questions);
		server.route("/credit/getBankBillState.go", c::taskState);
		server.route("/credit/bankPoint.go", c::branches);
	}

	/**
	 * BillXmlCallback (FragmentBill): cardinfo (the card as in the card list), then one rows
	 * element a bill period (month money billstartday billendday paymentday; month "0" is the
	 * period not yet billed), newest first, holding its transactions as row (day billdesc money
	 * costtype), newest first. A billed period's money is what the bill asks for: the last bill
	 * less the payments plus the spending.
	 */
	Answer bills(Req req) throws IOException {
		JsonObject user = data.user(req);
		if (user == null) {
			return SignedIn.signedOut();
		}
		JsonObject card = card(user, req.param("billId"));
		if (card == null) {
			return Answer.xml(new Xml("0", "该信用卡不存在"));
		}
		LocalDate today = LocalDate.now();
		Xml x = new Xml("1", "成功");
		x.el("cardinfo", StartCalls.cardRow(data, card, today));
		List<Period> periods = periods(card, today);
		for (int i = periods.size() - 1; i >= 0; i--) {
			Period p = periods.get(i);
			boolean billed = i < periods.size() - 1;
			x.open("rows", "month", billed ? String.format("%02d", p.end.getMonthValue()) : "0",
					"money", money(billed ? p.balance : p.net().negate()),
					"billstartday", p.start.getMonthValue() + "." + p.start.getDayOfMonth(),
					"billendday", billed ? p.end.getMonthValue() + "." + p.end.getDayOfMonth() : null,
					"paymentday", billed ? dayText(StartCalls.dueAfter(p.end, card.get("payday").getAsInt())) : null);
			for (int t = p.transactions.size() - 1; t >= 0; t--) {
				JsonObject tx = p.transactions.get(t);
				x.el("row", "day", str(tx, "date").substring(8), "billdesc", str(tx, "desc"),
						"money", str(tx, "amount").startsWith("-") ? str(tx, "amount") : "+" + str(tx, "amount"),
						"costtype", str(tx, "type"));
			}
			x.close();
		}
		return Answer.xml(x);
	}

	/**
	 * BillStatementXmlCallback (FragmentBillStatement): one MonthData (month totalBill) a billed
	 * period with spending, newest first, holding the spending by category as Item (typeName typeId
	 * typeBill), largest first. Payments are no spending.
	 */
	Answer spending(Req req) throws IOException {
		JsonObject user = data.user(req);
		if (user == null) {
			return SignedIn.signedOut();
		}
		JsonObject card = card(user, req.param("billId"));
		if (card == null) {
			return Answer.xml(new Xml("0", "该信用卡不存在"));
		}
		JsonObject names = data.object("bills.json").getAsJsonObject("categories");
		List<Period> periods = periods(card, LocalDate.now());
		Xml x = new Xml("1", "成功");
		for (int i = periods.size() - 2; i >= 0; i--) {
			Map<String, BigDecimal> byCategory = new LinkedHashMap<String, BigDecimal>();
			BigDecimal total = BigDecimal.ZERO;
			for (JsonObject tx : periods.get(i).transactions) {
				BigDecimal amount = new BigDecimal(str(tx, "amount"));
				if (amount.signum() < 0) {
					byCategory.merge(str(tx, "category"), amount.negate(), BigDecimal::add);
					total = total.add(amount.negate());
				}
			}
			if (total.signum() == 0) {
				continue;
			}
			x.open("MonthData", "month", String.format("%02d", periods.get(i).end.getMonthValue()), "totalBill", money(total));
			List<Map.Entry<String, BigDecimal>> items = new ArrayList<Map.Entry<String, BigDecimal>>(byCategory.entrySet());
			items.sort((a, b) -> b.getValue().compareTo(a.getValue()));
			for (Map.Entry<String, BigDecimal> item : items) {
				x.el("Item", "typeName", names.has(item.getKey()) ? str(names, item.getKey()) : str(names, "1"),
						"typeId", item.getKey(), "typeBill", money(item.getValue()));
			}
			x.close();
		}
		return Answer.xml(x);
	}

	/** CardDetailDeleteCallback: takes the card (billId) off the user's cards; code 1 on success. */
	Answer deleteCard(Req req) throws IOException {
		JsonArray users = data.array("users.json");
		JsonObject user = user(users, req);
		if (user == null) {
			return SignedIn.signedOut();
		}
		JsonArray cards = user.getAsJsonArray("cards");
		for (int i = 0; i < cards.size(); i++) {
			if (str(cards.get(i).getAsJsonObject(), "cardid").equals(req.param("billId"))) {
				cards.remove(i);
				data.write("users.json", users);
				return Answer.xml(new Xml("1", "删除成功"));
			}
		}
		return Answer.xml(new Xml("0", "该信用卡不存在"));
	}

	/**
	 * FragmentCard.updateRepaymentStatus (CardEmptyCallback): stores the card's (billId) repaid
	 * flag, repaymentStatus "1" or "0", which the card list sends back as irepayment.
	 */
	Answer repaymentStatus(Req req) throws IOException {
		JsonArray users = data.array("users.json");
		JsonObject user = user(users, req);
		if (user == null) {
			return SignedIn.signedOut();
		}
		JsonObject card = card(user, req.param("billId"));
		String status = req.param("repaymentStatus");
		if (card == null || !(status.equals("0") || status.equals("1"))) {
			return Answer.xml(new Xml("0", "参数错误"));
		}
		card.addProperty("irepayment", status);
		data.write("users.json", users);
		return Answer.xml(new Xml("1", "成功"));
	}

	/**
	 * SupportBankThread (BankListActivity, EbankImportFragment): the banks whose bills can be
	 * imported, the same bankList as in the card list, read by the app in GBK.
	 */
	Answer bankList(Req req) throws IOException {
		Xml x = new Xml("1", "成功");
		StartCalls.bankList(data, x);
		return Answer.xmlGbk(x);
	}

	/**
	 * The picture code of a bank's e-banking login (EbankImportFragment.AuthCodeTask,
	 * FragmentCard.loadAuthImage): the replacement banks ask for none, which the app reads from a
	 * Resp of code 1 and then hides the code row.
	 */
	Answer verifyCode(Req req) {
		return Answer.xml(new Xml("1", "无需验证码"));
	}

	/**
	 * Logs in to the bank to fetch its bills: EbankImportFragment.submitBankLogin (type 0, import:
	 * loginType, accountType, idCardNo and bankPwd encoded, iskeep) and FragmentCard's bill update
	 * (type 1: card4Num, and idCardNo/bankPwd/iskeep only when the card's password is not kept).
	 * Starts a task and answers code 1 with its id as desc; code 2 when the login type asks for
	 * an SMS code first (then sendSms/checkSms). The account is checked by the task (state 5).
	 */
	synchronized Answer bankLogin(Req req) throws IOException {
		JsonObject user = data.user(req);
		if (user == null) {
			return SignedIn.signedOut();
		}
		String bankId = req.param("bankId");
		JsonObject bank = data.bank(bankId);
		if (bank == null || !bank.has("loginTypes")) {
			return Answer.xml(new Xml("0", "该银行暂不支持网银导入"));
		}
		Task task = new Task(req.param("accessToken"), bankId);
		task.update = "1".equals(req.param("type"));
		task.keep = req.param("iskeep");
		String loginType = task.update ? "信用卡" : req.param("loginType");
		String account = req.param("idCardNo").isEmpty() ? "" : req.decoded("idCardNo");
		if (task.update) {
			task.cardNum = req.param("card4Num");
			JsonObject card = card(user, bankId, task.cardNum);
			if (card == null) {
				return Answer.xml(new Xml("0", "该信用卡不存在"));
			}
			if (account.isEmpty()) {
				if (!"0".equals(str(card, "iskeep"))) {
					return Answer.xml(new Xml("0", "请输入网银账号和密码"));
				}
				task.account = accountHolding(bankId, task.cardNum);
				task.passwordOk = task.account != null;
			}
		}
		if (!account.isEmpty()) {
			String password = req.param("bankPwd").isEmpty() ? "" : req.decoded("bankPwd");
			for (JsonElement e : data.object("ebank.json").getAsJsonArray("accounts")) {
				JsonObject a = e.getAsJsonObject();
				if (str(a, "bankid").equals(bankId) && str(a, "account").equals(account)) {
					task.account = a;
					task.passwordOk = str(a, "password").equals(password)
							&& (!task.update || holds(a, task.cardNum));
				}
			}
		}
		if (needsSms(bank, loginType, req.param("accountType"))) {
			waitingSms.put(task.token, task);
			return Answer.xml(new Xml("2", "请输入短信验证码"));
		}
		return Answer.xml(new Xml("1", start(task)));
	}

	/** EbankPhoneCallback, CardPhoneResponseCallback: sends the code of the waiting login; phone is where to. */
	synchronized Answer sendSms(Req req) throws IOException {
		Task task = waitingSms.get(req.param("accessToken"));
		if (task == null) {
			return Answer.xml(new Xml("0", "请重新登录网银"));
		}
		JsonObject user = data.user(req);
		String phone = task.account != null ? str(task.account, "phone") : str(user, "cphone");
		return Answer.xml(new Xml("1", "验证码已发送").text("phone", phone));
	}

	/**
	 * EbankImportCallback, CardTaskStartCallback: bankRand is the SMS code; when it is the one the
	 * bank sent, the waiting login goes on as a task (code 1, its id as desc).
	 */
	synchronized Answer checkSms(Req req) {
		Task task = waitingSms.get(req.param("accessToken"));
		if (task == null) {
			return Answer.xml(new Xml("0", "请重新登录网银"));
		}
		if (task.account == null || !str(task.account, "smsCode").equals(req.param("bankRand"))) {
			return Answer.xml(new Xml("0", "短信验证码错误"));
		}
		waitingSms.remove(task.token);
		return Answer.xml(new Xml("1", start(task)));
	}

	/**
	 * Logs in to a mailbox to fetch the bank bills mailed to it: EmailImportFragment.submitImport
	 * (type 4, import: mailAddress, mailPwd encoded, mailType, iskeep, bankId of the bank chosen)
	 * and FragmentCard's update of a card imported by mail (type 5: billId, and mailPwd/iskeep
	 * only when the password is not kept). Starts a task: code 1 with its id as desc; code 2 when
	 * the mailbox asks for a picture code first (then getEmailCode/checkEmailCode).
	 */
	synchronized Answer mailLogin(Req req) throws IOException {
		JsonObject user = data.user(req);
		if (user == null) {
			return SignedIn.signedOut();
		}
		Task task = new Task(req.param("accessToken"), req.param("bankId"));
		task.mail = true;
		task.update = "5".equals(req.param("type"));
		task.keep = req.param("iskeep");
		task.mailType = req.param("mailType");
		String password = req.param("mailPwd").isEmpty() ? "" : req.decoded("mailPwd");
		JsonArray mailboxes = data.object("ebank.json").getAsJsonArray("mailboxes");
		if (task.update) {
			JsonObject card = card(user, req.param("billId"));
			if (card == null) {
				return Answer.xml(new Xml("0", "该信用卡不存在"));
			}
			if (password.isEmpty() && !"0".equals(str(card, "iskeep"))) {
				return Answer.xml(new Xml("0", "请输入邮箱密码"));
			}
			task.bankId = str(card, "bankid");
			task.cardNum = str(card, "cardnum");
			for (JsonElement e : mailboxes) {
				JsonObject m = e.getAsJsonObject();
				if (holds(m, task.bankId, task.cardNum)) {
					task.account = m;
					task.passwordOk = password.isEmpty() || str(m, "password").equals(password);
				}
			}
		} else {
			String address = req.param("mailAddress").isEmpty() ? "" : req.decoded("mailAddress");
			for (JsonElement e : mailboxes) {
				JsonObject m = e.getAsJsonObject();
				if (str(m, "address").equalsIgnoreCase(address)) {
					task.account = m;
					task.passwordOk = str(m, "password").equals(password);
				}
			}
		}
		if (task.account != null && "true".equals(str(task.account, "picturecode"))) {
			waitingPicture.put(task.token, task);
			return Answer.xml(new Xml("2", "请输入图片验证码"));
		}
		return Answer.xml(new Xml("1", start(task)));
	}

	/**
	 * The picture code of the waiting mailbox login (EmailImportFragment.requestAuthCode,
	 * FragmentCard.fetchAuthImage decode the answer as a picture): a new code each time, kept in
	 * mailcodes.json (the picture is the stand-in's plain one).
	 */
	synchronized Answer pictureCode(Req req) throws IOException {
		Task task = waitingPicture.get(req.param("accessToken"));
		if (task == null) {
			return Answer.xml(new Xml("0", "请重新登录邮箱"));
		}
		pictureCodes.addProperty(task.token, Integer.toString(1000 + RANDOM.nextInt(9000)));
		data.write(PICTURE_CODES, pictureCodes);
		return Answer.png(Png.draw(120, 48, 0xe8e8e8));
	}

	/**
	 * EmailImportCallback, CardDescResponseCallback: code is what the last picture shows, which
	 * one attempt uses up; when it is right the waiting login goes on as a task (code 1, its id as
	 * desc), else code 0 and the login waits for a new picture.
	 */
	synchronized Answer checkPictureCode(Req req) {
		Task task = waitingPicture.get(req.param("accessToken"));
		if (task == null) {
			return Answer.xml(new Xml("0", "请重新登录邮箱"));
		}
		JsonElement shown = pictureCodes.remove(task.token);
		data.write(PICTURE_CODES, pictureCodes);
		if (shown == null || !shown.getAsString().equalsIgnoreCase(req.param("code").trim())) {
			return Answer.xml(new Xml("0", "图片验证码错误"));
		}
		waitingPicture.remove(task.token);
		return Answer.xml(new Xml("1", start(task)));
	}

	/**
	 * The state of a task (taskid), polled by ImportingCreditCardActivity (FaqParser) and
	 * FragmentCard (CardTaskResponseCallback): 1 logged in, 2 importing, then 4 done, when the
	 * account's cards and their transactions are stored as the user's; 5 when the account or
	 * password is wrong, 3 for an unknown task or when there was no card to import. A failure
	 * carries the questions of ebank.json for its state and kind of import (question des solution).
	 */
	synchronized Answer taskState(Req req) throws IOException {
		Task task = tasks.get(req.param("taskid"));
		if (task == null || !task.token.equals(req.param("accessToken"))) {
			return failure(null, "3", "导入任务不存在，请重新导入");
		}
		task.polls++;
		if (!task.passwordOk) {
			tasks.remove(task.id);
			return failure(task, "5", task.mail ? "邮箱账号或密码错误" : "网银账号或密码错误");
		}
		if (task.polls == 1) {
			return Answer.xml(new Xml("1", "登录成功"));
		}
		if (task.polls == 2) {
			return Answer.xml(new Xml("2", "正在导入数据"));
		}
		tasks.remove(task.id);
		int count = store(task);
		if (count == 0) {
			return failure(task, "3", "没有找到可导入的信用卡账单");
		}
		String done = task.update ? "账单更新成功" : "成功导入" + count + "张信用卡";
		if (task.mail && !task.update) {
			// A mail import's result is "title|count" (ImportResultActivity).
			JsonObject bank = data.bank(task.bankId);
			done = (bank != null ? str(bank, "name") : "邮箱账单") + "|" + done;
		}
		return Answer.xml(new Xml("4", done));
	}

	/** A failed task's state: the questions for the state and kind of import (any kind when task is null). */
	private Answer failure(Task task, String state, String desc) throws IOException {
		Xml x = new Xml(state, desc);
		for (JsonElement e : data.object("ebank.json").getAsJsonArray("questions")) {
			JsonObject q = e.getAsJsonObject();
			String kind = str(q, "import");
			if (str(q, "state").equals(state) && (kind.isEmpty() || task == null || kind.equals(task.mail ? "mail" : "ebank"))) {
				x.el("question", "des", str(q, "des"), "solution", str(q, "solution"));
			}
		}
		return Answer.xml(x);
	}

	/** The agreement link of both import forms (WebActivity): the agreement of ebank.json as a plain page. */
	Answer agreement(Req req) throws IOException {
		JsonObject agreement = data.object("ebank.json").getAsJsonObject("agreement");
		StringBuilder body = new StringBuilder();
		for (JsonElement p : agreement.getAsJsonArray("paragraphs")) {
			body.append("<p>").append(Xml.escape(p.getAsString())).append("</p>");
		}
		return Answer.html(str(agreement, "title"), body);
	}

	/** 疑问解答 of AddCreditCardActivity (WebActivity): every question of ebank.json with its solution, plainly. */
	Answer questions(Req req) throws IOException {
		StringBuilder body = new StringBuilder();
		for (JsonElement e : data.object("ebank.json").getAsJsonArray("questions")) {
			JsonObject q = e.getAsJsonObject();
			body.append("<h3>").append(Xml.escape(str(q, "des"))).append("</h3><p>")
					.append(Xml.escape(str(q, "solution"))).append("</p>");
		}
		return Answer.html("疑问解答", body);
	}

	private String start(Task task) {
		task.id = String.valueOf(++lastTaskId);
		tasks.put(task.id, task);
		return task.id;
	}

	/**
	 * Stores the cards of the task's account or mailbox (only the one updated, for an update; only
	 * the chosen bank's, for a mail import with a bank) as the user's:
	 * a card the user has gets today's update date, a new one a new id; their transactions join
	 * the card's in bills.json. Returns how many cards were stored.
	 */
	private int store(Task task) throws IOException {
		JsonArray users = data.array("users.json");
		JsonObject bills = data.object("bills.json");
		JsonObject transactions = bills.getAsJsonObject("transactions");
		JsonObject user = null;
		int lastId = 90000;
		for (JsonElement e : users) {
			JsonObject u = e.getAsJsonObject();
			if (str(u, "accessToken").equals(task.token)) {
				user = u;
			}
			for (JsonElement c : u.getAsJsonArray("cards")) {
				lastId = Math.max(lastId, Integer.parseInt(str(c.getAsJsonObject(), "cardid")));
			}
		}
		int count = 0;
		for (JsonElement e : task.account.getAsJsonArray("cards")) {
			JsonObject from = e.getAsJsonObject();
			String bankId = from.has("bankid") ? str(from, "bankid") : task.bankId;
			if (task.update ? !(bankId.equals(task.bankId) && str(from, "cardnum").equals(task.cardNum))
					: !task.bankId.isEmpty() && !bankId.equals(task.bankId)) {
				continue;
			}
			JsonObject card = card(user, bankId, str(from, "cardnum"));
			if (card == null) {
				card = new JsonObject();
				card.addProperty("cardid", String.valueOf(++lastId));
				card.addProperty("bankid", bankId);
				card.addProperty("iskeep", "1");
				card.addProperty("mailtype", task.mail ? task.mailType : "0");
				card.addProperty("importtype", task.mail ? "1" : "0");
				user.getAsJsonArray("cards").add(card);
			}
			for (Map.Entry<String, JsonElement> field : from.entrySet()) {
				if (!field.getKey().equals("transactions")) {
					card.add(field.getKey(), field.getValue());
				}
			}
			if (!task.keep.isEmpty()) {
				card.addProperty("iskeep", task.keep);
			}
			card.addProperty("updated", LocalDate.now().toString());
			if (from.has("transactions")) {
				JsonArray known = transactions.getAsJsonArray(str(card, "cardid"));
				if (known == null) {
					known = new JsonArray();
					transactions.add(str(card, "cardid"), known);
				}
				for (JsonElement tx : from.getAsJsonArray("transactions")) {
					if (!known.contains(tx)) {
						known.add(tx);
					}
				}
			}
			count++;
		}
		data.write("users.json", users);
		data.write("bills.json", bills);
		return count;
	}

	/** Whether the bank's login type (by name) with the account type (by name, or its first) asks for an SMS code. */
	private static boolean needsSms(JsonObject bank, String loginType, String accountType) {
		for (JsonElement le : bank.getAsJsonArray("loginTypes")) {
			JsonObject login = le.getAsJsonObject();
			if (str(login, "name").equals(loginType)) {
				for (JsonElement ae : login.getAsJsonArray("accountTypes")) {
					JsonObject account = ae.getAsJsonObject();
					if (accountType.isEmpty() || str(account, "accountTypeName").equals(accountType)) {
						return "true".equals(str(account, "phoneCode"));
					}
				}
			}
		}
		return false;
	}

	/** The e-banking account of ebank.json that holds the bank's card of that number, or null. */
	private JsonObject accountHolding(String bankId, String cardNum) throws IOException {
		for (JsonElement e : data.object("ebank.json").getAsJsonArray("accounts")) {
			JsonObject a = e.getAsJsonObject();
			if (str(a, "bankid").equals(bankId) && holds(a, cardNum)) {
				return a;
			}
		}
		return null;
	}

	private static boolean holds(JsonObject account, String cardNum) {
		for (JsonElement c : account.getAsJsonArray("cards")) {
			if (str(c.getAsJsonObject(), "cardnum").equals(cardNum)) {
				return true;
			}
		}
		return false;
	}

	/** Whether a mailbox holds the bills of the bank's card of that number. */
	private static boolean holds(JsonObject mailbox, String bankId, String cardNum) {
		for (JsonElement c : mailbox.getAsJsonArray("cards")) {
			if (str(c.getAsJsonObject(), "bankid").equals(bankId) && str(c.getAsJsonObject(), "cardnum").equals(cardNum)) {
				return true;
			}
		}
		return false;
	}

	/** The user's card of that bank and number, or null. */
	private static JsonObject card(JsonObject user, String bankId, String cardNum) {
		for (JsonElement e : user.getAsJsonArray("cards")) {
			JsonObject c = e.getAsJsonObject();
			if (str(c, "bankid").equals(bankId) && str(c, "cardnum").equals(cardNum)) {
				return c;
			}
		}
		return null;
	}

	/**
	 * An e-banking or mailbox login: whose (token), which bank and account (or mailbox), whether
	 * it is right, how far it got.
	 */
	private static final class Task {
		final String token;
		String bankId;
		String id;
		boolean mail;
		String mailType = "0";
		boolean update;
		String cardNum = "";
		String keep = "";
		JsonObject account;
		boolean passwordOk;
		int polls;

		Task(String token, String bankId) {
			this.token = token;
			this.bankId = bankId;
		}
	}

	/**
	 * BankAddrXmlCallback (BankAddrListActivity): the branches of data/branches.json of the bank
	 * (bankId) in the city (cityId), nearest to clat/clng first, page pn of ps, as row
	 * (cnetpointname caddr cphone clng clat distance in metres), then count tp, the number of pages.
	 */
	Answer branches(Req req) throws IOException {
		double lat = Double.parseDouble(req.param("clat").isEmpty() ? "0" : req.param("clat"));
		double lng = Double.parseDouble(req.param("clng").isEmpty() ? "0" : req.param("clng"));
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement e : data.array("branches.json")) {
			JsonObject b = e.getAsJsonObject();
			if (str(b, "bankid").equals(req.param("bankId")) && Data.inCity(str(b, "city"), req.param("cityId"))) {
				JsonObject row = new JsonObject();
				row.addProperty("cnetpointname", str(b, "name"));
				row.addProperty("caddr", str(b, "addr"));
				row.addProperty("cphone", str(b, "phone"));
				row.addProperty("clng", str(b, "lng"));
				row.addProperty("clat", str(b, "lat"));
				row.addProperty("distance", String.valueOf(Math.round(Data.metres(lat, lng,
						b.get("lat").getAsDouble(), b.get("lng").getAsDouble()))));
				found.add(row);
			}
		}
		found.sort((a, b) -> Long.compare(Long.parseLong(str(a, "distance")), Long.parseLong(str(b, "distance"))));
		Page<JsonObject> page = Page.of(req, found, 10);
		Xml x = new Xml("1", "成功");
		for (JsonObject row : page.rows) {
			x.el("row", row);
		}
		x.el("count", "tp", String.valueOf(page.tp));
		return Answer.xml(x);
	}

	/** The user of the given users list that the request names (as Data.user does), or null. */
	private static JsonObject user(JsonArray users, Req req) {
		String token = req.param("accessToken");
		String appId = req.param("appId");
		for (JsonElement e : users) {
			JsonObject u = e.getAsJsonObject();
			if (!token.isEmpty() && token.equals(str(u, "accessToken")) && (appId.isEmpty() || appId.equals(str(u, "appId")))) {
				return u;
			}
		}
		return null;
	}

	private static JsonObject card(JsonObject user, String cardId) {
		for (JsonElement e : user.getAsJsonArray("cards")) {
			if (str(e.getAsJsonObject(), "cardid").equals(cardId)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** A bill period: the transactions after start up to end (the bill date), and the bill's balance. */
	private static final class Period {
		final LocalDate start;
		final LocalDate end;
		final List<JsonObject> transactions = new ArrayList<JsonObject>();
		BigDecimal balance;

		Period(LocalDate start, LocalDate end) {
			this.start = start;
			this.end = end;
		}

		/** Payments less spending in the period. */
		BigDecimal net() {
			BigDecimal sum = BigDecimal.ZERO;
			for (JsonObject tx : transactions) {
				sum = sum.add(new BigDecimal(str(tx, "amount")));
			}
			return sum;
		}
	}

	/**
	 * The card's bill periods, oldest first, from the one of its first transaction to the one that
	 * is open (the last, whose bill date is after today and not before its last transaction).
	 */
	private List<Period> periods(JsonObject card, LocalDate today) throws IOException {
		int billDay = card.get("billday").getAsInt();
		JsonArray all = data.object("bills.json").getAsJsonObject("transactions").getAsJsonArray(str(card, "cardid"));
		List<JsonObject> txs = new ArrayList<JsonObject>();
		if (all != null) {
			for (JsonElement e : all) {
				txs.add(e.getAsJsonObject());
			}
		}
		txs.sort((a, b) -> str(a, "date").compareTo(str(b, "date")));
		LocalDate first = txs.isEmpty() ? today : LocalDate.parse(str(txs.get(0), "date"));
		LocalDate last = txs.isEmpty() ? today : LocalDate.parse(str(txs.get(txs.size() - 1), "date"));
		LocalDate end = billDate(first, billDay);
		if (end.isBefore(first)) {
			end = billDate(first.plusMonths(1), billDay);
		}
		List<Period> periods = new ArrayList<Period>();
		LocalDate start = billDate(end.minusMonths(1), billDay);
		BigDecimal balance = BigDecimal.ZERO;
		while (true) {
			Period p = new Period(start, end);
			for (JsonObject tx : txs) {
				LocalDate d = LocalDate.parse(str(tx, "date"));
				if (d.isAfter(start) && !d.isAfter(end)) {
					p.transactions.add(tx);
				}
			}
			balance = balance.subtract(p.net());
			p.balance = balance;
			periods.add(p);
			if (end.isAfter(today) && !end.isBefore(last)) {
				break;
			}
			start = end;
			end = billDate(end.plusMonths(1), billDay);
		}
		return periods;
	}

	/** The bill date of the month of day: billDay, or the month's last day when it is shorter. */
	private static LocalDate billDate(LocalDate day, int billDay) {
		return day.withDayOfMonth(Math.min(billDay, day.lengthOfMonth()));
	}

	private static String dayText(LocalDate day) {
		return day.getMonthValue() + "." + day.getDayOfMonth();
	}

	private static String money(BigDecimal amount) {
		return amount.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}
}
