/*
 * Part of the replacement of the app's server (see StubServer): writes the app's XML answers,
 * a <Resp code desc> root holding elements whose attributes the app's parsers read.
 */
package com.ralbemex.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;

public class Xml {

	private final StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
	private final Deque<String> open = new ArrayDeque<String>();

	/** The Resp root: code and desc, then any more attributes as name, value pairs. */
	public Xml(String code, String desc, String... attrs) {
		String[] all = new String[attrs.length + 4];
		all[0] = "code";
		all[1] = code;
		all[2] = "desc";
		all[3] = desc;
		System.arraycopy(attrs, 0, all, 4, attrs.length);
		open("Resp", all);
	}

	/** Opens an element; attrs are name, value pairs (a null value leaves the attribute out). */
	public Xml open(String tag, String... attrs) {
		start(tag, attrs);
		sb.append('>');
		open.push(tag);
		return this;
	}

	/** Opens an element whose attributes are the plain members of o. */
	public Xml open(String tag, JsonObject o) {
		sb.append('<').append(tag);
		attrs(o);
		sb.append('>');
		open.push(tag);
		return this;
	}

	/** An element without content. */
	public Xml el(String tag, String... attrs) {
		start(tag, attrs);
		sb.append("/>");
		return this;
	}

	/** An element without content whose attributes are the plain members of o. */
	public Xml el(String tag, JsonObject o) {
		sb.append('<').append(tag);
		attrs(o);
		sb.append("/>");
		return this;
	}

	/** An element holding only text. */
	public Xml text(String tag, String text) {
		sb.append('<').append(tag).append('>').append(escape(text)).append("</").append(tag).append('>');
		return this;
	}

	public Xml close() {
		sb.append("</").append(open.pop()).append('>');
		return this;
	}

	private void start(String tag, String[] attrs) {
		sb.append('<').append(tag);
		for (int i = 0; i + 1 < attrs.length; i += 2) {
			if (attrs[i + 1] != null) {
				attr(attrs[i], attrs[i + 1]);
			}
		}
	}

	private void attrs(JsonObject o) {
		for (Map.Entry<String, JsonElement> e : o.entrySet()) {
			if (e.getValue().isJsonPrimitive()) {
				attr(e.getKey(), e.getValue().getAsString());
			}
		}
	}

	private void attr(String name, String value) {
		sb.append(' ').append(name).append("=\"").append(escape(value)).append('"');
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	@Override
	public String toString() {
		StringBuilder out = new StringBuilder(sb);
		for (String tag : open) {
			out.append("</").append(tag).append('>');
		}
		return out.toString();
	}
}
