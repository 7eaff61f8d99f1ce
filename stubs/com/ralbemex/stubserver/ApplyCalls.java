/*
 * Part of the replacement of the app's server (see StubServer): the calls of the apply-card
 * screens (card lists and their filters, card detail with collecting, the card application and
 * its records, the card guides). The answers are put together from data/cards.json,
 * data/cardinfo.json, data/banks.json, data/users.json, data/applications.json,
 * data/strategies.json, data/areas.json, data/supplement.json, data/offers.json,
 * data/activation.json, data/o2o.json and the request; what users store (collected cards,
 * applications, in-branch bookings in data/bookings.json) is kept by this server while it runs.
 * The comments name the app's code that reads each answer.
 */
package com.ralbemex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.ralbemex.stubserver.Data.has;
import static com.ralbemex.stubserver.Data.inCity;
import static com.ralbemex.stubserver.Data.str;

class ApplyCalls {

	private static final SecureRandom RANDOM = new SecureRandom();

	private final Data data;
	/** The application data each user has saved so far (apply_tempData), by accessToken. */
	private final Map<String, JsonObject> saved = new HashMap<String, JsonObject>();
	/**
	 * The picture captcha last shown to each user (apply_bankVerifyCode), by accessToken, and for
	 * each application's progress query (apply_credit_img_yzm), by "apply:" and its id.
	 */
	private final Map<String, String> captchas = new HashMap<String, String>();
	/** Apply clicks counted on top of each card's CardNums. */
	private final Map<String, Long> applyClicks = new HashMap<String, Long>();

	private ApplyCalls(Data data) {
		this.data = data;
	}

	static void register(StubServer server, Data data) {
		ApplyCalls c = new ApplyCalls(data);
		server.route("/credit/qFilterCondition.go", c::filterCondition);
		server.route("/credit/apply_credit_cards.go", c::cards);
		server.route("/credit/qCardDetail.go", c::cardDetail);
		server.route("/user/cheapCollectAdd.go", req -> c.collect(req, true));
		server.route("/user/cheapCollectDel.go", req -> c.collect(req, false));
		server.route("/credit/uCardApplyCounts.go", c::applyCount);
		server.route("/credit/apply_tempData.go", c::tempData);
		server.route("/credit/apply_CreditCard.go", c::applyCard);
		server.route("/credit/apply_bankMessage.go", c::bankMessage);
		server.route("/credit/apply_checkSms.go", c::bankMessage);
		server.route("/credit/apply_bankVerifyCode.go", c::bankCaptcha);
		server.route("/credit/getCardProgress.go", c::cardProgress);
		server.route("/credit/apply_credit_query.go", c::applyQuery);
		server.route("/credit/qstrategy.go", c::strategies);
		server.route("/credit/apply_credit_area.go", c::areas);
		server.route("/credit/apply_credit_agreement.go", c::agreements);
		server.route("/credit/handleCredit.go", c::handleCredit);
		server.route("/credit/activation.go", c::activation);
		server.route("/credit/apply_credit_img_yzm.go", c::queryCaptcha);
		server.route("/credit/apply_credit_phone_yzm.go", c::queryMessage);
		server.route("/credit/queryO2OBank.go", c::o2oBanks);
		server.route("/credit/queryBiz.go", c::businessCircles);
		server.route("/credit/saveO2O.go", c::saveO2O);
	}

	private JsonObject info(String cardId) throws IOException {
		JsonObject cards = data.object("cardinfo.json").getAsJsonObject("cards");
		return cards.has(cardId) ? cards.getAsJsonObject(cardId) : new JsonObject();
	}

