/*
 * Part of the replacement of the app's server (see StubServer): the calls of the "me" tab and the
 * screens it opens (profile, settings, favourites, coupons and what the user collects). Answers
 * are put together from the data files and the request; what the user saves is kept (Data.write)
 * and shows in later answers. The comments name the app's code that reads them.
 */
package com.ralbemex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import static com.ralbemex.stubserver.Data.str;

class MeCalls {

	/** The credit-info centre's captcha shown to each app user (appId -> code), its stand-in's record. */
	static final String CREDIT_CAPTCHA = "zxcaptcha.json";

	/** The credit-info account each app user is logged in to (appId -> loginname). */
	static final String CREDIT_SESSION = "zxsession.json";

	/** The identity each app user has had checked for a credit-info registration (appId -> {name, certNo}). */
	static final String CREDIT_IDENTITY = "zxidentity.json";

	/** The credit-info password reset each app user has under way (appId -> {loginname, password}). */
	static final String CREDIT_RESET = "zxreset.json";

	/** The reports each app user has unlocked with the texted code (appId -> [loginname]). */
	static final String CREDIT_UNLOCKED = "zxunlocked.json";

	/** The pictures users uploaded as avatars (appId -> Base64 of the file). */
	static final String AVATARS = "avatars.json";

	/** What PhoneNumberActivity and VerificationCodeActivity append to phone and time in key. */
	private static final String SIGN_SALT = "YOUR_SIGN_SALT";

	/** The text messages the server has "sent": phone number -> verification code. */
	static final String SMS = "sms.json";

	private static final SecureRandom RANDOM = new SecureRandom();

	private final Data data;

	private MeCalls(Data data) {
		this.data = data;
	}

	static void register(StubServer server, Data data) {
		MeCalls c = new MeCalls(data);
		server.route("/user/chgNickName.go", c::changeNickName);
		server.route("/user/modifyUserInfo.go", c::changePassword);
		server.route("/user/uploadIcon.go", c::uploadAvatar);
		server.route("/user/avatar/", c::avatar);
		server.route("/user/registerchk.go", c::registerCode);
		server.route("/user/register.go", c::register);
		server.route("/user/resetPwdNotLogin.go", c::resetPassword);
		server.route("/user/bankFocus.go", c::followBanks);
		server.route("/user/qCollectInfo.go", SignedIn.route(data, c::favourites));
		server.route("/user/dataMerge.go", SignedIn.route(data, c::dataMerge));
		server.route("/credit/zxVerifyCode.go", SignedIn.route(data, c::creditCaptcha));
		server.route("/credit/zxLogin.go", SignedIn.route(data, c::creditLogin));
		server.route("/credit/zxCheckIdentity.go", SignedIn.route(data, c::creditCheckIdentity));
		server.route("/credit/zxCheckRegLoginnameHasUsed.go", c::creditLoginnameFree);
		server.route("/credit/zxGetAcvitaveCode.go", c::creditActivateCode);
		server.route("/credit/zxRegistered.go", SignedIn.route(data, c::creditRegister));
		server.route("/credit/zxGoToResetPwd.go", SignedIn.route(data, c::creditForgotPassword));
		server.route("/credit/zxGetResetAcvitaveCode.go", SignedIn.route(data, c::creditResetCode));
		server.route("/credit/zxGetResetQuestions.go", SignedIn.route(data, c::creditResetQuestions));
		server.route("/credit/zxApplyResetPwd.go", SignedIn.route(data, c::creditResetPassword));
		server.route("/credit/zxGetQuestions.go", SignedIn.route(data, c::creditApplyQuestions));
		server.route("/credit/zxApplyReport.go", SignedIn.route(data, c::creditApplyReport));
		server.route("/credit/zxViewReport.go", SignedIn.route(data, c::creditViewReport));
		server.route("/credit/queryUserCreditreFerence.go", SignedIn.route(data, c::creditReports));
		server.route("/credit/coll_wechat_Msg_list.go", SignedIn.route(data, c::collectedArticles));
		server.route("/credit/wechatMsg_action.go", c::articleAction);
		server.route("/market/getCouponList.go", c::coupons);
		// The collect calls are shared with the cards' (ApplyCalls, registered before) and the
		// stores' (OfferCalls): coupons are collectType 1.
		Route add = server.route("/user/cheapCollectAdd.go");
		Route del = server.route("/user/cheapCollectDel.go");
		server.route("/user/cheapCollectAdd.go", req -> "1".equals(req.param("collectType")) || add == null ? c.collect(req) : add.answer(req));
		server.route("/user/cheapCollectDel.go", req -> "1".equals(req.param("collectType")) || del == null ? c.uncollect(req) : del.answer(req));
	}

	/**
	 * ChangeNickNameActivity (RespParser): the new nickname comes as uid, the login as appId and
	 * accessToken; code 1 stores it, any other code shows desc.
	 */
	Answer changeNickName(Req req) throws IOException {
		String nickname = req.param("uid").trim();
		if (nickname.isEmpty()) {
			return Answer.xml(new Xml("0", "昵称不能为空"));
		}
		synchronized (data) {
			JsonArray users = data.array("users.json");
			JsonObject user = find(users, req);
			if (user == null) {
				return SignedIn.signedOut();
			}
			for (JsonElement e : users) {
				JsonObject other = e.getAsJsonObject();
				if (other != user && nickname.equals(str(other, "cnickid"))) {
					return Answer.xml(new Xml("0", "该昵称已被使用"));
				}
			}
			user.addProperty("cnickid", nickname);
			data.write("users.json", users);
		}
		return Answer.xml(new Xml("1", "修改成功"));
	}

