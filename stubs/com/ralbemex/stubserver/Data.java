/*
 * Part of the replacement of the app's server (see StubServer): reads its data, the JSON files
 * in data/. Each call reads them afresh, so a change to a file shows in the next answer. What the
 * calls save (write) is kept in memory for as long as the server lives and read in place of the file.
 */
package com.ralbemex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

public class Data {

	private final File dir;
	private final Map<String, JsonElement> saved = new HashMap<String, JsonElement>();

	public Data(File dir) {
		this.dir = dir;
	}

	public JsonElement read(String name) throws IOException {
		synchronized (saved) {
			if (saved.containsKey(name)) {
				return saved.get(name).deepCopy();
			}
		}
		Reader in = new InputStreamReader(new FileInputStream(new File(dir, name)), "UTF-8");
		try {
			return JsonParser.parseReader(in);
		} finally {
			in.close();
		}
	}

	/** Keeps a changed copy of a data file for the rest of the server's life. */
	public void write(String name, JsonElement value) {
		synchronized (saved) {
			saved.put(name, value.deepCopy());
		}
	}

	public JsonObject object(String name) throws IOException {
		return read(name).getAsJsonObject();
	}

	public JsonArray array(String name) throws IOException {
		return read(name).getAsJsonArray();
	}

	/** A bank of banks.json by id, or null. */
	public JsonObject bank(String id) throws IOException {
		for (JsonElement e : array("banks.json")) {
			if (str(e.getAsJsonObject(), "id").equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/**
	 * The user of users.json that the request's accessToken (and appId, when sent) names, or null
	 * when the request carries no known token.
	 */
	public JsonObject user(Req req) throws IOException {
		String token = req.param("accessToken");
		String appId = req.param("appId");
		if (token.isEmpty()) {
			return null;
		}
		for (JsonElement e : array("users.json")) {
			JsonObject u = e.getAsJsonObject();
			if (token.equals(str(u, "accessToken")) && (appId.isEmpty() || appId.equals(str(u, "appId")))) {
				return u;
			}
		}
		return null;
	}

	/** A member as text, "" when absent. */
	public static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	/** Whether a member that is a list of ids holds id. */
	public static boolean has(JsonObject o, String key, String id) {
		JsonElement e = o.get(key);
		if (e != null && e.isJsonArray()) {
			for (JsonElement x : e.getAsJsonArray()) {
				if (x.getAsString().equals(id)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Whether a comma-separated list of cities ("" for everywhere) takes in the request's city. */
	public static boolean inCity(String cities, String... requestCities) {
		if (cities.isEmpty()) {
			return true;
		}
		for (String c : cities.split(",")) {
			for (String r : requestCities) {
				if (!r.isEmpty() && c.trim().equals(r)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The distance in metres between two points on the earth (haversine). */
	public static double metres(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