	private JsonObject card(String cardId) throws IOException {
		for (JsonElement e : data.array("cards.json")) {
			if (str(e.getAsJsonObject(), "CardId").equals(cardId)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private String levelName(String id) throws IOException {
		for (JsonElement e : data.object("cardinfo.json").getAsJsonArray("levels")) {
			if (str(e.getAsJsonObject(), "id").equals(id)) {
				return str(e.getAsJsonObject(), "name");
			}
		}
		return "";
	}

	private long applyNum(JsonObject card) {
		Long clicks = applyClicks.get(str(card, "CardId"));
		return Long.parseLong(str(card, "CardNums")) + (clicks == null ? 0 : clicks);
	}

	private static String join(JsonObject o, String key, String sep) {
		StringBuilder sb = new StringBuilder();
		if (o.has(key)) {
			for (JsonElement e : o.getAsJsonArray(key)) {
				sb.append(sb.length() == 0 ? "" : sep).append(e.getAsString());
			}
		}
		return sb.toString();
	}

	/**
	 * BankListRequest (OpenCardListActivity, OcStartActivity): BankItem (BankName BankId HotDeal)
	 * for the banks that offer cards in the city, after a first "全部银行" item with an empty id
	 * (the list's "all" entry, which OcStartActivity replaces by its "暂无"); Type (iuseid cusename)
	 * per theme and Level (Level LevelName) per card level.
	 */
	Answer filterCondition(Req req) throws IOException {
		String cityid = req.param("cityid");
		Map<String, Integer> counts = new HashMap<String, Integer>();
		for (JsonElement e : data.array("cards.json")) {
			JsonObject card = e.getAsJsonObject();
			if (inCity(str(card, "city"), cityid)) {
				counts.merge(str(card, "bankid"), 1, Integer::sum);
			}
		}
		Xml x = new Xml("1", "成功");
		x.el("BankItem", "BankName", "全部银行", "BankId", "", "HotDeal", "");
		for (JsonElement e : data.array("banks.json")) {
			JsonObject bank = e.getAsJsonObject();
			Integer n = counts.get(str(bank, "id"));
			if (n != null) {
				x.el("BankItem", "BankName", str(bank, "name"), "BankId", str(bank, "id"), "HotDeal", n + "款卡片可申请");
			}
		}
		JsonObject info = data.object("cardinfo.json");
		for (JsonElement e : info.getAsJsonArray("themes")) {
			x.el("Type", "iuseid", str(e.getAsJsonObject(), "id"), "cusename", str(e.getAsJsonObject(), "name"));
		}
		for (JsonElement e : info.getAsJsonArray("levels")) {
			x.el("Level", "Level", str(e.getAsJsonObject(), "id"), "LevelName", str(e.getAsJsonObject(), "name"));
		}
		return Answer.xml(x);
	}

	/**
	 * OpenCardListPageCallback (and the exclusive and other-card lists): a JSON answer whose data
	 * holds cardstotal, score, score_tag, tp (pages) and the page's cards (icardid ccardname
	 * ccardgain ccardimg iapplicationnum cardaddr ctag cprivilege ccardlevelname ccurrency cyearfee
	 * ibankid isnormal ilable). The filter comes as the JSON text "data" (icityid, bankid, theme
	 * and the answers of the card finder, exibankid among them), ishot 1 (the exclusive list)
	 * keeps the hot cards only, exibankid (the other-cards list) leaves banks out; the page comes
	 * as pn and ps.
	 */
	Answer cards(Req req) throws IOException {
		JsonObject filter = req.param("data").isEmpty() ? new JsonObject()
				: JsonParser.parseString(req.param("data")).getAsJsonObject();
		String city = str(filter, "icityid");
		String bankid = str(filter, "bankid");
		String theme = str(filter, "theme");
		// Banks whose cards are left out: those the user holds (the finder's exibankid, where 0
		// is none and -1 another bank) and, for the other-cards list, the bank that refused.
		List<String> excluded = new ArrayList<String>();
		for (String id : (str(filter, "exibankid") + "," + req.param("exibankid")).split("[,#]")) {
			excluded.add(id.trim());
		}
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement e : data.array("cards.json")) {
			JsonObject card = e.getAsJsonObject();
			JsonObject info = info(str(card, "CardId"));
			if (inCity(str(card, "city"), city) && !excluded.contains(str(card, "bankid"))
					&& (bankid.isEmpty() || bankid.equals(str(card, "bankid")))
					&& (theme.isEmpty() || has(info, "themes", theme))
					&& (!"1".equals(req.param("ishot")) || "1".equals(str(info, "hot")))) {
				found.add(card);
			}
		}
		Page<JsonObject> page = Page.of(req, found, 10);
		JsonArray rows = new JsonArray();
		for (JsonObject card : page.rows) {
			JsonObject info = info(str(card, "CardId"));
			JsonObject row = new JsonObject();
			row.addProperty("icardid", str(card, "CardId"));
			row.addProperty("ccardname", str(card, "CardTitle"));
			row.addProperty("ccardgain", str(card, "CardDesc"));
			row.addProperty("ccardimg", str(card, "CardPic"));
			row.addProperty("iapplicationnum", String.valueOf(applyNum(card)));
			row.addProperty("cardaddr", str(info, "url"));
			row.addProperty("ctag", str(card, "CardTags"));
			row.addProperty("cprivilege", join(info, "privileges", "|"));
			row.addProperty("ccardlevelname", levelName(str(info, "level")));
			row.addProperty("ccurrency", str(info, "currency"));
			row.addProperty("cyearfee", str(info, "yearfee"));
			row.addProperty("ibankid", str(card, "bankid"));
			row.addProperty("isnormal", str(info, "isnormal"));
			row.addProperty("ilable", str(info, "hot"));
			rows.add(row);
		}
		// The finder's score: one star, and half a star more for each answer given.
		int answers = 0;
		for (Map.Entry<String, JsonElement> e : filter.entrySet()) {
			if (!e.getKey().equals("icityid") && !e.getKey().equals("bankid") && !e.getKey().equals("theme")
					&& e.getValue().isJsonPrimitive() && !e.getValue().getAsString().isEmpty()) {
				answers++;
			}
		}
		double score = Math.min(5.0, 1 + answers * 0.5);
		JsonObject body = new JsonObject();
		body.addProperty("cardstotal", found.size());
		body.addProperty("score", score);
		body.addProperty("score_tag", score >= 4 ? "资质优秀" : score >= 2.5 ? "资质良好" : "资料待完善");
		body.addProperty("tp", page.tp);
		body.add("cards", rows);
		JsonObject resp = new JsonObject();
		resp.addProperty("code", "1");
		resp.addProperty("desc", "成功");
		resp.add("data", body);
		return Answer.json(resp);
	}

	/**
	 * OpenCardDetailCallback: CardInfo (icardid ccardname ccardgain ccardimg iapplicationnum
	 * ibankid applyUrl ccardlevelname guidtitle guidurl isnormal cheap commodity isave carddesc
	 * "k:v|k:v" ccardservice cprivilege integral "a|b" carduse tags), then a Recommend (CardId
	 * CardTitle CardDesc CardPic CardNums ibankid ccardlevelname cyearfee ccurrency cardaddr
	 * isnormal Privilege CardTags) per recommended card. isave tells whether the signed-in user
	 * has collected it.
	 */
	Answer cardDetail(Req req) throws IOException {
		String cardId = req.param("cardid");
		JsonObject card = card(cardId);
		if (card == null) {
			return Answer.xml(new Xml("0", "没有这张卡"));
		}
		JsonObject info = info(cardId);
		JsonObject user = data.user(req);
		JsonObject guide = info.has("guide") ? info.getAsJsonObject("guide") : new JsonObject();
		Xml x = new Xml("1", "成功");
		x.el("CardInfo", "icardid", cardId, "ccardname", str(card, "CardTitle"), "ccardgain", str(card, "CardDesc"),
				"ccardimg", str(card, "CardPic"), "iapplicationnum", String.valueOf(applyNum(card)),
				"ibankid", str(card, "bankid"), "applyUrl", str(info, "url"),
				"ccardlevelname", levelName(str(info, "level")), "guidtitle", str(guide, "title"), "guidurl", str(guide, "url"),
				"isnormal", str(info, "isnormal"),
				"isave", user != null && has(user, "collectedCards", cardId) ? "1" : "0",
				"carddesc", join(info, "infos", "|"), "ccardservice", join(info, "services", "|"),
				"cprivilege", join(info, "privileges", "|"), "integral", join(info, "points", "|"),
				"carduse", str(card, "CardTags"));
		if (info.has("recommend")) {
			for (JsonElement e : info.getAsJsonArray("recommend")) {
				JsonObject rec = card(e.getAsString());
				if (rec == null) {
					continue;
				}
				JsonObject recInfo = info(e.getAsString());
				x.el("Recommend", "CardId", str(rec, "CardId"), "CardTitle", str(rec, "CardTitle"),
						"CardDesc", str(rec, "CardDesc"), "CardPic", str(rec, "CardPic"),
						"CardNums", String.valueOf(applyNum(rec)), "ibankid", str(rec, "bankid"),
						"ccardlevelname", levelName(str(recInfo, "level")), "cyearfee", str(recInfo, "yearfee"),
						"ccurrency", str(recInfo, "currency"), "cardaddr", str(recInfo, "url"),
						"isnormal", str(recInfo, "isnormal"), "Privilege", join(recInfo, "privileges", "|"),
						"CardTags", str(rec, "CardTags"));
			}
		}
		return Answer.xml(x);
	}

	/**
	 * IndexedXmlRequest from OpenCardDetailActivity: collects (add) or drops (del) the card storeId
	 * for the signed-in user when collectType is 2 (a card), in the user's collectedCards of
	 * users.json; code 1 on success.
	 */
	Answer collect(Req req, boolean add) throws IOException {
		JsonObject user = data.user(req);
		if (user == null) {
			return SignedIn.signedOut();
		}
		if (!"2".equals(req.param("collectType"))) {
			return Answer.xml(new Xml("0", "不支持的收藏类型"));
		}
		String cardId = req.param("storeId");
		if (card(cardId) == null) {
			return Answer.xml(new Xml("0", "没有这张卡"));
		}
		synchronized (data) {
			JsonArray users = data.array("users.json");
			for (JsonElement e : users) {
				JsonObject u = e.getAsJsonObject();
				if (str(u, "accessToken").equals(str(user, "accessToken"))) {
					JsonArray cards = u.getAsJsonArray("collectedCards");
					cards.remove(new JsonPrimitive(cardId));
					if (add) {
						cards.add(cardId);
					}
				}
			}
			data.write("users.json", users);
		}
		return Answer.xml(new Xml("1", add ? "收藏成功" : "取消收藏成功"));
	}

	/** IndexedXmlRequest (apply clicks on a card): counts one more application of cardid. */
	Answer applyCount(Req req) throws IOException {
		String cardId = req.param("cardid");
		if (card(cardId) == null) {
			return Answer.xml(new Xml("0", "没有这张卡"));
		}
		synchronized (this) {
			applyClicks.merge(cardId, 1L, Long::sum);
		}
		return Answer.xml(new Xml("1", "成功"));
	}

	/**
	 * ApplyDataBaseActivity (and the later data pages): "data" is the DataEncoder-encoded JSON of
	 * all the application data filled so far; its fields are kept for the user, a JSON answer
	 * with code 1.
	 */
	Answer tempData(Req req) throws IOException {
		JsonObject sent = JsonParser.parseString(req.decoded("data")).getAsJsonObject();
		synchronized (this) {
			JsonObject kept = saved.computeIfAbsent(req.param("accessToken"), k -> new JsonObject());
			for (Map.Entry<String, JsonElement> e : sent.entrySet()) {
				kept.add(e.getKey(), e.getValue());
			}
		}
		JsonObject resp = new JsonObject();
		resp.addProperty("code", "1");
		resp.addProperty("desc", "保存成功");
		return Answer.json(resp);
	}

	/**
	 * ApplyDataVerificationCommitActivity.loadAuthImage (ImageDownloadTask decodes the answer as a
	 * picture): a new captcha for the user, kept until the next apply_bankMessage (the picture is
	 * the stand-in's plain one).
	 */
	Answer bankCaptcha(Req req) throws IOException {
		return captcha(req.param("accessToken"));
	}

	/**
	 * QueryApplyStateActivity.loadImgAuth (ImageDownloadTask): a new captcha for the progress
	 * query of the application orderid, kept until the next query or texted code uses it.
	 */
	Answer queryCaptcha(Req req) throws IOException {
		return captcha("apply:" + req.param("orderid"));
	}

	private Answer captcha(String key) throws IOException {
		synchronized (captchas) {
			captchas.put(key, Integer.toString(1000 + RANDOM.nextInt(9000)));
		}
		return Answer.png(Png.draw(120, 48, 0xe8e8e8));
	}

	/** Whether code is the captcha last shown under key; one attempt uses it up. */
	private boolean takeCaptcha(String key, String code) {
		synchronized (captchas) {
			String captcha = captchas.remove(key);
			return captcha != null && captcha.equals(code);
		}
	}

	/** The bank's entry of supplement.json (specialcode, iparamtype, o2o), or null. */
	private JsonObject supplement(String bankid) throws IOException {
		for (JsonElement e : data.array("supplement.json")) {
			if (str(e.getAsJsonObject(), "bankid").equals(bankid)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/**
	 * The get-code button of ApplyDataVerificationCommitActivity (VerificationCommitCallback, for
	 * a bank whose specialcode in supplement.json is 0; apply_checkSms for bank 7) and its captcha
	 * dialog (ApplyStatusCallback, banks of specialcode 1, with imgauthcode): the bank texts a code
	 * to the application's userPhoneNum ("data", DataEncoder-encoded JSON), kept in sms.json, the
	 * SMS gateway's stand-in; code 1. A bank of specialcode 1 wants the captcha last shown to the
	 * user first, which one attempt uses up: code -1 when it is wrong. Code 0 with desc for a
	 * number that is not a mobile one.
	 */
	Answer bankMessage(Req req) throws IOException {
		JsonObject sent = JsonParser.parseString(req.decoded("data")).getAsJsonObject();
		String phone = str(sent, "userPhoneNum");
		JsonObject resp = new JsonObject();
		if (!phone.matches("1\\d{10}")) {
			resp.addProperty("code", "0");
			resp.addProperty("desc", "手机号码格式不正确");
			return Answer.json(resp);
		}
		JsonObject bank = supplement(req.param("ibankid"));
		if (bank != null && str(bank, "specialcode").equals("1")
				&& !takeCaptcha(req.param("accessToken"), req.param("imgauthcode"))) {
			resp.addProperty("code", "-1");
			resp.addProperty("desc", "图片验证码错误");
			return Answer.json(resp);
		}
		sendCode(phone);
		resp.addProperty("code", "1");
		resp.addProperty("desc", "验证码已发送");
		return Answer.json(resp);
	}

	private JsonObject sms() throws IOException {
		try {
			return data.object(MeCalls.SMS);
		} catch (FileNotFoundException e) {
			return new JsonObject();
		}
	}

	/** Texts a new code to the number: the SMS gateway's stand-in keeps it in sms.json. */
	private void sendCode(String phone) throws IOException {
		synchronized (data) {
			JsonObject sms = sms();
			sms.addProperty(phone, String.format("%06d", RANDOM.nextInt(1000000)));
			data.write(MeCalls.SMS, sms);
		}
	}

	/** Whether code is the one texted to the number; a matching code is used up. */
	private boolean takeCode(String phone, String code) throws IOException {
		synchronized (data) {
			JsonObject sms = sms();
			if (code.isEmpty() || !code.equals(str(sms, phone))) {
				return false;
			}
			sms.remove(phone);
			data.write(MeCalls.SMS, sms);
			return true;
		}
	}

	/**
	 * ApplyCommitCallback (ApplyDataVerificationCommitActivity): "data" is the DataEncoder-encoded
	 * JSON of the whole application (name cardID userPhoneNum bankid cardid ...), phoneauthcode
	 * the code texted to userPhoneNum (code -1 when it is not). The application is kept in
	 * applications.json, in review (istatus 0), with the iparamtype of its bank's supplement.json
	 * entry (how its progress is queried, 3 when none is given); the answer's data is a JSON text
	 * with o2o false and apply, the JSON text of the stored application that the app records. A
	 * bank whose entry has o2o 1 takes applications in its branches only: code 0 with o2o true,
	 * and nothing is kept.
	 */
	Answer applyCard(Req req) throws IOException {
		JsonObject sent = JsonParser.parseString(req.decoded("data")).getAsJsonObject();
		String bankid = req.param("ibankid");
		String cardId = str(sent, "cardid");
		JsonObject card = card(cardId);
		JsonObject resp = new JsonObject();
		if (card == null || !bankid.equals(str(card, "bankid"))) {
			resp.addProperty("code", "-1");
			resp.addProperty("desc", "所选卡片不存在");
			resp.addProperty("data", "");
			return Answer.json(resp);
		}
		if (!takeCode(str(sent, "userPhoneNum"), req.param("phoneauthcode"))) {
			resp.addProperty("code", "-1");
			resp.addProperty("desc", "短信验证码错误，请重新获取");
			resp.addProperty("data", "");
			return Answer.json(resp);
		}
		JsonObject terms = supplement(bankid);
		JsonObject body = new JsonObject();
		if (terms != null && "1".equals(str(terms, "o2o"))) {
			body.addProperty("o2o", true);
			resp.addProperty("code", "0");
			resp.addProperty("desc", "该行信用卡须到网点办理，可预约银行专员登门办卡");
			resp.addProperty("data", body.toString());
			return Answer.json(resp);
		}
		JsonObject apply = new JsonObject();
		synchronized (data) {
			JsonArray all = data.array("applications.json");
			apply.addProperty("iapplyid", String.format("A%s%05d",
					LocalDate.now().toString().replace("-", ""), all.size() + 1));
			apply.addProperty("ibankid", bankid);
			apply.addProperty("icreditid", cardId);
			apply.addProperty("cname", str(sent, "name"));
			apply.addProperty("cphone", str(sent, "userPhoneNum"));
			apply.addProperty("cidcard", str(sent, "cardID"));
			apply.addProperty("capplydate", LocalDate.now().toString());
			apply.addProperty("iparamtype", terms == null || str(terms, "iparamtype").isEmpty() ? "3" : str(terms, "iparamtype"));
			apply.addProperty("istatus", "0");
			apply.addProperty("cresults", "银行审核中");
			apply.addProperty("resean", "");
			all.add(apply);
			data.write("applications.json", all);
		}
		JsonObject shown = apply.deepCopy();
		shown.addProperty("ccardname", str(card, "CardTitle"));
		shown.addProperty("ccardimg", str(card, "CardPic"));
		body.addProperty("o2o", false);
		body.addProperty("apply", shown.toString());
		resp.addProperty("code", "1");
		resp.addProperty("desc", "申请已提交，请等待银行审核");
		resp.addProperty("data", body.toString());
		return Answer.json(resp);
	}

	/**
	 * ApplyCardRecordListActivity.RecordListTask and ProgressQueryActivity: a row (ibankid
	 * cbankname cprogressaddr icheapnum, the bank's offers) per bank whose progress can be looked
	 * up on the web, then o2o (cprogressaddr) for booked applications. Signed-in users only.
	 */
	Answer cardProgress(Req req) throws IOException {
		if (data.user(req) == null) {
			return SignedIn.signedOut();
		}
		JsonObject info = data.object("cardinfo.json");
		Xml x = new Xml("1", "成功");
		for (Map.Entry<String, JsonElement> e : info.getAsJsonObject("progress").entrySet()) {
			JsonObject bank = data.bank(e.getKey());
			x.el("row", "ibankid", e.getKey(), "cbankname", bank != null ? str(bank, "name") : "",
					"cprogressaddr", e.getValue().getAsString(), "icheapnum", String.valueOf(cheapNum(e.getKey())));
		}
		x.el("o2o", "cbankname", "预约办卡", "cprogressaddr", str(info, "o2oProgress"));
		return Answer.xml(x);
	}

	/**
	 * The application a progress query names: by orderid, or by bank (ibankid), ID card number
	 * (idcardid), phone (cphone) and name (cname); null when there is none.
	 */
	private JsonObject application(Req req) throws IOException {
		String orderid = req.param("orderid");
		JsonObject found = null;
		for (JsonElement e : data.array("applications.json")) {
			JsonObject a = e.getAsJsonObject();
			boolean byOrder = !orderid.isEmpty() && orderid.equals(str(a, "iapplyid"));
			boolean byPerson = orderid.isEmpty() && str(a, "ibankid").equals(req.param("ibankid"))
					&& str(a, "cidcard").equalsIgnoreCase(req.param("idcardid"))
					&& str(a, "cphone").equals(req.param("cphone")) && str(a, "cname").equals(req.param("cname"));
			if (byOrder || byPerson) {
				found = a;
			}
		}
		return found;
	}

	/**
	 * ApplyCardQueryCallback and QueryApplyStateCallback: finds the application (see application);
	 * data holds resultcode (its istatus, or 3 when there is none), resultdesc and resean (the
	 * refusal's reason). The application's iparamtype says what its bank asks for first: the
	 * picture captcha (0, imgauthcode), the code texted to its phone (1; 2 after the captcha,
	 * phoneauthcode) or nothing (3); code 0 with desc when that is wrong.
	 */
	Answer applyQuery(Req req) throws IOException {
		JsonObject found = application(req);
		String type = found != null ? str(found, "iparamtype") : "3";
		JsonObject resp = new JsonObject();
		if ("0".equals(type) && !takeCaptcha("apply:" + req.param("orderid"), req.param("imgauthcode"))
				|| ("1".equals(type) || "2".equals(type)) && !takeCode(str(found, "cphone"), req.param("phoneauthcode"))) {
			resp.addProperty("code", "0");
			resp.addProperty("desc", "0".equals(type) ? "图片验证码错误" : "短信验证码错误");
			return Answer.json(resp);
		}
		JsonObject result = new JsonObject();
		result.addProperty("resultcode", found != null ? str(found, "istatus") : "3");
		result.addProperty("resultdesc", found != null ? str(found, "cresults") : "未查询到申请记录");
		result.addProperty("resean", found != null ? str(found, "resean") : "");
		resp.addProperty("code", "1");
		resp.addProperty("desc", "成功");
		resp.add("data", result);
		return Answer.json(resp);
	}

	/**
	 * SendCodeCallback (QueryApplyStateActivity's get-code button): the bank texts a code to the
	 * phone of the application the request names (see application), kept in sms.json; an
	 * application of iparamtype 2 wants the picture captcha (imgauthcode) first. Code 0 with desc
	 * when there is no such application or the captcha is wrong.
	 */
	Answer queryMessage(Req req) throws IOException {
		JsonObject found = application(req);
		JsonObject resp = new JsonObject();
		if (found == null || "2".equals(str(found, "iparamtype"))
				&& !takeCaptcha("apply:" + req.param("orderid"), req.param("imgauthcode"))) {
			resp.addProperty("code", "0");
			resp.addProperty("desc", found == null ? "未查询到申请记录" : "图片验证码错误");
			return Answer.json(resp);
		}
		sendCode(str(found, "cphone"));
		resp.addProperty("code", "1");
		resp.addProperty("desc", "验证码已发送");
		return Answer.json(resp);
	}

	/**
	 * GonglueFragment.parseResponse: the guides of a category (0 to 8, the tabs of
	 * GonglueActivity), one page of ps from pn: count (tp rc pn ps), then nodes holding a node
	 * (contactId title content picUrl accessUrl views) per guide.
	 */
	Answer strategies(Req req) throws IOException {
		String category = req.param("category");
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement e : data.array("strategies.json")) {
			if (str(e.getAsJsonObject(), "category").equals(category)) {
				found.add(e.getAsJsonObject());
			}
		}
		int pn = Math.max(1, req.intParam("pn", 1));
		// GonglueFragment asks with ps 0 until a first answer has told it the page size.
		Page<JsonObject> page = new Page<JsonObject>(found, pn, req.intParam("ps", 0) > 0 ? req.intParam("ps", 0) : 10);
		Xml x = new Xml("1", "成功");
		x.el("count", "tp", String.valueOf(page.tp), "rc", String.valueOf(found.size()),
				"pn", String.valueOf(pn), "ps", String.valueOf(page.ps));
		x.open("nodes");
		for (JsonObject g : page.rows) {
			x.el("node", "contactId", str(g, "id"), "title", str(g, "title"), "content", str(g, "content"),
					"picUrl", str(g, "pic"), "accessUrl", "{base}/h5/gl_" + str(g, "id") + ".html", "views", str(g, "views"));
		}
		x.close();
		return Answer.xml(x);
	}

	/**
	 * ApplyDataDetailCallback and the area pickers (ProvinceShowActivity, CityShowActivity): a JSON
	 * answer whose data lists the areas (icityid ipcityid clevel cname ccitycode czipcode) below
	 * icityid, the provinces when no icityid is sent.
	 */
	Answer areas(Req req) throws IOException {
		String parent = req.param("icityid").isEmpty() ? "0" : req.param("icityid");
		JsonArray list = new JsonArray();
		for (JsonElement e : data.array("areas.json")) {
			if (str(e.getAsJsonObject(), "ipcityid").equals(parent)) {
				list.add(e);
			}
		}
		JsonObject resp = new JsonObject();
		resp.addProperty("code", "1");
		resp.addProperty("desc", "成功");
		resp.add("data", list);
		return Answer.json(resp);
	}

	/**
	 * AgreementLoadCallback (ApplyDataVerificationCommitActivity): the agreements the applicant
	 * accepts with the bank ibankid, data [{agreementName, agreementURL}]; code 0 for a bank that
	 * takes no applications here (none in supplement.json).
	 */
	Answer agreements(Req req) throws IOException {
		String bankid = req.param("ibankid");
		JsonObject bank = data.bank(bankid);
		JsonObject resp = new JsonObject();
		if (bank == null || supplement(bankid) == null) {
			resp.addProperty("code", "0");
			resp.addProperty("desc", "该银行暂不支持在线申请");
			return Answer.json(resp);
		}
		JsonArray list = new JsonArray();
		JsonObject contract = new JsonObject();
		contract.addProperty("agreementName", str(bank, "name") + "信用卡领用合约");
		contract.addProperty("agreementURL", "{base}/h5/agreement_" + bankid + ".html");
		list.add(contract);
		JsonObject credit = new JsonObject();
		credit.addProperty("agreementName", "个人征信查询授权书");
		credit.addProperty("agreementURL", "{base}/h5/agreement_credit.html");
		list.add(credit);
		resp.addProperty("code", "1");
		resp.addProperty("desc", "成功");
		resp.add("data", list);
		return Answer.json(resp);
	}

	/** How many offers of the bank the shops of offers.json hold. */
	private int cheapNum(String bankid) throws IOException {
		int n = 0;
		for (JsonElement shop : data.object("offers.json").getAsJsonArray("shops")) {
			for (JsonElement offer : shop.getAsJsonObject().getAsJsonArray("offers")) {
				n += str(offer.getAsJsonObject(), "bankid").equals(bankid) ? 1 : 0;
			}
		}
		return n;
	}

	/**
	 * OpenCardListCallback (OpenCardActivity): a row (ibankid cbankname ipeoplenum icheapnum
	 * cardaddr) per bank with cards in the city hskcityid: the applications of its cards, its
	 * offers and the application page of its first card.
	 */
	Answer handleCredit(Req req) throws IOException {
		Map<String, Long> people = new LinkedHashMap<String, Long>();
		Map<String, String> pages = new HashMap<String, String>();
		for (JsonElement e : data.array("cards.json")) {
			JsonObject card = e.getAsJsonObject();
			if (inCity(str(card, "city"), req.param("hskcityid"))) {
				people.merge(str(card, "bankid"), applyNum(card), Long::sum);
				pages.putIfAbsent(str(card, "bankid"), str(info(str(card, "CardId")), "url"));
			}
		}
		Xml x = new Xml("1", "成功");
		for (Map.Entry<String, Long> e : people.entrySet()) {
			JsonObject bank = data.bank(e.getKey());
			x.el("row", "ibankid", e.getKey(), "cbankname", bank != null ? str(bank, "name") : "",
					"ipeoplenum", String.valueOf(e.getValue()), "icheapnum", String.valueOf(cheapNum(e.getKey())),
					"cardaddr", pages.get(e.getKey()));
		}
		return Answer.xml(x);
	}

	/**
	 * ActivationWaysCallback (OcActivationWaysActivity: every bank) and ActivationWayDetailCallback
	 * (OcActivationWayDetailActivity: the bank bankId): a row (ibankid cbankname cactivation, the
	 * JSON text of the bank's ways in activation.json: phone smscontent smsphone web note ebank
	 * [{title content}]) per bank.
	 */
	Answer activation(Req req) throws IOException {
		String bankId = req.param("bankId");
		Xml x = new Xml("1", "成功");
		for (Map.Entry<String, JsonElement> e : data.object("activation.json").entrySet()) {
			JsonObject bank = data.bank(e.getKey());
			if (bankId.isEmpty() || bankId.equals(e.getKey())) {
				x.el("row", "ibankid", e.getKey(), "cbankname", bank != null ? str(bank, "name") : "",
						"cactivation", e.getValue().toString());
			}
		}
		return Answer.xml(x);
	}

	/** A JSON answer: code, desc and, when not null, data. */
	private static Answer json(String code, String desc, JsonElement list) {
		JsonObject resp = new JsonObject();
		resp.addProperty("code", code);
		resp.addProperty("desc", desc);
		if (list != null) {
			resp.add("data", list);
		}
		return Answer.json(resp);
	}

	/**
	 * BankListRequestCallback (UnlineChooesBankActivity): the banks of o2o.json that book
	 * in-branch applications in the city icityid, data [{bankId bankName desc}].
	 */
	Answer o2oBanks(Req req) throws IOException {
		return json("1", "成功", o2oBanks(req.param("icityid")));
	}

	private JsonArray o2oBanks(String city) throws IOException {
		JsonArray list = new JsonArray();
		for (JsonElement e : data.object("o2o.json").getAsJsonArray("banks")) {
			JsonObject b = e.getAsJsonObject();
			JsonObject bank = data.bank(str(b, "bankid"));
			if (bank != null && inCity(str(b, "cities"), city)) {
				JsonObject row = new JsonObject();
				row.addProperty("bankId", str(b, "bankid"));
				row.addProperty("bankName", str(bank, "name"));
				row.addProperty("desc", str(b, "desc"));
				list.add(row);
			}
		}
		return list;
	}

	/** The business circles of o2o.json in the district, by their id. */
	private Map<String, JsonObject> circles(String district) throws IOException {
		Map<String, JsonObject> found = new LinkedHashMap<String, JsonObject>();
		for (JsonElement e : data.object("o2o.json").getAsJsonArray("circles")) {
			if (str(e.getAsJsonObject(), "district").equals(district)) {
				found.put(str(e.getAsJsonObject(), "bizId"), e.getAsJsonObject());
			}
		}
		return found;
	}

	/**
	 * BusinessListRequestCallback (UnlineChooseAddressActivity): the business circles of the
	 * district idistrictid, data [{bizId bizName}].
	 */
	Answer businessCircles(Req req) throws IOException {
		JsonArray list = new JsonArray();
		for (JsonObject c : circles(req.param("idistrictid")).values()) {
			JsonObject row = new JsonObject();
			row.addProperty("bizId", str(c, "bizId"));
			row.addProperty("bizName", str(c, "bizName"));
			list.add(row);
		}
		return json("1", "成功", list);
	}

	/**
	 * ApplyCardRequestCallback (UnlineChooseAddressActivity): books a visit of the in-branch banks
	 * cbankids to the signed-in user at the company (ipostaddr 1) or home (2) address of "data"
	 * (the DataEncoder-encoded JSON of the application data: name, tempUserPhoneNum,
	 * companyAddress or homeAddress as "province-city-district" ids, the ...Str texts and detail
	 * addresses), in the business circle ibizid of that district. The booking is kept in
	 * bookings.json; code 1, else code 0 with desc.
	 */
	Answer saveO2O(Req req) throws IOException {
		if (data.user(req) == null) {
			return json("0", "请先登录", null);
		}
		JsonObject sent = JsonParser.parseString(req.decoded("data")).getAsJsonObject();
		String kind = "2".equals(req.param("ipostaddr")) ? "home" : "company";
		String[] area = str(sent, kind + "Address").split("-");
		JsonObject circle = circles(area[area.length - 1]).get(req.param("ibizid"));
		if (circle == null) {
			return json("0", "所选商圈不在该地址的区县", null);
		}
		List<String> offered = new ArrayList<String>();
		for (JsonElement e : o2oBanks(area.length > 1 ? area[1] : "")) {
			offered.add(str(e.getAsJsonObject(), "bankId"));
		}
		JsonArray banks = new JsonArray();
		for (String id : req.param("cbankids").split(",")) {
			if (!offered.contains(id)) {
				return json("0", "所选银行不在该城市提供登门办卡", null);
			}
			banks.add(id);
		}
		JsonObject booking = new JsonObject();
		synchronized (data) {
			JsonArray all = data.array("bookings.json");
			booking.addProperty("id", String.format("O%s%05d", LocalDate.now().toString().replace("-", ""), all.size() + 1));
			booking.addProperty("phone", str(sent, "tempUserPhoneNum"));
			booking.addProperty("name", str(sent, "name"));
			booking.add("banks", banks);
			booking.addProperty("address", str(sent, kind + "AddressStr") + str(sent, kind + "DetailAddress"));
			booking.addProperty("bizId", str(circle, "bizId"));
			booking.addProperty("bizName", str(circle, "bizName"));
			booking.addProperty("date", LocalDate.now().toString());
			all.add(booking);
			data.write("bookings.json", all);
		}
		return json("1", "预约成功", null);
	}
}