	/**
	 * ChangePasswordActivity (RespParser): modifFlag 0 with oldPwd and newPwd as typed; the new
	 * password is kept when the old one is the user's (the login then takes the new one); any
	 * other code shows desc.
	 */
	Answer changePassword(Req req) throws IOException {
		if (!"0".equals(req.param("modifFlag"))) {
			return Answer.xml(new Xml("0", "不支持的修改"));
		}
		synchronized (data) {
			JsonArray users = data.array("users.json");
			JsonObject user = find(users, req);
			if (user == null) {
				return SignedIn.signedOut();
			}
			if (!req.param("oldPwd").equals(str(user, "password"))) {
				return Answer.xml(new Xml("0", "原密码错误"));
			}
			user.addProperty("password", req.param("newPwd"));
			data.write("users.json", users);
		}
		return Answer.xml(new Xml("1", "修改成功"));
	}

	/**
	 * MyCreditActivity (RespParser): bankId, the ids of the banks the user follows joined with
	 * "#", become the user's banks (which queryUserAccount lists); code 1.
	 */
	Answer followBanks(Req req) throws IOException {
		synchronized (data) {
			JsonArray users = data.array("users.json");
			JsonObject user = find(users, req);
			if (user == null) {
				return SignedIn.signedOut();
			}
			JsonArray banks = new JsonArray();
			for (String id : req.param("bankId").split("#")) {
				if (!id.trim().isEmpty()) {
					banks.add(id.trim());
				}
			}
			user.add("banks", banks);
			data.write("users.json", users);
		}
		return Answer.xml(new Xml("1", "保存成功"));
	}

	/**
	 * ProfileActivity (FileUploadRequest): the cropped picture as the multipart file upfile with
	 * the login. It becomes the user's avatar (ctinyurl, which queryUserAccount lists), served
	 * below /user/avatar/; code 1 with desc ending in "url=" and its address, which ProfileActivity
	 * stores; else desc.
	 */
	Answer uploadAvatar(Req req) throws IOException {
		byte[] picture = req.file("upfile");
		if (picture == null || picture.length == 0) {
			return Answer.xml(new Xml("0", "没有收到图片"));
		}
		String url;
		synchronized (data) {
			JsonArray users = data.array("users.json");
			JsonObject user = find(users, req);
			if (user == null) {
				return SignedIn.signedOut();
			}
			String appId = str(user, "appId");
			put(AVATARS, appId, new JsonPrimitive(Base64.getEncoder().encodeToString(picture)));
			url = "{base}/user/avatar/" + appId + ".jpg?v=" + Integer.toHexString(Arrays.hashCode(picture));
			user.addProperty("ctinyurl", url);
			data.write("users.json", users);
		}
		return Answer.xml(new Xml("1", "上传成功&url=" + url));
	}

	/** The uploaded avatars: /user/avatar/APPID.jpg. */
	Answer avatar(Req req) throws IOException {
		String name = req.path.substring(req.path.lastIndexOf('/') + 1);
		JsonElement picture = saved(AVATARS).get(name.replace(".jpg", ""));
		if (picture == null) {
			return Answer.text(404, "no such avatar: " + name);
		}
		return Answer.png(Base64.getDecoder().decode(picture.getAsString()));
	}

	/**
	 * PhoneNumberActivity and VerificationCodeActivity (registration): uid, timeStamp and key, the
	 * MD5 of uid, timeStamp and the salt. A number not yet registered gets a new six-digit code by
	 * text message (kept in sms.json, the stand-in for the SMS gateway); code 1, else desc.
	 */
	Answer registerCode(Req req) throws IOException {
		String phone = req.param("uid");
		if (!signed(req, phone)) {
			return Answer.xml(new Xml("0", "签名错误"));
		}
		if (byId(data.array("users.json"), "phone", phone) != null) {
			return Answer.xml(new Xml("0", "该手机号已注册"));
		}
		sendCode(phone);
		return Answer.xml(new Xml("1", "验证码已发送"));
	}

	/**
	 * VerificationCodeActivity (RegisterCallback): uid, pwd and yzm, the code sent to uid. Adds the
	 * user to users.json and answers its login (accessToken and appId on Resp, which
	 * HttpManager stores as the login); any other code shows desc.
	 */
	Answer register(Req req) throws IOException {
		String phone = req.param("uid");
		synchronized (data) {
			JsonArray users = data.array("users.json");
			if (byId(users, "phone", phone) != null) {
				return Answer.xml(new Xml("0", "该手机号已注册"));
			}
			if (!takeCode(phone, req.param("yzm"))) {
				return Answer.xml(new Xml("0", "验证码错误"));
			}
			int appId = 0;
			for (JsonElement e : users) {
				appId = Math.max(appId, Integer.parseInt(str(e.getAsJsonObject(), "appId")));
			}
			JsonObject user = new JsonObject();
			user.addProperty("phone", phone);
			user.addProperty("password", req.param("pwd"));
			user.addProperty("appId", String.valueOf(appId + 1));
			user.addProperty("accessToken", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
			user.addProperty("cusername", phone);
			user.addProperty("cnickid", "");
			user.addProperty("cphone", phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4));
			user.addProperty("ctinyurl", "");
			for (String list : new String[]{"banks", "businesses", "collectedCards", "collectedMsgs", "praisedMsgs",
					"collectedStores", "collectedCoupons", "cards"}) {
				user.add(list, new JsonArray());
			}
			users.add(user);
			data.write("users.json", users);
			return Answer.xml(new Xml("1", "注册成功", "accessToken", str(user, "accessToken"), "appId", str(user, "appId")));
		}
	}

