/*
 * Part of the replacement of the app's server (see StubServer): the calls behind the home tab's
 * screens (search with its hot keywords, the points home, the points gifts with their banks and
 * detail, the loan rate tables of the prepayment calculator, the products of the savings
 * calculator) and the home tab's push binding. The answers are put together from
 * data/search.json, data/offers.json (the shops searched), data/points.json, data/loanrates.json,
 * data/products.json, data/installations.json, the user of users.json and the request; the
 * comments name the app's parser that reads each answer. The votes on a product are kept in products.json.
 */
package com.ralbemex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.ralbemex.stubserver.Data.inCity;
import static com.ralbemex.stubserver.Data.str;

class HomeCalls {

	private final Data data;

	private HomeCalls(Data data) {
		this.data = data;
	}

	static void register(StubServer server, Data data) {
		HomeCalls c = new HomeCalls(data);
		server.route("/credit/keyworks.go", c::keywords);
		server.route("/credit/keys.go", c::search);
		server.route("/credit/jfindex.go", c::points);
		server.route("/credit/jfbanks.go", c::giftBanks);
		server.route("/credit/jfcomms.go", c::gifts);
		server.route("/credit/jfdetail.go", c::gift);
		server.route("/user/leanCloudUserBind.go", c::bind);
		server.route("/credit/getFinProList.go", c::products);
		server.route("/credit/editFinPro.go", c::vote);
		// The calculator call is shared with the start's (StartCalls): the prepayment rates are
		// func perpayrate.
		Route other = server.route("/credit/calculate.go");
		server.route("/credit/calculate.go", req -> "perpayrate".equals(req.param("func")) || other == null
				? c.loanRates(req) : other.answer(req));
	}

	/** SearchKeywordCallback: a row per hot keyword and a recommend per recommended one, in ckeyvalue. */
	Answer keywords(Req req) throws IOException {
		JsonObject search = data.object("search.json");
		Xml x = new Xml("1", "成功");
		for (JsonElement e : search.getAsJsonArray("hotKeys")) {
			x.el("row", "ckeyvalue", e.getAsString());
		}
		for (JsonElement e : search.getAsJsonArray("recommendKeys")) {
			x.el("recommend", "ckeyvalue", e.getAsString());
		}
		return Answer.xml(x);
	}

