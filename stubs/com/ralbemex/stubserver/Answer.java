/*
 * Part of the replacement of the app's server (see StubServer): what a call answers.
 */
package com.ralbemex.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class Answer {

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	final int status;
	final String type;
	/** Text answers; "{base}" in them stands for the server's own base URL. */
	final String text;
	private final byte[] body;

	private Answer(int status, String type, String text, byte[] body) {
		this.status = status;
		this.type = type;
		this.text = text;
		this.body = body;
	}

	public static Answer xml(Xml xml) {
		return new Answer(200, "text/xml; charset=UTF-8", xml.toString(), null);
	}

	/** An XML answer in GBK, for the calls whose answer the app reads in that encoding. */
	public static Answer xmlGbk(Xml xml) {
		String text = xml.toString().replaceFirst("encoding=\"UTF-8\"", "encoding=\"GBK\"");
		return new Answer(200, "text/xml; charset=GBK", null, text.getBytes(Charset.forName("GBK")));
	}

	public static Answer json(JsonElement json) {
		return new Answer(200, "application/json; charset=UTF-8", GSON.toJson(json), null);
	}

	/** A plain web page: the title as its heading, then the body's HTML. */
	public static Answer html(String title, CharSequence body) {
		String t = Xml.escape(title);
		return new Answer(200, "text/html; charset=UTF-8", "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>"
				+ t + "</title></head><body><h2>" + t + "</h2>" + body + "</body></html>", null);
	}

	public static Answer text(int status, String text) {
		return new Answer(status, "text/plain; charset=UTF-8", text, null);
	}

	public static Answer png(byte[] png) {
		return new Answer(200, "image/png", null, png);
	}

	Answer withBase(String base) {
		return new Answer(status, type, text.replace("{base}", base), null);
	}

	byte[] bytes() {
		return body != null ? body : text.getBytes(StandardCharsets.UTF_8);
	}
}
