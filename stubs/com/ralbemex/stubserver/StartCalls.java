/*
 * Part of the replacement of the app's server (see StubServer): the calls that the app's start
 * makes (intro, main screen and the first screen of its four tabs). Each answer is put together
 * from the data files and the request; the comments name the app's parser that reads it.
 */
package com.ralbemex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.ralbemex.stubserver.Data.has;
import static com.ralbemex.stubserver.Data.inCity;
import static com.ralbemex.stubserver.Data.str;

class StartCalls {

	private final Data data;

	private StartCalls(Data data) {
		this.data = data;
	}

	static void register(StubServer server, Data data) {
		StartCalls c = new StartCalls(data);
		server.route("/credit/appStart.go", c::appStart);
		server.route("/credit/androidUpgrade.go", c::appConfig);
		server.route("/credit/calculate.go", c::calculate);
		server.route("/credit/apply_credit_field_p.go", c::applyFields);
		server.route("/user/homePage.go", c::homePage);
		server.route("/credit/qCardIndex.go", c::cardIndex);
		server.route("/credit/qUserCardinfo.go", c::userCards);
		server.route("/user/queryUserAccount.go", c::userAccount);
		server.route("/img/", c::image);
	}

	/** IntroXmlCallback: loadimg, Loan, loanProgressSwitch, AppBankPage. */
	Answer appStart(Req req) throws IOException {
		JsonObject app = data.object("app.json");
		Xml x = new Xml("1", "成功");
		x.el("loadimg", app.getAsJsonObject("startImage"));
		x.el("Loan", app.getAsJsonObject("loan"));
		x.el("loanProgressSwitch", app.getAsJsonObject("loanProgressSwitch"));
		x.el("AppBankPage", app.getAsJsonObject("appBankPage"));
		return Answer.xml(x);
	}

	/** AppVersionCallback: an app element, sent only when the latest version is above the caller's appVersion. */
	Answer appConfig(Req req) throws IOException {
		JsonObject latest = data.object("app.json").getAsJsonObject("latestApp");
		Xml x = new Xml("1", "成功");
		if (latest.get("appversion").getAsInt() > req.intParam("appVersion", 0)) {
			x.el("app", latest);
		}
		return Answer.xml(x);
	}

	/**
	 * MainActivity's calculator calls, by func: getversion (WxyjCallback reads data.wxyj from a
	 * JSON text) and wxyj (SaveDataCallback stores the whole answer; FragmentWuXian reads
	 * data[] as WuXainCityRate: cityName and rate).
	 */
	Answer calculate(Req req) throws IOException {
		JsonObject rates = data.object("rates.json");
		String func = req.param("func");
		JsonObject resp = new JsonObject();
		if ("getversion".equals(func)) {
			JsonObject versions = new JsonObject();
			versions.add("wxyj", rates.get("version"));
			resp.addProperty("code", 1);
			resp.addProperty("desc", "成功");
			resp.addProperty("data", versions.toString());
		} else if ("wxyj".equals(func)) {
			resp.addProperty("code", 1);
			resp.addProperty("desc", "成功");
			resp.add("data", rates.get("cities"));
		} else {
			resp.addProperty("code", 0);
			resp.addProperty("desc", "不支持的计算: " + func);
		}
		return Answer.json(resp);
	}

	/**
	 * ApplyCardParser: bankitem (bankid bankname num isnormal specialcode) > propertyitem
	 * (widgettype propertyname property ismodifshow) > valueitem (name value). num is the count
	 * of the bank's extra fields; bankname comes from banks.json.
	 */
	Answer applyFields(Req req) throws IOException {
		Xml x = new Xml("1", "成功");
		for (JsonElement e : data.array("supplement.json")) {
			JsonObject item = e.getAsJsonObject();
			JsonArray props = item.getAsJsonArray("properties");
			JsonObject bank = data.bank(str(item, "bankid"));
			x.open("bankitem", "bankid", str(item, "bankid"),
					"bankname", bank != null ? str(bank, "name") : str(item, "bankname"),
					"num", String.valueOf(props.size()),
					"isnormal", str(item, "isnormal"), "specialcode", str(item, "specialcode"));
			for (JsonElement pe : props) {
				JsonObject p = pe.getAsJsonObject();
				x.open("propertyitem", p);
				if (p.has("values")) {
					for (JsonElement v : p.getAsJsonArray("values")) {
						x.el("valueitem", v.getAsJsonObject());
					}
				}
				x.close();
			}
			x.close();
		}
		return Answer.xml(x);
	}

