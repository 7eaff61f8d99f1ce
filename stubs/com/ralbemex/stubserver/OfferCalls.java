/*
 * Part of the replacement of the app's server (see StubServer): the offers side (EnjoyFavorable,
 * shop details with praise, collect and error reports, supermarket posters, coupon shops). The
 * answers are put together from data/offers.json, the user of users.json and the request; the
 * praises and collects a user sends are saved in the user (praisedStores, collectedStores), the
 * error reports kept in memory. The comments name the app's code that reads each answer.
 */
package com.ralbemex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import static com.ralbemex.stubserver.Data.has;
import static com.ralbemex.stubserver.Data.inCity;
import static com.ralbemex.stubserver.Data.str;

class OfferCalls {

	/** The sections of the offers page and the channel (CreditSaleActivity.channelKeys) each shows. */
	private static final String[][] SECTIONS = {{"cate", "CHNFOOD"}, {"entertainment", "CHNAMUSE"}, {"trade", "CHNHOTEL"}};

	private final Data data;
	/** Each error report and each offer sent in, as its form parameters. */
	final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	final List<Map<String, String>> submissions = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	private OfferCalls(Data data) {
		this.data = data;
	}

	static void register(StubServer server, Data data) {
		OfferCalls c = new OfferCalls(data);
		server.route("/user/enjoyCheap.go", c::enjoyCheap);
		server.route("/credit/cheap.go", c::shop);
		server.route("/user/doPraise.go", c::praise);
		// The collect calls are shared with the cards' (collectType 2): stores are collectType 0.
		for (String path : new String[]{"/user/cheapCollectAdd.go", "/user/cheapCollectDel.go"}) {
			Route other = server.route(path);
			boolean add = path.contains("Add");
			server.route(path, req -> "0".equals(req.param("collectType")) || other == null
					? c.mark(req, "collectedStores", add) : other.answer(req));
		}
		server.route("/credit/submitWrong.go", c::report);
		server.route("/credit/submitCheap.go", c::submitOffer);
		server.route("/market/getMarketList.go", c::markets);
		server.route("/market/getCheapList.go", c::posters);
		server.route("/market/getShopList.go", c::couponShops);
		server.route("/credit/storelist.go", c::stores);
		server.route("/user/specialPreferential.go", c::news);
		server.route("/credit/wechatMsgList.go", c::articles);
		server.route("/credit/area.go", c::areas);
		server.route("/credit/qtopicInfo.go", c::topic);
		server.route("/credit/contacts.go", c::contacts);
	}

	private static String[] city(Req req) {
		return new String[]{req.param("hskcityid"), req.param("icityid"), req.param("citycode"), req.param("adcode")};
	}

	private JsonArray list(String name) throws IOException {
		return data.object("offers.json").getAsJsonArray(name);
	}