	/**
	 * PhoneNumberActivity and VerificationCodeActivity (forgotten password, RespParser), by
	 * actionName: sendYzm (mobileNo, timeStamp, key as for registration) texts a code to a
	 * registered number; reSetPwd (mobileNo, yzm, newPwd) sets the password when yzm is the code
	 * sent. Code 1, else desc.
	 */
	Answer resetPassword(Req req) throws IOException {
		String phone = req.param("mobileNo");
		String action = req.param("actionName");
		if ("sendYzm".equals(action)) {
			if (!signed(req, phone)) {
				return Answer.xml(new Xml("0", "签名错误"));
			}
			if (byId(data.array("users.json"), "phone", phone) == null) {
				return Answer.xml(new Xml("0", "该手机号未注册"));
			}
			sendCode(phone);
			return Answer.xml(new Xml("1", "验证码已发送"));
		}
		if (!"reSetPwd".equals(action)) {
			return Answer.xml(new Xml("0", "不支持的操作"));
		}
		synchronized (data) {
			JsonArray users = data.array("users.json");
			JsonObject user = byId(users, "phone", phone);
			if (user == null) {
				return Answer.xml(new Xml("0", "该手机号未注册"));
			}
			if (!takeCode(phone, req.param("yzm"))) {
				return Answer.xml(new Xml("0", "验证码错误"));
			}
			user.addProperty("password", req.param("newPwd"));
			data.write("users.json", users);
		}
		return Answer.xml(new Xml("1", "密码已重置"));
	}

	private static boolean signed(Req req, String phone) {
		return !phone.isEmpty() && req.param("key").equalsIgnoreCase(UserCalls.md5Hex(phone + req.param("timeStamp") + SIGN_SALT));
	}

	/** Texts a new code to the number: the SMS gateway's stand-in keeps it in sms.json. */
	private String sendCode(String phone) throws IOException {
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		synchronized (data) {
			JsonObject sms = saved(SMS);
			sms.addProperty(phone, code);
			data.write(SMS, sms);
		}
		return code;
	}

	/** Whether code is the one texted to the number; a matching code is used up. */
	private boolean takeCode(String phone, String code) throws IOException {
		synchronized (data) {
			JsonObject sms = saved(SMS);
			if (code.isEmpty() || !code.equals(str(sms, phone))) {
				return false;
			}
			sms.remove(phone);
			data.write(SMS, sms);
			return true;
		}
	}

	/**
	 * FavourateCallback (MyFavourateActivity): a row per collected store (clogo ccheaptype cname
	 * bankids cheaptitle istoreid iexpire; ccheaptype is the offers' types joined with "_", bankids
	 * the banks' short names shown as text), then a coupon (cname clogo) per coupon shop holding a
	 * cheap (ctitle cimgurl cenddate cdiscount icheapid iexpire) per collected coupon of it. A
	 * store whose offers have all ended, or a coupon past its end date, has iexpire 1. The stores
	 * and coupon shops are those of offers.json, the coupons those of coupons.json.
	 */
	Answer favourites(Req req, JsonObject user) throws IOException {
		String today = LocalDate.now().toString();
		JsonObject offers = data.object("offers.json");
		JsonObject shortNames = offers.getAsJsonObject("bankShortNames");
		Xml x = new Xml("1", "成功");
		for (JsonElement id : user.getAsJsonArray("collectedStores")) {
			JsonObject shop = byId(offers.getAsJsonArray("shops"), "storeid", id.getAsString());
			if (shop == null) {
				continue;
			}
			String[] offer = offers(shop, shortNames, today);
			x.el("row", "istoreid", str(shop, "storeid"), "cname", str(shop, "name"), "clogo", str(shop, "logo"),
					"ccheaptype", offer[0], "bankids", offer[1], "cheaptitle", str(shop, "slogan"),
					"iexpire", offer[2]);
		}
		JsonArray coupons = data.array("coupons.json");
		for (JsonElement se : offers.getAsJsonArray("couponShops")) {
			JsonObject shop = se.getAsJsonObject();
			boolean opened = false;
			for (JsonElement ce : coupons) {
				JsonObject coupon = ce.getAsJsonObject();
				if (!str(coupon, "shopid").equals(str(shop, "id")) || !Data.has(user, "collectedCoupons", str(coupon, "icheapid"))) {
					continue;
				}
				if (!opened) {
					x.open("coupon", "cname", str(shop, "name"), "clogo", str(shop, "logo"));
					opened = true;
				}
				x.el("cheap", "icheapid", str(coupon, "icheapid"), "ctitle", str(coupon, "ctitle"),
						"cimgurl", str(coupon, "cimgurl"), "cenddate", str(coupon, "cenddate"), "cdiscount", str(coupon, "cdiscount"),
						"iexpire", str(coupon, "cenddate").compareTo(today) < 0 ? "1" : "0");
			}
			if (opened) {
				x.close();
			}
		}
		return Answer.xml(x);
	}

	/**
	 * A shop's offers as the collect lists show them: the offer types joined with "_", the
	 * short names of their banks joined with " " (each once), and "1" when all have ended.
	 */
	private static String[] offers(JsonObject shop, JsonObject shortNames, String today) {
		StringBuilder types = new StringBuilder();
		StringBuilder banks = new StringBuilder();
		boolean ended = true;
		for (JsonElement oe : shop.getAsJsonArray("offers")) {
			JsonObject offer = oe.getAsJsonObject();
			types.append(types.length() > 0 ? "_" : "").append(str(offer, "cptype"));
			String bank = str(shortNames, str(offer, "bankid"));
			if (banks.indexOf(bank) < 0) {
				banks.append(banks.length() > 0 ? " " : "").append(bank);
			}
			ended &= str(offer, "endtime").compareTo(today) < 0;
		}
		return new String[]{types.toString(), banks.toString(), ended ? "1" : "0"};
	}