	/**
	 * MainStringCallback / FragmentMain.applyData: code, desc and data, a JSON text of a list of
	 * MainQuickNewData (type title subTitle picUrl actionType param01 param02). Items tied to a
	 * city show only for it; the CARDSHOW items are the cards of cards.json marked home.
	 */
	Answer homePage(Req req) throws IOException {
		String[] city = {req.param("hskcityid"), req.param("citycode"), req.param("adcode")};
		JsonArray items = new JsonArray();
		for (JsonElement e : data.array("home.json")) {
			JsonObject item = e.getAsJsonObject().deepCopy();
			if (inCity(str(item, "city"), city)) {
				item.remove("city");
				items.add(item);
			}
		}
		for (JsonElement e : data.array("cards.json")) {
			JsonObject card = e.getAsJsonObject();
			if (card.has("home") && card.get("home").getAsBoolean() && inCity(str(card, "city"), city)) {
				JsonObject item = new JsonObject();
				item.addProperty("type", "CARDSHOW");
				item.addProperty("title", str(card, "CardTitle"));
				item.addProperty("subTitle", str(card, "CardDesc"));
				item.addProperty("picUrl", str(card, "CardPic"));
				item.addProperty("actionType", "8");
				item.addProperty("param01", str(card, "CardId"));
				item.addProperty("param02", str(card, "bankid"));
				items.add(item);
			}
		}
		JsonObject resp = new JsonObject();
		resp.addProperty("code", "1");
		resp.addProperty("desc", "成功");
		resp.addProperty("data", Answer.GSON.toJson(items));
		return Answer.json(resp);
	}

	/**
	 * FragmentApplyCard.parseCardResponse (and AppStoreBankActivity, which reads allnormal):
	 * BankItem, ArticalItem, CardItem, wechatMsg, CollectCardItem, allnormal. Takes cityid, the
	 * user's ibankids (comma-separated) and the login (appId, accessToken).
	 */
	Answer cardIndex(Req req) throws IOException {
		String cityid = req.param("cityid");
		List<String> myBanks = new ArrayList<String>();
		for (String id : req.param("ibankids").split(",")) {
			if (!id.trim().isEmpty()) {
				myBanks.add(id.trim());
			}
		}
		JsonObject user = data.user(req);
		Xml x = new Xml("1", "成功");

		// Three bank shortcuts: the user's banks first, then the banks marked hot.
		List<JsonObject> shortcuts = new ArrayList<JsonObject>();
		for (String id : myBanks) {
			JsonObject bank = data.bank(id);
			if (bank != null && shortcuts.size() < 3) {
				shortcuts.add(bank);
			}
		}
		for (JsonElement e : data.array("banks.json")) {
			JsonObject bank = e.getAsJsonObject();
			if (bank.has("hot") && shortcuts.size() < 3 && !myBanks.contains(str(bank, "id"))) {
				shortcuts.add(bank);
			}
		}
		for (JsonObject bank : shortcuts) {
			x.el("BankItem", "BankName", str(bank, "name"), "BankId", str(bank, "id"));
		}

		JsonObject articles = data.object("articles.json");
		for (JsonElement e : articles.getAsJsonArray("guides")) {
			x.el("ArticalItem", e.getAsJsonObject());
		}

		// The cards offered in the city, those of the user's banks first.
		List<JsonObject> cards = new ArrayList<JsonObject>();
		for (JsonElement e : data.array("cards.json")) {
			JsonObject card = e.getAsJsonObject();
			if (inCity(str(card, "city"), cityid)) {
				cards.add(card);
			}
		}
		cards.sort((a, b) -> Boolean.compare(!myBanks.contains(str(a, "bankid")), !myBanks.contains(str(b, "bankid"))));
		for (JsonObject card : cards) {
			x.el("CardItem", "CardId", str(card, "CardId"), "CardTitle", str(card, "CardTitle"),
					"CardDesc", str(card, "CardDesc"), "CardPic", str(card, "CardPic"),
					"CardNums", str(card, "CardNums"), "CardTags", str(card, "CardTags"));
		}

		// The featured article: the first from one of the user's banks, else the first.
		JsonObject featured = null;
		for (JsonElement e : articles.getAsJsonArray("wechat")) {
			JsonObject msg = e.getAsJsonObject();
			if (featured == null || (myBanks.contains(str(msg, "ibankid")) && !myBanks.contains(str(featured, "ibankid")))) {
				featured = msg;
			}
		}
		if (featured != null) {
			String id = str(featured, "imsgid");
			x.el("wechatMsg", "imsgid", id, "ibankid", str(featured, "ibankid"),
					"ctitle", str(featured, "ctitle"), "cpicurl", str(featured, "cpicurl"), "curl", str(featured, "curl"),
					"icollectnum", str(featured, "icollectnum"), "ipraisenum", str(featured, "ipraisenum"),
					"icollect", user != null && has(user, "collectedMsgs", id) ? "1" : "0",
					"ipraise", user != null && has(user, "praisedMsgs", id) ? "1" : "0");
		}

		if (user != null) {
			for (JsonObject card : cards) {
				if (has(user, "collectedCards", str(card, "CardId"))) {
					x.el("CollectCardItem", "CardId", str(card, "CardId"), "CardTitle", str(card, "CardTitle"),
							"CardDesc", str(card, "CardDesc"), "CardPic", str(card, "CardPic"),
							"CardNums", str(card, "CardNums"));
				}
			}
		}
		x.el("allnormal", "open", str(data.object("app.json"), "cardApplyOpen"));
		return Answer.xml(x);
	}

