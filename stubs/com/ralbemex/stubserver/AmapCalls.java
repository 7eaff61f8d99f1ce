/*
 * Part of the replacement of the app's server (see StubServer): the AMap web services that the
 * served search jar asks on its own hosts, which AmapHosts brings here. Cloud search around a point
 * (the nearby offers of FragmentLBSList and FragmentLBSMap) answers from the shops of offers.json,
 * POI search around a point (PoiAroundSearchActivity) from branches.json and the shops, and the walk,
 * drive and bus routes (LBSMapActivity) go from the origin to the destination given, first along
 * the parallel and then along the meridian. Each answer is the JSON that the jar parses.
 */
package com.ralbemex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.ralbemex.stubserver.Data.inCity;
import static com.ralbemex.stubserver.Data.str;

final class AmapCalls {

	/** Metres per second on foot and by car. */
	private static final double WALK = 1.2, DRIVE = 8.3;

	private final Data data;

	private AmapCalls(Data data) {
		this.data = data;
	}

	static void register(StubServer server, Data data) {
		AmapCalls c = new AmapCalls(data);
		server.route("/datasearch/around", c::cloudAround);
		server.route("/v3/place/around", c::poiAround);
		server.route("/v3/direction/walking", req -> c.route(req, "步行", WALK));
		server.route("/v3/direction/driving", req -> c.route(req, "行驶", DRIVE));
		server.route("/v3/direction/transit/integrated", c::transit);
	}

	/** A place found around a point, with its distance from there in metres. */
	private static final class Found {
		final JsonObject place;
		final long distance;

		Found(JsonObject place, long distance) {
			this.place = place;
			this.distance = distance;
		}
	}

	/** "lng,lat" as {lat, lng}. */
	private static double[] point(String lngLat) {
		String[] parts = lngLat.split(",");
		return new double[]{Double.parseDouble(parts[1].trim()), Double.parseDouble(parts[0].trim())};
	}

	private static double[] point(JsonObject place) {
		return new double[]{Double.parseDouble(str(place, "lat")), Double.parseDouble(str(place, "lng"))};
	}

	private static String lngLat(double[] p) {
		return String.format(Locale.US, "%.6f,%.6f", p[1], p[0]);
	}

	private static long metres(double[] a, double[] b) {
		return Math.round(Data.metres(a[0], a[1], b[0], b[1]));
	}

	/** The places within radius of center, nearest first. */
	private static List<Found> nearest(List<JsonObject> places, double[] center, int radius) {
		List<Found> found = new ArrayList<Found>();
		for (JsonObject place : places) {
			long d = metres(center, point(place));
			if (d <= radius) {
				found.add(new Found(place, d));
			}
		}
		found.sort(Comparator.comparingLong(f -> f.distance));
		return found;
	}

	private static List<Found> page(List<Found> found, Req req, String sizeParam) {
		return new Page<Found>(found, Math.max(1, req.intParam("page", 1)), Math.max(1, req.intParam(sizeParam, 20))).rows;
	}

	private static JsonObject ok(int count) {
		JsonObject o = new JsonObject();
		o.addProperty("status", "1");
		o.addProperty("info", "OK");
		o.addProperty("infocode", "10000");
		o.addProperty("count", String.valueOf(count));
		return o;
	}

	private List<JsonObject> shops() throws IOException {
		List<JsonObject> shops = new ArrayList<JsonObject>();
		for (JsonElement e : data.object("offers.json").getAsJsonArray("shops")) {
			shops.add(e.getAsJsonObject());
		}
		return shops;
	}

	/** A district of offers.json areas by id, or null. */
	private static JsonObject district(String id, JsonObject areas) {
		for (Map.Entry<String, JsonElement> city : areas.entrySet()) {
			for (JsonElement d : city.getValue().getAsJsonArray()) {
				if (str(d.getAsJsonObject(), "id").equals(id)) {
					return d.getAsJsonObject();
				}
			}
		}
		return null;
	}

	/** The zone of a shop: of the zones of its district, the one nearest to it; null when none. */
	private static JsonObject zone(JsonObject shop, JsonObject areas) {
		JsonObject district = district(str(shop, "district"), areas);
		JsonObject zone = null;
		long best = Long.MAX_VALUE;
		for (JsonElement z : district == null ? new JsonArray() : district.getAsJsonArray("zones")) {
			long m = metres(point(shop), point(z.getAsJsonObject()));
			if (m < best) {
				best = m;
				zone = z.getAsJsonObject();
			}
		}
		return zone;
	}