	/**
	 * BankListCallback (Utility.requestBankInfo, after each login and when the tab reloads the
	 * account): a bank (ibankid) per bank the user follows, which become the user's banks, and a
	 * row (istoreid cstorename clogo bankid cheap cheaptype) per store the user has collected,
	 * which replace the phone's collected stores.
	 */
	Answer dataMerge(Req req, JsonObject user) throws IOException {
		JsonObject offers = data.object("offers.json");
		String today = LocalDate.now().toString();
		Xml x = new Xml("1", "成功");
		for (JsonElement id : user.getAsJsonArray("banks")) {
			x.el("bank", "ibankid", id.getAsString());
		}
		for (JsonElement id : user.getAsJsonArray("collectedStores")) {
			JsonObject shop = byId(offers.getAsJsonArray("shops"), "storeid", id.getAsString());
			if (shop != null) {
				String[] offer = offers(shop, offers.getAsJsonObject("bankShortNames"), today);
				x.el("row", "istoreid", str(shop, "storeid"), "cstorename", str(shop, "name"), "clogo", str(shop, "logo"),
						"bankid", offer[1], "cheap", str(shop, "slogan"), "cheaptype", offer[0]);
			}
		}
		return Answer.xml(x);
	}

	/**
	 * CollectArticleRequestCallback (CollectArticleListActivity, func 9, the whole list as page 1):
	 * a row (imsgid ibankid cpicurl ctitle curl icollectnum ipraisenum icollect ipraise) per
	 * article of articles.json the user has collected, newest collect first, after a count (tp pn)
	 * of one page.
	 */
	Answer collectedArticles(Req req, JsonObject user) throws IOException {
		JsonArray articles = data.object("articles.json").getAsJsonArray("wechat");
		JsonArray collected = user.getAsJsonArray("collectedMsgs");
		Xml x = new Xml("1", "成功");
		x.el("count", "tp", "1", "pn", "1");
		for (int i = collected.size() - 1; i >= 0; i--) {
			JsonObject msg = byId(articles, "imsgid", collected.get(i).getAsString());
			if (msg != null) {
				String id = str(msg, "imsgid");
				x.el("row", "imsgid", id, "ibankid", str(msg, "ibankid"), "cpicurl", str(msg, "cpicurl"),
						"ctitle", str(msg, "ctitle"), "curl", str(msg, "curl"), "icollectnum", str(msg, "icollectnum"),
						"ipraisenum", str(msg, "ipraisenum"), "icollect", "1",
						"ipraise", Data.has(user, "praisedMsgs", id) ? "1" : "0");
			}
		}
		return Answer.xml(x);
	}

	/**
	 * IndexedXmlRequest from the article screens: type 1 praises, 2 collects the article imsgid,
	 * active 1 doing and 0 undoing it, in the user's praisedMsgs or collectedMsgs; code 1.
	 */
	Answer articleAction(Req req) throws IOException {
		String id = req.param("imsgid");
		String type = req.param("type");
		String active = req.param("active");
		if (byId(data.object("articles.json").getAsJsonArray("wechat"), "imsgid", id) == null) {
			return Answer.xml(new Xml("0", "没有该文章"));
		}
		if (!("1".equals(type) || "2".equals(type)) || !("0".equals(active) || "1".equals(active))) {
			return Answer.xml(new Xml("0", "不支持的操作"));
		}
		synchronized (data) {
			JsonArray users = data.array("users.json");
			JsonObject user = find(users, req);
			if (user == null) {
				return SignedIn.signedOut();
			}
			JsonArray ids = user.getAsJsonArray("1".equals(type) ? "praisedMsgs" : "collectedMsgs");
			ids.remove(new JsonPrimitive(id));
			if ("1".equals(active)) {
				ids.add(id);
			}
			data.write("users.json", users);
		}
		return Answer.xml(new Xml("1", "成功"));
	}

	/**
	 * FragmentCILogin (LoginCaptchaCallback decodes the answer as a picture): a new captcha for the
	 * app user of appId, kept in zxcaptcha.json (the picture is the stand-in's plain one).
	 */
	Answer creditCaptcha(Req req, JsonObject user) throws IOException {
		String code = Integer.toString(1000 + RANDOM.nextInt(9000));
		put(CREDIT_CAPTCHA, str(user, "appId"), new JsonPrimitive(code));
		return Answer.png(Png.draw(120, 48, 0xe8e8e8));
	}

	/**
	 * FragmentCILogin (LoginSubmitCallback): loginname, password (DataEncoder-encoded) and code,
	 * the captcha last shown to this app user, which one attempt uses up. A credit-info account
	 * of creditinfo.json with that name and password logs in: code 1, or 2 while its report
	 * application is still being processed (applied, no report yet); else 0 with desc.
	 */
	Answer creditLogin(Req req, JsonObject user) throws IOException {
		String appId = str(user, "appId");
		JsonElement captcha = saved(CREDIT_CAPTCHA).remove(appId);
		put(CREDIT_CAPTCHA, appId, null);
		if (captcha == null || !captcha.getAsString().equalsIgnoreCase(req.param("code"))) {
			return Answer.xml(new Xml("0", "验证码错误"));
		}
		JsonObject account = byId(data.object("creditinfo.json").getAsJsonArray("accounts"), "loginname", req.param("loginname"));
		if (account == null || !str(account, "password").equals(req.decoded("password"))) {
			return Answer.xml(new Xml("0", "登录名或密码错误"));
		}
		put(CREDIT_SESSION, appId, new JsonPrimitive(str(account, "loginname")));
		return Answer.xml(account.has("report") || !account.has("applied") ? new Xml("1", "登录成功") : new Xml("2", "报告申请处理中"));
	}