	/**
	 * CardListParser: one row per card of the logged-in user, with the bill dates and day counts
	 * worked out from the card's bill day and payment day against today (cardRow), then the
	 * bankList of banks whose bills can be imported (bankList).
	 */
	Answer userCards(Req req) throws IOException {
		JsonObject user = data.user(req);
		if (user == null) {
			return SignedIn.signedOut();
		}
		LocalDate today = LocalDate.now();
		Xml x = new Xml("1", "成功");
		for (JsonElement e : user.getAsJsonArray("cards")) {
			x.el("row", cardRow(data, e.getAsJsonObject(), today));
		}

		bankList(data, x);
		return Answer.xml(x);
	}

	/**
	 * The bankList of banks whose bills can be imported (bank > bankName, loginType > loginTypeName,
	 * accountType > accountTypeName passwordHint attribute1 attribute2 showAuthCode phoneCode), as
	 * CardListParser and SupportBankThread read it.
	 */
	static void bankList(Data data, Xml x) throws IOException {
		JsonObject billImport = data.object("app.json").getAsJsonObject("billImport");
		x.open("bankList", billImport);
		for (JsonElement e : data.array("banks.json")) {
			JsonObject bank = e.getAsJsonObject();
			x.open("bank", "email", str(bank, "email"), "ebank", String.valueOf(bank.has("loginTypes")));
			x.text("bankName", str(bank, "name"));
			if (bank.has("loginTypes")) {
				for (JsonElement le : bank.getAsJsonArray("loginTypes")) {
					JsonObject login = le.getAsJsonObject();
					x.open("loginType");
					x.text("loginTypeName", str(login, "name"));
					for (JsonElement ae : login.getAsJsonArray("accountTypes")) {
						JsonObject account = ae.getAsJsonObject();
						x.open("accountType");
						for (String key : Arrays.asList("accountTypeName", "passwordHint", "attribute1", "attribute2", "showAuthCode", "phoneCode")) {
							x.text(key, str(account, key));
						}
						x.close();
					}
					x.close();
				}
			}
			x.close();
		}
		x.close();
	}