	/**
	 * Cloud search around center (lng,lat) within radius: the shops that pass each filter
	 * ("column:value" joined by "+": ipcategoryid the channel, icategoryid the category, icityid
	 * the city, idistrictid the district, izoneid the zone, cptype an offer's type) and, when
	 * keywords are sent ("a|b": any of them), that name one in their name, address or banks;
	 * nearest first, limit to a page (page from 1). Each item has AMap's own columns (_id,
	 * _location, _name, _address, _distance) and the table's columns the app reads. In the map's
	 * low and middle zoom tables an item is a district or zone of such shops, at its own point.
	 */
	Answer cloudAround(Req req) throws IOException {
		JsonObject offers = data.object("offers.json");
		JsonObject shortNames = offers.getAsJsonObject("bankShortNames");
		JsonObject areas = offers.getAsJsonObject("areas");
		// FragmentLBSMap's tables for low and middle zoom hold a point per district and per zone
		// (ipointtype 3 and 2, icount its shops); every other table a point per shop
		String table = req.param("tableid");
		String level = table.endsWith("ZOOM_LOW") ? "3" : table.endsWith("ZOOM_MID") ? "2" : "1";
		Map<String, JsonObject> groups = new HashMap<String, JsonObject>();
		Map<String, String> filter = new HashMap<String, String>();
		for (String f : req.param("filter").split("\\+")) {
			int colon = f.indexOf(':');
			if (colon > 0) {
				filter.put(f.substring(0, colon), f.substring(colon + 1));
			}
		}
		List<JsonObject> passed = new ArrayList<JsonObject>();
		for (JsonObject shop : shops()) {
			List<String> banks = new ArrayList<String>(), titles = new ArrayList<String>(), types = new ArrayList<String>();
			for (JsonElement o : shop.getAsJsonArray("offers")) {
				banks.add(str(shortNames, str(o.getAsJsonObject(), "bankid")));
				titles.add(str(o.getAsJsonObject(), "ctitle"));
				types.add(str(o.getAsJsonObject(), "cptype"));
			}
			String text = str(shop, "name") + " " + str(shop, "address") + " " + String.join(" ", banks);
			boolean keep = req.param("keywords").trim().isEmpty();
			for (String keyword : req.param("keywords").split("\\|")) {
				keep |= !keyword.trim().isEmpty() && text.contains(keyword.trim());
			}
			for (Map.Entry<String, String> f : filter.entrySet()) {
				String v = f.getValue();
				switch (f.getKey()) {
					case "ipcategoryid": keep &= v.equals(str(shop, "channel")); break;
					case "icategoryid": keep &= v.equals(str(shop, "category")); break;
					case "icityid": keep &= inCity(str(shop, "city"), v); break;
					case "idistrictid": keep &= v.equals(str(shop, "district")); break;
					case "izoneid": keep &= zone(shop, areas) != null && v.equals(str(zone(shop, areas), "id")); break;
					case "cptype": keep &= types.contains(v); break;
					default: keep = false;
				}
			}
			JsonObject area = "3".equals(level) ? district(str(shop, "district"), areas) : "2".equals(level) ? zone(shop, areas) : null;
			if (keep && area != null) {
				JsonObject group = groups.get(str(area, "id"));
				if (group == null) {
					group = new JsonObject();
					group.addProperty("_id", str(area, "id"));
					group.addProperty("_location", lngLat(point(area)));
					group.addProperty("_name", str(area, "name"));
					group.addProperty("_address", "");
					group.addProperty("ipointtype", level);
					group.addProperty("lat", str(area, "lat"));
					group.addProperty("lng", str(area, "lng"));
					groups.put(str(area, "id"), group);
					passed.add(group);
				}
				group.addProperty("icount", String.valueOf(group.has("icount") ? group.get("icount").getAsInt() + 1 : 1));
			} else if (keep && "1".equals(level)) {
				JsonObject item = new JsonObject();
				item.addProperty("_id", str(shop, "storeid"));
				item.addProperty("_location", lngLat(point(shop)));
				item.addProperty("_name", str(shop, "name"));
				item.addProperty("_address", str(shop, "address"));
				item.addProperty("ctel", str(shop, "tel"));
				item.addProperty("ctitle", String.join("@", titles));
				item.addProperty("ccontent", str(shop, "brief"));
				item.addProperty("ipcategoryid", str(shop, "channel"));
				item.addProperty("icategoryid", str(shop, "category"));
				item.addProperty("cbusiness_logo", str(shop, "logo"));
				item.addProperty("cbank", String.join(" ", banks));
				item.addProperty("store_id", str(shop, "storeid"));
				item.addProperty("ipointtype", "1");
				item.addProperty("cptype", String.join("_", types));
				item.addProperty("cbusinessname", str(shop, "name").replaceFirst("\\(.*", ""));
				item.addProperty("salelevel", String.valueOf(Math.min(9, 5 + banks.size())));
				item.addProperty("lat", str(shop, "lat"));
				item.addProperty("lng", str(shop, "lng"));
				passed.add(item);
			}
		}
		List<Found> found = nearest(passed, point(req.param("center")), req.intParam("radius", 3000));
		JsonArray datas = new JsonArray();
		for (Found f : page(found, req, "limit")) {
			f.place.remove("lat");
			f.place.remove("lng");
			f.place.addProperty("_distance", String.valueOf(f.distance));
			datas.add(f.place);
		}
		JsonObject answer = ok(found.size());
		answer.add("datas", datas);
		return Answer.json(answer);
	}