	/** The captcha last shown to the app user matches code; one attempt uses it up. */
	private boolean takeCaptcha(String appId, String code) throws IOException {
		JsonElement captcha = saved(CREDIT_CAPTCHA).get(appId);
		put(CREDIT_CAPTCHA, appId, null);
		return captcha != null && captcha.getAsString().equalsIgnoreCase(code);
	}

	/**
	 * CreditInfoRegisterFirstActivity (IndexedXmlRequest): name, certNo and code, the captcha last
	 * shown. The identity is kept for the second step; code 1, else 0 with desc.
	 */
	Answer creditCheckIdentity(Req req, JsonObject user) throws IOException {
		if (!takeCaptcha(str(user, "appId"), req.param("code"))) {
			return Answer.xml(new Xml("0", "验证码错误"));
		}
		String certNo = req.param("certNo");
		if (byId(data.object("creditinfo.json").getAsJsonArray("accounts"), "certNo", certNo) != null) {
			return Answer.xml(new Xml("0", "该身份证已注册"));
		}
		JsonObject identity = new JsonObject();
		identity.addProperty("name", req.param("name"));
		identity.addProperty("certNo", certNo);
		put(CREDIT_IDENTITY, str(user, "appId"), identity);
		return Answer.xml(new Xml("1", "身份验证通过"));
	}

	/** CreditInfoRegisterSecondActivity (IndexedXmlRequest, index 0): loginname free, code 1; else 0. */
	Answer creditLoginnameFree(Req req) throws IOException {
		if (byId(data.object("creditinfo.json").getAsJsonArray("accounts"), "loginname", req.param("loginname")) != null) {
			return Answer.xml(new Xml("0", "登录名已被使用"));
		}
		return Answer.xml(new Xml("1", "登录名可用"));
	}

	/**
	 * CreditInfoRegisterSecondActivity (index 1): mobileTel gets a new six-digit activation code
	 * by text message (sms.json); code 1.
	 */
	Answer creditActivateCode(Req req) throws IOException {
		String phone = req.param("mobileTel");
		sendCode(phone);
		return Answer.xml(new Xml("1", "验证码已发送"));
	}

	/**
	 * CreditInfoRegisterSecondActivity (index 2): loginname, password and confirmpassword
	 * (DataEncoder-encoded), email, mobileTel and code, the code texted to mobileTel. With the
	 * identity checked in the first step, the account joins creditinfo.json with its identity
	 * questions (no report yet); code 1, else 0 with desc.
	 */
	Answer creditRegister(Req req, JsonObject user) throws IOException {
		String appId = str(user, "appId");
		JsonElement identity = saved(CREDIT_IDENTITY).get(appId);
		if (identity == null) {
			return Answer.xml(new Xml("0", "请先验证身份"));
		}
		String password = req.decoded("password");
		if (password.isEmpty() || !password.equals(req.decoded("confirmpassword"))) {
			return Answer.xml(new Xml("0", "确认密码与密码不一致"));
		}
		synchronized (data) {
			JsonObject info = data.object("creditinfo.json");
			JsonArray accounts = info.getAsJsonArray("accounts");
			if (byId(accounts, "loginname", req.param("loginname")) != null) {
				return Answer.xml(new Xml("0", "登录名已被使用"));
			}
			if (!takeCode(req.param("mobileTel"), req.param("code"))) {
				return Answer.xml(new Xml("0", "验证码错误"));
			}
			JsonObject account = new JsonObject();
			account.addProperty("loginname", req.param("loginname"));
			account.addProperty("password", password);
			account.addProperty("owner", appId);
			account.addProperty("name", str(identity.getAsJsonObject(), "name"));
			account.addProperty("certNo", str(identity.getAsJsonObject(), "certNo"));
			account.addProperty("email", req.param("email"));
			account.addProperty("mobileTel", req.param("mobileTel"));
			account.add("questions", identityQuestions(str(account, "certNo"), user));
			accounts.add(account);
			data.write("creditinfo.json", info);
		}
		put(CREDIT_IDENTITY, appId, null);
		return Answer.xml(new Xml("1", "注册成功"));
	}

	/**
	 * The identity questions of a new account: the birth year of certNo (when it is an 18-digit
	 * identity number) and the bank of the app user's first card, "以上都没有" when none.
	 */
	private JsonArray identityQuestions(String certNo, JsonObject user) throws IOException {
		JsonArray questions = new JsonArray();
		if (certNo.matches("\\d{17}[\\dXx]")) {
			int year = Integer.parseInt(certNo.substring(6, 10));
			int first = year - (certNo.charAt(16) - '0') % 4;
			JsonArray years = new JsonArray();
			for (int y = first; y < first + 4; y++) {
				years.add(y + "年");
			}
			questions.add(question("您的出生年份是？", years, year - first + 1));
		}
		List<String> held = new ArrayList<String>();
		for (JsonElement ce : user.getAsJsonArray("cards")) {
			held.add(str(ce.getAsJsonObject(), "bankid"));
		}
		JsonArray banks = new JsonArray();
		int answer = 5;
		int others = 0;
		for (JsonElement be : data.array("banks.json")) {
			String id = str(be.getAsJsonObject(), "id");
			if (!held.isEmpty() && id.equals(held.get(0))) {
				banks.add(str(be.getAsJsonObject(), "name"));
				answer = banks.size();
			} else if (!held.contains(id) && others < (held.isEmpty() ? 4 : 3)) {
				banks.add(str(be.getAsJsonObject(), "name"));
				others++;
			}
		}
		questions.add(question("您目前持有以下哪家银行的信用卡？", banks, answer));
		return questions;
	}