	/**
	 * One card of users.json as the app reads it (a row of qUserCardinfo, also the cardinfo of a
	 * card's bills): the bill dates and day counts worked out from its bill day and payment day.
	 */
	static JsonObject cardRow(Data data, JsonObject card, LocalDate today) throws IOException {
		int billDay = card.get("billday").getAsInt();
		int payDay = card.get("payday").getAsInt();
		LocalDate lastBill = today.withDayOfMonth(Math.min(billDay, today.lengthOfMonth()));
		if (lastBill.isAfter(today)) {
			lastBill = lastBill.minusMonths(1);
		}
		LocalDate nextBill = lastBill.plusMonths(1);
		LocalDate due = dueAfter(lastBill, payDay);
		if (due.isBefore(today)) {
			due = dueAfter(nextBill, payDay);
		}
		long sinceUpdate = ChronoUnit.DAYS.between(LocalDate.parse(str(card, "updated")), today);

		JsonObject row = card.deepCopy();
		row.remove("billday");
		row.remove("payday");
		row.remove("updated");
		JsonObject bank = data.bank(str(card, "bankid"));
		row.addProperty("bankname", bank != null ? str(bank, "name") : "");
		row.addProperty("billdatenewest", lastBill.toString());
		row.addProperty("crepaymentdate", due.toString());
		row.addProperty("paymentdays", String.valueOf(ChronoUnit.DAYS.between(today, due)));
		row.addProperty("billdays", String.valueOf(ChronoUnit.DAYS.between(today, nextBill)));
		row.addProperty("graceperiod", String.valueOf(ChronoUnit.DAYS.between(today, dueAfter(nextBill, payDay))));
		row.addProperty("fromlastupdate", sinceUpdate <= 0 ? "今天更新" : sinceUpdate + "天前更新");
		return row;
	}

	/** The payment date that follows a bill dated bill: payDay of the same month, or of the next. */
	static LocalDate dueAfter(LocalDate bill, int payDay) {
		LocalDate due = bill.withDayOfMonth(Math.min(payDay, bill.lengthOfMonth()));
		if (!due.isAfter(bill)) {
			LocalDate next = bill.plusMonths(1);
			due = next.withDayOfMonth(Math.min(payDay, next.lengthOfMonth()));
		}
		return due;
	}

	/**
	 * FragmentUserCenter.parseUserData: info (cusername cnickid cphone ctinyurl cards total), then
	 * banks > row ibankid and businessed > row ibusinessid. cards counts the user's cards and total
	 * the user's collected cards and articles.
	 */
	Answer userAccount(Req req) throws IOException {
		JsonObject user = data.user(req);
		if (user == null) {
			return SignedIn.signedOut();
		}
		Xml x = new Xml("1", "成功");
		int total = user.getAsJsonArray("collectedCards").size() + user.getAsJsonArray("collectedMsgs").size();
		x.el("info", "cusername", str(user, "cusername"), "cnickid", str(user, "cnickid"),
				"cphone", str(user, "cphone"), "ctinyurl", str(user, "ctinyurl"),
				"cards", String.valueOf(user.getAsJsonArray("cards").size()), "total", String.valueOf(total));
		x.open("banks");
		for (JsonElement e : user.getAsJsonArray("banks")) {
			x.el("row", "ibankid", e.getAsString());
		}
		x.close();
		x.open("businessed");
		for (JsonElement e : user.getAsJsonArray("businesses")) {
			x.el("row", "ibusinessid", e.getAsString());
		}
		x.close();
		return Answer.xml(x);
	}

	/**
	 * The pictures the data links to: /img/NAME.png?w=..&h=..&c=RRGGBB; without c the colour comes
	 * from the name.
	 */
	Answer image(Req req) throws IOException {
		String name = req.path.substring(req.path.lastIndexOf('/') + 1);
		int rgb;
		try {
			rgb = Integer.parseInt(req.param("c"), 16);
		} catch (NumberFormatException e) {
			rgb = name.hashCode() & 0xffffff;
		}
		return Answer.png(Png.draw(req.intParam("w", 200), req.intParam("h", 120), rgb));
	}
}