	private JsonObject shopById(String storeId) throws IOException {
		for (JsonElement e : list("shops")) {
			if (str(e.getAsJsonObject(), "storeid").equals(storeId)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/**
	 * EnjoyFavorableCallback: code, desc and data {cate, entertainment, trade, saleShop, market},
	 * each a list of FavorableGridData (shopid shopname shoplogo shopslogan activity[cptype
	 * ctitle]). The three card sections hold one shop per business in the city, with only the
	 * offers of the banks in ibankids (all banks when it is empty); a business none of whose
	 * offers is left is not shown.
	 */
	Answer enjoyCheap(Req req) throws IOException {
		String[] city = city(req);
		List<String> banks = new ArrayList<String>();
		for (String id : req.param("ibankids").split(",")) {
			if (!id.trim().isEmpty()) {
				banks.add(id.trim());
			}
		}
		JsonObject result = new JsonObject();
		for (String[] section : SECTIONS) {
			JsonArray shops = new JsonArray();
			Set<String> businesses = new HashSet<String>();
			for (JsonElement e : list("shops")) {
				JsonObject shop = e.getAsJsonObject();
				if (!section[1].equals(str(shop, "channel")) || !inCity(str(shop, "city"), city)
						|| businesses.contains(str(shop, "businessid"))) {
					continue;
				}
				JsonArray activity = new JsonArray();
				for (JsonElement o : shop.getAsJsonArray("offers")) {
					JsonObject offer = o.getAsJsonObject();
					if (banks.isEmpty() || banks.contains(str(offer, "bankid"))) {
						JsonObject a = new JsonObject();
						a.addProperty("cptype", str(offer, "cptype"));
						a.addProperty("ctitle", str(offer, "ctitle"));
						activity.add(a);
					}
				}
				if (activity.size() > 0) {
					businesses.add(str(shop, "businessid"));
					JsonObject item = gridItem(str(shop, "businessid"), shop);
					item.add("activity", activity);
					shops.add(item);
				}
			}
			result.add(section[0], shops);
		}
		result.add("saleShop", gridItems(list("couponShops"), city));
		result.add("market", gridItems(list("markets"), city));
		JsonObject resp = new JsonObject();
		resp.addProperty("code", "1");
		resp.addProperty("desc", "成功");
		resp.add("data", result);
		return Answer.json(resp);
	}

	private static JsonObject gridItem(String id, JsonObject o) {
		JsonObject item = new JsonObject();
		item.addProperty("shopid", id);
		item.addProperty("shopname", str(o, "name"));
		item.addProperty("shoplogo", str(o, "logo"));
		item.addProperty("shopslogan", str(o, "slogan"));
		return item;
	}

	private static JsonArray gridItems(JsonArray from, String[] city) {
		JsonArray items = new JsonArray();
		for (JsonElement e : from) {
			JsonObject o = e.getAsJsonObject();
			if (inCity(str(o, "city"), city)) {
				items.add(gridItem(str(o, "id"), o));
			}
		}
		return items;
	}

	/**
	 * ShopDetailXmlCallback: rows (the store: istoreid cstorename cpicurl1 caddress ibussinessid
	 * ctel count ipraise isave ipraisetimes isavetimes clat clng clogo ctitle), a row per bank
	 * offer (cbankname ishortname ctitle activitytime endtime ccontent cptype cardaddr) and a store
	 * per other store of the same business in the city. istoreid names the store; with only
	 * ibusinessid (the offers page sends that) it is the business's store nearest to clat,clng,
	 * else its first in the city.
	 */
	Answer shop(Req req) throws IOException {
		String[] city = city(req);
		JsonObject shop = shopById(req.param("istoreid"));
		String business = shop != null ? str(shop, "businessid") : req.param("ibusinessid");
		List<JsonObject> stores = new ArrayList<JsonObject>();
		for (JsonElement e : list("shops")) {
			JsonObject s = e.getAsJsonObject();
			if (str(s, "businessid").equals(business) && (s == shop || inCity(str(s, "city"), city))) {
				stores.add(s);
			}
		}
		if (shop == null && !stores.isEmpty()) {
			shop = stores.get(0);
			try {
				double lat = Double.parseDouble(req.param("clat"));
				double lng = Double.parseDouble(req.param("clng"));
				for (JsonObject s : stores) {
					if (distance(s, lat, lng) < distance(shop, lat, lng)) {
						shop = s;
					}
				}
			} catch (NumberFormatException e) {
				// no position sent: the first store
			}
		}
		if (shop == null) {
			return Answer.xml(new Xml("0", "该优惠已下线"));
		}
		String storeId = str(shop, "storeid");
		JsonObject user = data.user(req);
		boolean praised = user != null && has(user, "praisedStores", storeId);
		boolean saved = user != null && has(user, "collectedStores", storeId);
		Xml x = new Xml("1", "成功");
		x.el("rows", "istoreid", storeId, "cstorename", str(shop, "name"), "cpicurl1", str(shop, "pic"),
				"caddress", str(shop, "address"), "ibussinessid", business, "ctel", str(shop, "tel"),
				"count", String.valueOf(stores.size()), "ipraise", praised ? "1" : "0", "isave", saved ? "1" : "0",
				"ipraisetimes", String.valueOf(shop.get("praises").getAsInt() + (praised ? 1 : 0)),
				"isavetimes", String.valueOf(shop.get("saves").getAsInt() + (saved ? 1 : 0)),
				"clat", str(shop, "lat"), "clng", str(shop, "lng"), "clogo", str(shop, "logo"), "ctitle", str(shop, "brief"));
		JsonObject shortNames = data.object("offers.json").getAsJsonObject("bankShortNames");
		for (JsonElement o : shop.getAsJsonArray("offers")) {
			JsonObject offer = o.getAsJsonObject();
			JsonObject bank = data.bank(str(offer, "bankid"));
			x.el("row", "cbankname", bank != null ? str(bank, "name") : "", "ishortname", str(shortNames, str(offer, "bankid")),
					"ctitle", str(offer, "ctitle"), "activitytime", str(offer, "activitytime"), "endtime", str(offer, "endtime"),
					"ccontent", str(offer, "ccontent"), "cptype", str(offer, "cptype"), "cardaddr", str(offer, "cardaddr"));
		}
		for (JsonObject s : stores) {
			if (s != shop) {
				x.el("store", "cstorename", str(s, "name"), "caddress", str(s, "address"), "ctel", str(s, "tel"),
						"clat", str(s, "lat"), "clng", str(s, "lng"));
			}
		}
		return Answer.xml(x);
	}

	private static double distance(JsonObject shop, double lat, double lng) {
		double dLat = Double.parseDouble(str(shop, "lat")) - lat;
		double dLng = Double.parseDouble(str(shop, "lng")) - lng;
		return dLat * dLat + dLng * dLng;
	}

	/**
	 * IndexedXmlRequest (ShopDetailActivity's praise and collect, FragmentCollectCreditCard's
	 * deletion): adds (or drops) the stores of storeId, ids each followed by a comma when several
	 * ("a,b,"), to the signed-in user's list of users.json; code 1, else 0 or 9001 with desc.
	 */
	Answer mark(Req req, String list, boolean add) throws IOException {
		JsonObject user = data.user(req);
		if (user == null) {
			return SignedIn.signedOut();
		}
		List<String> storeIds = Arrays.asList(req.param("storeId").split(","));
		for (String storeId : storeIds) {
			if (shopById(storeId) == null) {
				return Answer.xml(new Xml("0", "没有该门店"));
			}
		}
		synchronized (data) {
			JsonArray users = data.array("users.json");
			for (JsonElement e : users) {
				JsonObject u = e.getAsJsonObject();
				if (str(u, "accessToken").equals(str(user, "accessToken"))) {
					if (!u.has(list)) {
						u.add(list, new JsonArray());
					}
					JsonArray ids = u.getAsJsonArray(list);
					for (String storeId : storeIds) {
						ids.remove(new JsonPrimitive(storeId));
						if (add) {
							ids.add(storeId);
						}
					}
				}
			}
			data.write("users.json", users);
		}
		return Answer.xml(new Xml("1", "成功"));
	}

	Answer praise(Req req) throws IOException {
		return mark(req, "praisedStores", true);
	}

	/**
	 * WrongTypeRequest (ShopDetailActivity, ShopCorrectActivity): a form with storeId and wrongType
	 * 0..5 (5 carries the corrected name address phone time bankId title detail); kept, code 1.
	 */
	Answer report(Req req) throws IOException {
		String type = req.param("wrongType");
		if (shopById(req.param("storeId")) == null || !Arrays.asList("0", "1", "2", "3", "4", "5").contains(type)) {
			return Answer.xml(new Xml("0", "报错信息有误"));
		}
		Map<String, String> report = new TreeMap<String, String>();
		for (String name : "5".equals(type) ? new String[]{"storeId", "wrongType", "appId", "name", "address", "phone", "time", "bankId", "title", "detail"}
				: new String[]{"storeId", "wrongType", "appId"}) {
			report.put(name, req.param(name));
		}
		reports.add(report);
		return Answer.xml(new Xml("1", "提交成功"));
	}

	/**
	 * PhotoUploadRequest (UpFavorableActivity): a multipart form of name address bankId title
	 * cityId picturePath and the picture pic; kept when it names a shop or holds a picture, code
	 * 1, else 0.
	 */
	Answer submitOffer(Req req) throws IOException {
		if (req.param("name").trim().isEmpty() && req.param("pic").isEmpty()) {
			return Answer.xml(new Xml("0", "请填写商户名称或添加图片"));
		}
		Map<String, String> offer = new TreeMap<String, String>();
		for (String name : new String[]{"name", "address", "bankId", "title", "cityId", "pic"}) {
			offer.put(name, req.param(name));
		}
		submissions.add(offer);
		return Answer.xml(new Xml("1", "添加成功"));
	}

	/**
	 * SupermarketListXmlCallback: a MarketItem (imarketid cname clogolist ctitle cstartdate
	 * cendtdate) per supermarket of the city (icityid); the dates span its posters.
	 */
	Answer markets(Req req) throws IOException {
		Xml x = new Xml("1", "成功");
		for (JsonElement e : list("markets")) {
			JsonObject m = e.getAsJsonObject();
			if (!inCity(str(m, "city"), city(req))) {
				continue;
			}
			String start = null, end = null;
			for (JsonElement p : m.getAsJsonArray("posters")) {
				String s = str(p.getAsJsonObject(), "start"), t = str(p.getAsJsonObject(), "end");
				start = start == null || s.compareTo(start) < 0 ? s : start;
				end = end == null || t.compareTo(end) > 0 ? t : end;
			}
			x.el("MarketItem", "imarketid", str(m, "id"), "cname", str(m, "name"), "clogolist", str(m, "logo"),
					"ctitle", str(m, "slogan"), "cstartdate", start, "cendtdate", end);
		}
		return Answer.xml(x);
	}

	/**
	 * SuperMarketXmlCallback: MarketItem (clogolist) of the supermarket imarketid, then a Cheap
	 * (icheapid cstartdate cendtdate) per poster, each holding its img (icheapid imgid cimgurl).
	 */
	Answer posters(Req req) throws IOException {
		for (JsonElement e : list("markets")) {
			JsonObject m = e.getAsJsonObject();
			if (!str(m, "id").equals(req.param("imarketid"))) {
				continue;
			}
			Xml x = new Xml("1", "成功");
			x.el("MarketItem", "imarketid", str(m, "id"), "clogolist", str(m, "logo"));
			for (JsonElement p : m.getAsJsonArray("posters")) {
				JsonObject poster = p.getAsJsonObject();
				x.open("Cheap", "icheapid", str(poster, "id"), "cstartdate", str(poster, "start"), "cendtdate", str(poster, "end"));
				int n = 0;
				for (JsonElement img : poster.getAsJsonArray("images")) {
					x.el("img", "icheapid", str(poster, "id"), "imgid", str(poster, "id") + "-" + (++n), "cimgurl", img.getAsString());
				}
				x.close();
			}
			return Answer.xml(x);
		}
		return Answer.xml(new Xml("0", "没有该超市"));
	}

	/**
	 * CouponShopActivity.parseCouponShops: a row (imarketid cname clogolist num) per coupon shop
	 * of the city; num counts its coupons of coupons.json that have not ended.
	 */
	Answer couponShops(Req req) throws IOException {
		String today = LocalDate.now().toString();
		JsonArray coupons = data.array("coupons.json");
		Xml x = new Xml("1", "成功");
		for (JsonElement e : list("couponShops")) {
			JsonObject shop = e.getAsJsonObject();
			if (!inCity(str(shop, "city"), city(req))) {
				continue;
			}
			int num = 0;
			for (JsonElement c : coupons) {
				JsonObject coupon = c.getAsJsonObject();
				if (str(coupon, "shopid").equals(str(shop, "id")) && str(coupon, "cenddate").compareTo(today) >= 0) {
					num++;
				}
			}
			x.el("row", "imarketid", str(shop, "id"), "cname", str(shop, "name"), "clogolist", str(shop, "logo"),
					"num", String.valueOf(num));
		}
		return Answer.xml(x);
	}

	/**
	 * OtherShopXmlCallback: count (tp pages, pn this page) then a row (cstorename caddress ctel
	 * clat clng) per store of the business ibusinessid in the city icityid, page pn of ps.
	 */
	Answer stores(Req req) throws IOException {
		List<JsonObject> stores = new ArrayList<JsonObject>();
		for (JsonElement e : list("shops")) {
			JsonObject s = e.getAsJsonObject();
			if (str(s, "businessid").equals(req.param("ibusinessid")) && inCity(str(s, "city"), city(req))) {
				stores.add(s);
			}
		}
		Page<JsonObject> page = Page.of(req, stores, 15);
		Xml x = new Xml("1", "成功");
		x.el("count", "tp", String.valueOf(page.tp), "pn", String.valueOf(page.pn));
		for (JsonObject s : page.rows) {
			x.el("row", "cstorename", str(s, "name"), "caddress", str(s, "address"), "ctel", str(s, "tel"),
					"clat", str(s, "lat"), "clng", str(s, "lng"));
		}
		return Answer.xml(x);
	}

	/**
	 * FavorableInfoCallback: code, desc and data {tp (pages), row [ctitle cpicurl curl ibankid
	 * ipraisenum]}, the news of the banks in ibankids (comma-separated; all when empty), page pn
	 * of ps.
	 */
	Answer news(Req req) throws IOException {
		List<String> banks = new ArrayList<String>();
		for (String id : req.param("ibankids").split(",")) {
			if (!id.trim().isEmpty()) {
				banks.add(id.trim());
			}
		}
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonElement e : list("news")) {
			JsonObject n = e.getAsJsonObject();
			if (banks.isEmpty() || banks.contains(str(n, "bankid"))) {
				items.add(n);
			}
		}
		Page<JsonObject> page = Page.of(req, items, 10);
		JsonArray rows = new JsonArray();
		for (JsonObject n : page.rows) {
			JsonObject row = new JsonObject();
			row.addProperty("ctitle", str(n, "title"));
			row.addProperty("cpicurl", str(n, "pic"));
			row.addProperty("curl", str(n, "url"));
			row.addProperty("ibankid", str(n, "bankid"));
			row.addProperty("ipraisenum", str(n, "praises"));
			rows.add(row);
		}
		JsonObject result = new JsonObject();
		result.addProperty("tp", page.tp);
		result.add("row", rows);
		JsonObject resp = new JsonObject();
		resp.addProperty("code", "1");
		resp.addProperty("desc", "成功");
		resp.add("data", result);
		return Answer.json(resp);
	}

	/**
	 * ArticleListCallback (WeChatArticleListActivity): count (tp pages, pn this page) then a row
	 * (imsgid ibankid ctitle cpicurl curl icollectnum ipraisenum icollect ipraise) per article of
	 * articles.json's wechat of the bank ibankids (all when empty), newest first (order 1, by id)
	 * or most praised first (order 2), page pn of ps. icollect and ipraise are the signed-in
	 * user's.
	 */
	Answer articles(Req req) throws IOException {
		JsonObject user = data.user(req);
		String bank = req.param("ibankids");
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonElement e : data.object("articles.json").getAsJsonArray("wechat")) {
			JsonObject a = e.getAsJsonObject();
			if (bank.isEmpty() || bank.equals(str(a, "ibankid"))) {
				items.add(a);
			}
		}
		if ("2".equals(req.param("order"))) {
			items.sort((a, b) -> Integer.compare(b.get("ipraisenum").getAsInt(), a.get("ipraisenum").getAsInt()));
		} else {
			items.sort((a, b) -> Integer.compare(b.get("imsgid").getAsInt(), a.get("imsgid").getAsInt()));
		}
		Page<JsonObject> page = Page.of(req, items, 10);
		Xml x = new Xml("1", "成功");
		x.el("count", "tp", String.valueOf(page.tp), "pn", String.valueOf(page.pn));
		for (JsonObject a : page.rows) {
			String id = str(a, "imsgid");
			boolean collected = user != null && has(user, "collectedMsgs", id);
			boolean praised = user != null && has(user, "praisedMsgs", id);
			x.el("row", "imsgid", id, "ibankid", str(a, "ibankid"), "ctitle", str(a, "ctitle"), "cpicurl", str(a, "cpicurl"),
					"curl", str(a, "curl"), "icollectnum", str(a, "icollectnum"), "ipraisenum", str(a, "ipraisenum"),
					"icollect", collected ? "1" : "0", "ipraise", praised ? "1" : "0");
		}
		return Answer.xml(x);
	}

	/**
	 * CityAreaParseTask (CreditSaleActivity's area filter): a parent (iareaid careaname adcode
	 * clat clng) per district of the city ipareaid, then a child (iareaid ipareaid careaname clat
	 * clng) per zone of each.
	 */
	Answer areas(Req req) throws IOException {
		JsonElement districts = data.object("offers.json").getAsJsonObject("areas").get(req.param("ipareaid"));
		Xml x = new Xml("1", "成功");
		if (districts != null) {
			for (JsonElement e : districts.getAsJsonArray()) {
				JsonObject d = e.getAsJsonObject();
				x.el("parent", "iareaid", str(d, "id"), "careaname", str(d, "name"), "adcode", str(d, "adcode"),
						"clat", str(d, "lat"), "clng", str(d, "lng"));
			}
			for (JsonElement e : districts.getAsJsonArray()) {
				JsonObject d = e.getAsJsonObject();
				for (JsonElement z : d.getAsJsonArray("zones")) {
					JsonObject zone = z.getAsJsonObject();
					x.el("child", "iareaid", str(zone, "id"), "ipareaid", str(d, "id"), "careaname", str(zone, "name"),
							"clat", str(zone, "lat"), "clng", str(zone, "lng"));
				}
			}
		}
		return Answer.xml(x);
	}

	/**
	 * TopicDetailXmlCallback: pageinfo (tp pages, pn this page), rows (the topic: itopicid ctitle
	 * csubtitle cpicurl iclickcount ccontent), then a row (istoreid cname clogo distance bankids
	 * cheaptitle ccheaptype salelevel) per store of the topic topicId in the city cityId, page pn
	 * of ps: bankids are the offers' banks' short names joined by spaces, cheaptitle their titles
	 * joined by "@", ccheaptype their types joined by "_"; distance is in metres from
	 * userLat,userLot (-1 without them), salelevel grows with the number of offers.
	 */
	Answer topic(Req req) throws IOException {
		JsonObject offers = data.object("offers.json");
		JsonObject topic = null;
		for (JsonElement e : offers.getAsJsonArray("topics")) {
			if (str(e.getAsJsonObject(), "id").equals(req.param("topicId"))) {
				topic = e.getAsJsonObject();
			}
		}
		if (topic == null) {
			return Answer.xml(new Xml("0", "没有该专题"));
		}
		List<JsonObject> stores = new ArrayList<JsonObject>();
		for (JsonElement id : topic.getAsJsonArray("stores")) {
			JsonObject shop = shopById(id.getAsString());
			if (shop != null && inCity(str(shop, "city"), req.param("cityId"))) {
				stores.add(shop);
			}
		}
		Page<JsonObject> page = Page.of(req, stores, 8);
		JsonObject shortNames = offers.getAsJsonObject("bankShortNames");
		Xml x = new Xml("1", "成功");
		x.el("pageinfo", "tp", String.valueOf(page.tp), "pn", String.valueOf(page.pn));
		x.el("rows", "itopicid", str(topic, "id"), "ctitle", str(topic, "title"), "csubtitle", str(topic, "subtitle"),
				"cpicurl", str(topic, "pic"), "iclickcount", str(topic, "clicks"), "ccontent", str(topic, "content"));
		for (JsonObject shop : page.rows) {
			List<String> banks = new ArrayList<String>(), titles = new ArrayList<String>(), types = new ArrayList<String>();
			for (JsonElement o : shop.getAsJsonArray("offers")) {
				JsonObject offer = o.getAsJsonObject();
				banks.add(str(shortNames, str(offer, "bankid")));
				titles.add(str(offer, "ctitle"));
				types.add(str(offer, "cptype"));
			}
			long distance = -1;
			try {
				double lat = Double.parseDouble(req.param("userLat")), lng = Double.parseDouble(req.param("userLot"));
				double dy = (Double.parseDouble(str(shop, "lat")) - lat) * 111000;
				double dx = (Double.parseDouble(str(shop, "lng")) - lng) * 111000 * Math.cos(Math.toRadians(lat));
				distance = Math.round(Math.sqrt(dx * dx + dy * dy));
			} catch (NumberFormatException e) {
				// no position sent
			}
			x.el("row", "istoreid", str(shop, "storeid"), "cname", str(shop, "name"), "clogo", str(shop, "logo"),
					"distance", String.valueOf(distance), "bankids", String.join(" ", banks), "cheaptitle", String.join("@", titles),
					"ccheaptype", String.join("_", types), "salelevel", String.valueOf(Math.min(9, 5 + banks.size())));
		}
		return Answer.xml(x);
	}

	/**
	 * YouhuiActivity: count (tp pages, rc items, pn this page, ps) then nodes holding a node
	 * (contactId title content picUrl accessUrl views) per item of the given type, page pn of ps.
	 */
	Answer contacts(Req req) throws IOException {
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonElement e : list("contacts")) {
			if (str(e.getAsJsonObject(), "type").equals(req.param("type"))) {
				items.add(e.getAsJsonObject());
			}
		}
		Page<JsonObject> page = Page.of(req, items, 6);
		Xml x = new Xml("1", "成功");
		x.el("count", "tp", String.valueOf(page.tp), "rc", String.valueOf(items.size()),
				"pn", String.valueOf(page.pn), "ps", String.valueOf(page.ps));
		x.open("nodes");
		for (JsonObject c : page.rows) {
			x.el("node", "contactId", str(c, "id"), "title", str(c, "title"), "content", str(c, "content"),
					"picUrl", str(c, "pic"), "accessUrl", str(c, "url"), "views", str(c, "views"));
		}
		x.close();
		return Answer.xml(x);
	}
}