	/** A question of four options and "以上都没有", answer the number of the right one. */
	private static JsonObject question(String value, JsonArray options, int answer) {
		JsonObject question = new JsonObject();
		question.addProperty("value", value);
		options.add("以上都没有");
		question.add("options", options);
		question.addProperty("answer", String.valueOf(answer));
		return question;
	}

	/**
	 * Builds the account's report as of now from its identity and the app user's cards: a card
	 * account (and its detail) per card, this query as the one personal query.
	 */
	private void report(JsonObject account, JsonObject user) throws IOException {
		String certNo = str(account, "certNo");
		JsonObject report = new JsonObject();
		report.addProperty("creportno", LocalDate.now().toString().replace("-", "") + String.format("%08d", RANDOM.nextInt(100000000)));
		report.addProperty("creportdate", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
		report.addProperty("crealname", str(account, "name"));
		report.addProperty("cmarstatus", "未知");
		report.addProperty("cidcard", certNo.length() > 8 ? certNo.substring(0, 4) + certNo.substring(4, certNo.length() - 4).replaceAll(".", "*")
				+ certNo.substring(certNo.length() - 4) : certNo);
		report.addProperty("cidtype", "身份证");
		for (String count : new String[]{"itotaldefault", "icreditco", "icreditcso", "icreditcg", "iloanc", "iloanu", "iloano",
				"iloanso", "iloang", "iot", "icj", "ice", "iap", "ita", "imi"}) {
			report.addProperty(count, "0");
		}
		JsonArray cards = user.getAsJsonArray("cards");
		report.addProperty("icreditcc", String.valueOf(cards.size()));
		report.addProperty("icreditcu", String.valueOf(cards.size()));
		report.addProperty("ipi", "1");
		JsonArray details = new JsonArray();
		for (JsonElement ce : cards) {
			JsonObject card = ce.getAsJsonObject();
			JsonObject bank = byId(data.array("banks.json"), "id", str(card, "bankid"));
			double quota = Double.parseDouble(str(card, "balance")) + Double.parseDouble(str(card, "iavailablequota"));
			details.add(detail("1", String.format("%s发放的信用卡（尾号%s），额度%.0f元，已使用%s元",
					bank == null ? "" : str(bank, "name"), str(card, "cardnum"), quota, str(card, "balance"))));
		}
		details.add(detail("3", LocalDate.now() + " 本人查询（互联网个人信用信息服务平台）"));
		account.add("report", report);
		account.add("details", details);
	}

	private static JsonObject detail(String type, String value) {
		JsonObject detail = new JsonObject();
		detail.addProperty("itype", type);
		detail.addProperty("value", value);
		return detail;
	}

	/** The credit-info account of creditinfo.json named in the app user's record of file. */
	private JsonObject creditAccount(String file, String appId) throws IOException {
		JsonElement record = saved(file).get(appId);
		if (record == null) {
			return null;
		}
		String name = record.isJsonObject() ? str(record.getAsJsonObject(), "loginname") : record.getAsString();
		return byId(data.object("creditinfo.json").getAsJsonArray("accounts"), "loginname", name);
	}

	/**
	 * The account's identity questions for AuthQuestionRequest: a question (quesnum value) each,
	 * holding its options (num value), with code 1.
	 */
	private static Answer questions(JsonObject account) {
		if (!account.has("questions")) {
			return Answer.xml(new Xml("0", "暂无可验证的问题"));
		}
		Xml x = new Xml("1", "成功");
		int n = 0;
		for (JsonElement qe : account.getAsJsonArray("questions")) {
			JsonObject question = qe.getAsJsonObject();
			x.open("question", "quesnum", String.valueOf(++n), "value", str(question, "value"));
			int m = 0;
			for (JsonElement option : question.getAsJsonArray("options")) {
				x.el("options", "num", String.valueOf(++m), "value", option.getAsString());
			}
			x.close();
		}
		return Answer.xml(x);
	}

	/** Whether options, the chosen option numbers joined with "o", are the account's answers. */
	private static boolean answered(JsonObject account, String options) {
		StringBuilder answers = new StringBuilder();
		for (JsonElement qe : account.getAsJsonArray("questions")) {
			answers.append(answers.length() > 0 ? "o" : "").append(str(qe.getAsJsonObject(), "answer"));
		}
		return answers.toString().equals(options);
	}

	/**
	 * CreditInfoForgetPwdActivity (ForgetPwdPhoneCallback): loginname and code, the captcha last
	 * shown. Starts the account's reset and answers the account's phone number (masked) in a
	 * phone element, code 1; else desc.
	 */
	Answer creditForgotPassword(Req req, JsonObject user) throws IOException {
		if (!takeCaptcha(str(user, "appId"), req.param("code"))) {
			return Answer.xml(new Xml("0", "验证码错误"));
		}
		JsonObject account = byId(data.object("creditinfo.json").getAsJsonArray("accounts"), "loginname", req.param("loginname"));
		if (account == null) {
			return Answer.xml(new Xml("0", "登录名不存在"));
		}
		JsonObject reset = new JsonObject();
		reset.addProperty("loginname", str(account, "loginname"));
		put(CREDIT_RESET, str(user, "appId"), reset);
		String phone = str(account, "mobileTel");
		return Answer.xml(new Xml("1", "成功").text("phone", phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4)));
	}