	/**
	 * POI search around location (lng,lat) within radius: the bank branches and the offers' shops
	 * whose name holds the keywords, nearest first, offset to a page (page from 1).
	 */
	Answer poiAround(Req req) throws IOException {
		String keywords = req.param("keywords").trim();
		List<JsonObject> places = new ArrayList<JsonObject>();
		int n = 0;
		for (JsonElement e : data.array("branches.json")) {
			JsonObject b = e.getAsJsonObject();
			places.add(poi("B" + (++n), str(b, "name"), str(b, "addr"), str(b, "phone"), str(b, "lat"), str(b, "lng"), "金融保险服务;银行"));
		}
		for (JsonObject s : shops()) {
			places.add(poi(str(s, "storeid"), str(s, "name"), str(s, "address"), str(s, "tel"), str(s, "lat"), str(s, "lng"), "商户"));
		}
		places.removeIf(p -> !str(p, "name").contains(keywords));
		List<Found> found = nearest(places, point(req.param("location")), req.intParam("radius", 3000));
		JsonArray pois = new JsonArray();
		for (Found f : page(found, req, "offset")) {
			f.place.addProperty("location", lngLat(point(f.place)));
			f.place.addProperty("distance", String.valueOf(f.distance));
			f.place.remove("lat");
			f.place.remove("lng");
			pois.add(f.place);
		}
		JsonObject answer = ok(found.size());
		answer.add("pois", pois);
		return Answer.json(answer);
	}

	private static JsonObject poi(String id, String name, String address, String tel, String lat, String lng, String type) {
		JsonObject p = new JsonObject();
		p.addProperty("id", id);
		p.addProperty("name", name);
		p.addProperty("address", address);
		p.addProperty("tel", tel);
		p.addProperty("type", type);
		p.addProperty("lat", lat);
		p.addProperty("lng", lng);
		return p;
	}

	/**
	 * The path from origin to destination at speed (metres per second): east or west along the
	 * parallel, then north or south along the meridian, a step for each leg that has a length.
	 */
	private static JsonObject path(Req req, String verb, double speed) {
		double[] from = point(req.param("origin")), to = point(req.param("destination"));
		double[] corner = {from[0], to[1]};
		JsonArray steps = new JsonArray();
		long distance = 0;
		double[][] legs = {from, corner, to};
		for (int i = 0; i < 2; i++) {
			long m = metres(legs[i], legs[i + 1]);
			if (m == 0) {
				continue;
			}
			String way = i == 0 ? (to[1] > from[1] ? "东" : "西") : (to[0] > from[0] ? "北" : "南");
			JsonObject step = new JsonObject();
			step.addProperty("instruction", "向" + way + verb + m + "米");
			step.addProperty("orientation", way);
			step.addProperty("road", "");
			step.addProperty("distance", String.valueOf(m));
			step.addProperty("duration", String.valueOf(Math.round(m / speed)));
			step.addProperty("polyline", lngLat(legs[i]) + ";" + lngLat(legs[i + 1]));
			steps.add(step);
			distance += m;
		}
		JsonObject path = new JsonObject();
		path.addProperty("origin", req.param("origin"));
		path.addProperty("destination", req.param("destination"));
		path.addProperty("distance", String.valueOf(distance));
		path.addProperty("duration", String.valueOf(Math.round(distance / speed)));
		path.add("steps", steps);
		return path;
	}

	private static JsonObject routeOf(Req req, String paths, JsonElement list) {
		JsonObject route = new JsonObject();
		route.addProperty("origin", req.param("origin"));
		route.addProperty("destination", req.param("destination"));
		route.add(paths, list);
		JsonObject answer = ok(1);
		answer.add("route", route);
		return answer;
	}

	/** Walking and driving directions: one path (walking, driving). */
	Answer route(Req req, String verb, double speed) {
		JsonArray paths = new JsonArray();
		paths.add(path(req, verb, speed));
		return Answer.json(routeOf(req, "paths", paths));
	}

	/**
	 * Transit directions: with no bus lines in the server's data, the one transit is a single
	 * segment on foot (as AMap gives for a near destination).
	 */
	Answer transit(Req req) {
		JsonObject walking = path(req, "步行", WALK);
		JsonObject segment = new JsonObject();
		segment.add("walking", walking);
		JsonObject transit = new JsonObject();
		transit.addProperty("cost", "0");
		transit.addProperty("nightflag", "0");
		transit.add("distance", walking.get("distance"));
		transit.add("walking_distance", walking.get("distance"));
		transit.add("duration", walking.get("duration"));
		JsonArray segments = new JsonArray();
		segments.add(segment);
		transit.add("segments", segments);
		JsonArray transits = new JsonArray();
		transits.add(transit);
		return Answer.json(routeOf(req, "transits", transits));
	}
}