	/**
	 * SearchResultCallback: the shops of offers.json in the city icityid whose name, brand,
	 * slogan or offers hold the query, nearest to (clat, clng) first, page pn of ps; a rows element
	 * (rc shops, pn, tp pages) and a row per shop with its banks' short names (saleTitle, split on
	 * spaces) beside their offers (saleContent, split on '@').
	 */
	Answer search(Req req) throws IOException {
		JsonObject offers = data.object("offers.json");
		JsonObject shortNames = offers.getAsJsonObject("bankShortNames");
		String query = req.param("query").trim();
		double lat = parse(req.param("clat"));
		double lng = parse(req.param("clng"));
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement e : offers.getAsJsonArray("shops")) {
			JsonObject s = e.getAsJsonObject();
			if (!query.isEmpty() && inCity(str(s, "city"), req.param("icityid")) && s.toString().contains(query)) {
				found.add(s);
			}
		}
		found.sort((a, b) -> Double.compare(meters(a, lat, lng), meters(b, lat, lng)));
		Page<JsonObject> page = Page.of(req, found, 10);
		Xml x = new Xml("1", "成功");
		x.el("rows", "rc", String.valueOf(found.size()), "pn", String.valueOf(page.pn), "tp", String.valueOf(page.tp));
		for (JsonObject s : page.rows) {
			StringBuilder banks = new StringBuilder();
			StringBuilder titles = new StringBuilder();
			String type = "";
			for (JsonElement o : s.getAsJsonArray("offers")) {
				JsonObject offer = o.getAsJsonObject();
				banks.append(banks.length() == 0 ? "" : " ").append(str(shortNames, str(offer, "bankid")));
				titles.append(titles.length() == 0 ? "" : "@").append(str(offer, "ctitle"));
				type = type.isEmpty() ? str(offer, "cptype") : type;
			}
			x.el("row", "ibussinessid", str(s, "businessid"), "istoreid", str(s, "storeid"),
					"cstorename", str(s, "name"), "cname", str(s, "name"), "caddress", str(s, "address"),
					"clat", str(s, "lat"), "clng", str(s, "lng"),
					"distance", String.valueOf(Math.round(meters(s, lat, lng))), "clogo", str(s, "logo"),
					"saleTitle", banks.toString(), "saleContent", titles.toString(), "saleType", type);
		}
		return Answer.xml(x);
	}

	/**
	 * PointsXmlCallback: the signed-in user's points (myaccount totalpoints, a bankitem per card
	 * with its cardintegral) and the goods of points.json of the banks in ibankid (ids joined by
	 * '#'; all goods when empty), each a fontaitem followed by its exchangetypeitems.
	 */
	Answer points(Req req) throws IOException {
		JsonObject user = data.user(req);
		Xml x = new Xml("1", "成功");
		List<JsonObject> cards = new ArrayList<JsonObject>();
		double total = 0;
		if (user != null && user.has("cards")) {
			for (JsonElement e : user.getAsJsonArray("cards")) {
				cards.add(e.getAsJsonObject());
				total += parse(str(e.getAsJsonObject(), "cardintegral"));
			}
		}
		x.open("myaccount", "totalpoints", String.valueOf((long) total));
		for (JsonObject card : cards) {
			x.el("bankitem", "bankid", str(card, "bankid"), "bankname", bankName(str(card, "bankid")),
					"cardnum", str(card, "cardnum"), "points", str(card, "cardintegral"));
		}
		x.close();
		List<String> banks = new ArrayList<String>();
		for (String id : req.param("ibankid").split("#")) {
			if (!id.trim().isEmpty()) {
				banks.add(id.trim());
			}
		}
		x.open("fonta");
		for (JsonElement e : data.array("points.json")) {
			JsonObject g = e.getAsJsonObject();
			if (!banks.isEmpty() && !banks.contains(str(g, "bankid"))) {
				continue;
			}
			giftItem(x, g);
		}
		x.close();
		return Answer.xml(x);
	}

	/** A gift of points.json as a fontaitem followed by its exchangetypeitems. */
	private void giftItem(Xml x, JsonObject g) throws IOException {
		x.open("fontaitem", "icommid", str(g, "id"), "cname", str(g, "name"), "ctitle", str(g, "title"),
				"clistimg", str(g, "pic"), "cfetchurl", str(g, "url"), "ibankid", str(g, "bankid"),
				"cbankname", bankName(str(g, "bankid")), "coriginprice", str(g, "price"),
				"required", str(g, "points"));
		for (JsonElement t : g.getAsJsonArray("exchange")) {
			x.el("exchangetypeitem", "ccash", t.getAsString());
		}
		x.close();
	}

	private String bankName(String id) throws IOException {
		JsonObject bank = data.bank(id);
		return bank == null ? "" : str(bank, "name");
	}

	/**
	 * FontaListXmlCallback: a bankitem (ibankid cbankname) per bank that has gifts in points.json,
	 * in the order of its first gift, each followed by a classificationitem (icateid ccategory,
	 * both the category's name) per category of its gifts.
	 */
	Answer giftBanks(Req req) throws IOException {
		Map<String, Set<String>> categories = new LinkedHashMap<String, Set<String>>();
		for (JsonElement e : data.array("points.json")) {
			JsonObject g = e.getAsJsonObject();
			categories.computeIfAbsent(str(g, "bankid"), k -> new LinkedHashSet<String>()).add(str(g, "category"));
		}
		Xml x = new Xml("1", "成功");
		for (Map.Entry<String, Set<String>> bank : categories.entrySet()) {
			x.el("bankitem", "ibankid", bank.getKey(), "cbankname", bankName(bank.getKey()));
			for (String category : bank.getValue()) {
				x.el("classificationitem", "icateid", category, "ccategory", category);
			}
		}
		return Answer.xml(x);
	}

	/**
	 * FontaListParser (FontaListActivity, and the card detail's FragmentFonta): the gifts of
	 * points.json of the bank ibankid and the category ccategory (each all when not sent), page pn
	 * of ps: count (tp pages) then the page's fontaitems.
	 */
	Answer gifts(Req req) throws IOException {
		String bank = req.param("ibankid");
		String category = req.param("ccategory");
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement e : data.array("points.json")) {
			JsonObject g = e.getAsJsonObject();
			if ((bank.isEmpty() || bank.equals(str(g, "bankid"))) && (category.isEmpty() || category.equals(str(g, "category")))) {
				found.add(g);
			}
		}
		Page<JsonObject> page = Page.of(req, found, 10);
		Xml x = new Xml("1", "成功");
		x.el("count", "tp", String.valueOf(page.tp));
		for (JsonObject g : page.rows) {
			giftItem(x, g);
		}
		return Answer.xml(x);
	}

	/**
	 * FontaDetailXmlCallback: the gift icommid of points.json as a fontadetail (cfetchurl its
	 * exchange address, exchangetype and points its ways to exchange joined by '|', commoditydesc
	 * its bank and price) and a detailpic of its picture; code 0 when there is no such gift.
	 */
	Answer gift(Req req) throws IOException {
		for (JsonElement e : data.array("points.json")) {
			JsonObject g = e.getAsJsonObject();
			if (str(g, "id").equals(req.param("icommid"))) {
				List<String> ways = new ArrayList<String>();
				for (JsonElement t : g.getAsJsonArray("exchange")) {
					ways.add(t.getAsString());
				}
				Xml x = new Xml("1", "成功");
				x.el("fontadetail", "icommid", str(g, "id"), "cfetchurl", str(g, "url"), "cname", str(g, "name"),
						"ctitle", str(g, "title"), "commoditypic", str(g, "pic"), "money", str(g, "price"),
						"points", String.join("|", ways), "exchangetype", String.join("|", ways),
						"commoditydesc", "所属银行：" + bankName(str(g, "bankid")) + "|市场价：" + str(g, "price") + "元");
				x.el("detailpic", "src", str(g, "pic"));
				return Answer.xml(x);
			}
		}
		return Answer.xml(new Xml("0", "没有该礼品"));
	}

	/**
	 * PushRegisterRequest: keeps the installation id (leanCloudId) given for the device (uuid) in
	 * installations.json, with the signed-in user's appId ("" when none), deviceType, cityId and
	 * bankId, for the push service to reach them.
	 */
	Answer bind(Req req) throws IOException {
		JsonObject user = data.user(req);
		JsonObject installation = new JsonObject();
		installation.addProperty("leanCloudId", req.param("leanCloudId"));
		installation.addProperty("appId", user == null ? "" : str(user, "appId"));
		installation.addProperty("deviceType", req.param("deviceType"));
		installation.addProperty("cityId", req.param("cityId"));
		installation.addProperty("bankId", req.param("bankId"));
		synchronized (data) {
			JsonObject all = data.object("installations.json");
			all.add(req.param("uuid"), installation);
			data.write("installations.json", all);
		}
		return Answer.xml(new Xml("1", "成功"));
	}

	/**
	 * PrepayRequestCallback stores the whole text; FragmentHousePrepay reads data.BuzzRate and
	 * data.CounRate (entries {"15年10月24日": "0.0475,0.049"}) when it holds a "月".
	 */
	Answer loanRates(Req req) throws IOException {
		JsonObject resp = new JsonObject();
		resp.addProperty("code", 1);
		resp.addProperty("desc", "成功");
		resp.add("data", data.object("loanrates.json"));
		return Answer.json(resp);
	}

	/** ProductListCallback: code 1 and data, the products as FinancialProductBean reads them. */
	Answer products(Req req) throws IOException {
		JsonObject resp = new JsonObject();
		resp.addProperty("code", 1);
		resp.addProperty("desc", "成功");
		resp.add("data", data.array("products.json"));
		return Answer.json(resp);
	}

	/**
	 * P2pVoteAdapter's vote: one more vote for each of profitNum, convenienceNum, inTimeNum and
	 * safeNum that the form sets to "1", on the product pid, kept in products.json, so that the
	 * list, the detail and the compare screen read it back. Code 1, or 0 for an unknown product;
	 * VoteRequestCallback reads nothing of the answer.
	 */
	synchronized Answer vote(Req req) throws IOException {
		JsonArray products = data.array("products.json");
		JsonObject resp = new JsonObject();
		resp.addProperty("code", 0);
		resp.addProperty("desc", "没有该产品");
		for (JsonElement e : products) {
			JsonObject p = e.getAsJsonObject();
			if (str(p, "pid").equals(req.param("pid"))) {
				for (String key : new String[]{"profitNum", "convenienceNum", "inTimeNum", "safeNum"}) {
					if ("1".equals(req.param(key))) {
						p.addProperty(key, p.get(key).getAsInt() + 1);
					}
				}
				data.write("products.json", products);
				resp.addProperty("code", 1);
				resp.addProperty("desc", "成功");
			}
		}
		return Answer.json(resp);
	}

	private static double parse(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Distance in metres between a shop and a point, on a flat approximation. */
	private static double meters(JsonObject shop, double lat, double lng) {
		double dLat = (parse(str(shop, "lat")) - lat) * 111000;
		double dLng = (parse(str(shop, "lng")) - lng) * 111000 * Math.cos(Math.toRadians(lat));
		return Math.sqrt(dLat * dLat + dLng * dLng);
	}
}