	/** CreditInfoResetPwdActivity (IndexedXmlRequest): texts a code to the phone of the account being reset; code 1. */
	Answer creditResetCode(Req req, JsonObject user) throws IOException {
		JsonObject account = creditAccount(CREDIT_RESET, str(user, "appId"));
		if (account == null) {
			return Answer.xml(new Xml("0", "请先输入登录名"));
		}
		sendCode(str(account, "mobileTel"));
		return Answer.xml(new Xml("1", "验证码已发送"));
	}

	/**
	 * CreditInfoResetPwdActivity (AuthQuestionRequest): password and confirmpassword
	 * (DataEncoder-encoded) and code, the code texted for the reset. The new password waits for
	 * the identity questions, which are the answer; else 0 with desc.
	 */
	Answer creditResetQuestions(Req req, JsonObject user) throws IOException {
		String appId = str(user, "appId");
		JsonObject account = creditAccount(CREDIT_RESET, appId);
		if (account == null) {
			return Answer.xml(new Xml("0", "请先输入登录名"));
		}
		String password = req.decoded("password");
		if (!password.equals(req.decoded("confirmpassword"))) {
			return Answer.xml(new Xml("0", "确认密码与密码不一致"));
		}
		if (!takeCode(str(account, "mobileTel"), req.param("code"))) {
			return Answer.xml(new Xml("0", "验证码错误"));
		}
		JsonObject reset = new JsonObject();
		reset.addProperty("loginname", str(account, "loginname"));
		reset.addProperty("password", password);
		put(CREDIT_RESET, appId, reset);
		return questions(account);
	}

	/**
	 * CreditInfoAuthenticationActivity, requestCode 300 (IndexedXmlRequest): options, the answers.
	 * Right answers give the account the password waiting in the reset: code 1 with the tip as
	 * desc; else 0 with desc. Either way the reset is over.
	 */
	Answer creditResetPassword(Req req, JsonObject user) throws IOException {
		String appId = str(user, "appId");
		JsonElement reset = saved(CREDIT_RESET).get(appId);
		if (reset == null || !reset.getAsJsonObject().has("password")) {
			return Answer.xml(new Xml("0", "请先设置新密码"));
		}
		put(CREDIT_RESET, appId, null);
		synchronized (data) {
			JsonObject info = data.object("creditinfo.json");
			JsonObject account = byId(info.getAsJsonArray("accounts"), "loginname", str(reset.getAsJsonObject(), "loginname"));
			if (!answered(account, req.param("options"))) {
				return Answer.xml(new Xml("0", "身份验证未通过，请重新申请"));
			}
			account.addProperty("password", str(reset.getAsJsonObject(), "password"));
			data.write("creditinfo.json", info);
		}
		return Answer.xml(new Xml("1", "密码重置成功，请使用新密码登录"));
	}

	/**
	 * CreditInfoAuthenticationActivity, requestCode 0 (AuthQuestionRequest): the identity questions
	 * for a report of the account the app user is logged in to. An account that has a report
	 * answers code 2 first (the app asks whether to replace it) unless iskeep is sent.
	 */
	Answer creditApplyQuestions(Req req, JsonObject user) throws IOException {
		JsonObject account = creditAccount(CREDIT_SESSION, str(user, "appId"));
		if (account == null) {
			return Answer.xml(new Xml("0", "请先登录征信账号"));
		}
		if (account.has("report") && req.param("iskeep").isEmpty()) {
			return Answer.xml(new Xml("2", "您的个人信用信息产品已存在"));
		}
		return questions(account);
	}

	/**
	 * CreditInfoAuthenticationActivity, requestCode 0 (IndexedXmlRequest): options, the answers.
	 * Right answers put in the application (the account's "applied", the day): the account's
	 * report is built anew and its identity code texted to the account's phone; code 1 with the
	 * tip as desc; else 0 with desc.
	 */
	Answer creditApplyReport(Req req, JsonObject user) throws IOException {
		JsonElement loginname = saved(CREDIT_SESSION).get(str(user, "appId"));
		if (loginname == null) {
			return Answer.xml(new Xml("0", "请先登录征信账号"));
		}
		synchronized (data) {
			JsonObject info = data.object("creditinfo.json");
			JsonObject account = byId(info.getAsJsonArray("accounts"), "loginname", loginname.getAsString());
			if (!account.has("questions") || !answered(account, req.param("options"))) {
				return Answer.xml(new Xml("0", "身份验证未通过，请重新申请"));
			}
			account.addProperty("applied", LocalDate.now().toString());
			report(account, user);
			account.addProperty("authCode", sendCode(str(account, "mobileTel")));
			data.write("creditinfo.json", info);
		}
		return Answer.xml(new Xml("1", "您的查询申请已提交，24小时后可获取身份验证码"));
	}

	/**
	 * CreditInfoAuthCodeActivity (IndexedXmlRequest): code, the identity code the centre texted
	 * for the report of the account the app user is logged in to, unlocks that report; code 1,
	 * else 0 with desc (shown under the input).
	 */
	Answer creditViewReport(Req req, JsonObject user) throws IOException {
		String appId = str(user, "appId");
		JsonElement loginname = saved(CREDIT_SESSION).get(appId);
		JsonObject account = loginname == null ? null
				: byId(data.object("creditinfo.json").getAsJsonArray("accounts"), "loginname", loginname.getAsString());
		if (account == null) {
			return Answer.xml(new Xml("0", "请先登录征信账号"));
		}
		if (!account.has("report") || !str(account, "authCode").equals(req.param("code").trim())) {
			return Answer.xml(new Xml("0", "身份验证码错误"));
		}
		JsonElement had = saved(CREDIT_UNLOCKED).get(appId);
		JsonArray unlocked = had == null ? new JsonArray() : had.getAsJsonArray();
		unlocked.remove(loginname);
		unlocked.add(loginname);
		put(CREDIT_UNLOCKED, appId, unlocked);
		return Answer.xml(new Xml("1", "成功"));
	}

	/**
	 * ReportXmlCallback (CreditInfoReportActivity): a row per report the app user has unlocked
	 * (cloginname and the report's fields), each followed by its details (itype value).
	 */
	Answer creditReports(Req req, JsonObject user) throws IOException {
		JsonElement unlocked = saved(CREDIT_UNLOCKED).get(str(user, "appId"));
		JsonArray accounts = data.object("creditinfo.json").getAsJsonArray("accounts");
		Xml x = new Xml("1", "成功");
		if (unlocked != null) {
			for (JsonElement name : unlocked.getAsJsonArray()) {
				JsonObject account = byId(accounts, "loginname", name.getAsString());
				JsonObject row = account.getAsJsonObject("report").deepCopy();
				row.addProperty("cloginname", str(account, "loginname"));
				x.open("row", row);
				for (JsonElement d : account.getAsJsonArray("details")) {
					x.el("details", d.getAsJsonObject());
				}
				x.close();
			}
		}
		return Answer.xml(x);
	}

	/** A file of what the calls saved, keyed by app user; empty when nothing is saved yet. */
	private JsonObject saved(String name) throws IOException {
		try {
			return data.object(name);
		} catch (FileNotFoundException e) {
			return new JsonObject();
		}
	}

	/** Saves (or with null drops) the entry of key in one of those files. */
	private void put(String name, String key, JsonElement value) throws IOException {
		synchronized (data) {
			JsonObject saved = saved(name);
			if (value == null) {
				saved.remove(key);
			} else {
				saved.add(key, value);
			}
			data.write(name, saved);
		}
	}

	/**
	 * CouponListActivity.parseCouponXml: a row (icheapid ctitle cimgurl cenddate cdiscount
	 * collectflag) per coupon of the coupon shop imarketid that has not ended; collectflag is 1
	 * for a coupon the signed-in user has collected.
	 */
	Answer coupons(Req req) throws IOException {
		JsonObject user = data.user(req);
		String today = LocalDate.now().toString();
		Xml x = new Xml("1", "成功");
		for (JsonElement ce : data.array("coupons.json")) {
			JsonObject coupon = ce.getAsJsonObject();
			if (str(coupon, "shopid").equals(req.param("imarketid")) && str(coupon, "cenddate").compareTo(today) >= 0) {
				String id = str(coupon, "icheapid");
				x.el("row", "icheapid", id, "ctitle", str(coupon, "ctitle"), "cimgurl", str(coupon, "cimgurl"),
						"cenddate", str(coupon, "cenddate"), "cdiscount", str(coupon, "cdiscount"),
						"collectflag", user != null && Data.has(user, "collectedCoupons", id) ? "1" : "0");
			}
		}
		return Answer.xml(x);
	}

	/**
	 * CouponDetailActivity through IndexedXmlRequest (collectType 1): the coupon storeId is kept
	 * in the user's collectedCoupons, which the favourites list reads; code 1, else 0 with desc.
	 */
	Answer collect(Req req) throws IOException {
		String id = req.param("storeId");
		if (byId(data.array("coupons.json"), "icheapid", id) == null) {
			return Answer.xml(new Xml("0", "没有该优惠券"));
		}
		synchronized (data) {
			JsonArray users = data.array("users.json");
			JsonObject user = find(users, req);
			if (user == null) {
				return SignedIn.signedOut();
			}
			if (!Data.has(user, "collectedCoupons", id)) {
				user.getAsJsonArray("collectedCoupons").add(id);
				data.write("users.json", users);
			}
		}
		return Answer.xml(new Xml("1", "收藏成功"));
	}

	/**
	 * FragmentCollectCoupon (collectType 1): storeId holds coupon ids, each followed by a comma
	 * ("a,b,"); they leave the user's collectedCoupons. Code 1.
	 */
	Answer uncollect(Req req) throws IOException {
		List<String> gone = Arrays.asList(req.param("storeId").split(","));
		synchronized (data) {
			JsonArray users = data.array("users.json");
			JsonObject user = find(users, req);
			if (user == null) {
				return SignedIn.signedOut();
			}
			JsonArray kept = new JsonArray();
			for (JsonElement e : user.getAsJsonArray("collectedCoupons")) {
				if (!gone.contains(e.getAsString())) {
					kept.add(e);
				}
			}
			user.add("collectedCoupons", kept);
			data.write("users.json", users);
		}
		return Answer.xml(new Xml("1", "删除成功"));
	}

	private static JsonObject byId(JsonArray list, String key, String id) {
		for (JsonElement e : list) {
			if (str(e.getAsJsonObject(), key).equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** The user of the list whom the request's login names, or null. */
	private static JsonObject find(JsonArray users, Req req) {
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
}
