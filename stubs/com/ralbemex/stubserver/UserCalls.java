/*
 * Part of the replacement of the app's server (see StubServer): the user's account calls. The
 * answers are put together from data/users.json and the request; the comments name the app's
 * code that reads them.
 */
package com.ralbemex.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import static com.ralbemex.stubserver.Data.str;

class UserCalls {

	/** What LoginActivity appends to the password before hashing it into pwd. */
	private static final String PWD_SALT = "http://www.app.example/";

	private final Data data;

	private UserCalls(Data data) {
		this.data = data;
	}

	static void register(StubServer server, Data data) {
		UserCalls c = new UserCalls(data);
		server.route("/user/login.go", c::login);
	}

	/**
	 * LoginActivity: uid is the phone number, pwd the MD5 (lower-case hex) of the password and
	 * the salt. HttpManager.parseXmlResponse hands the Resp's accessToken and appId to
	 * LoginCallback, which stores them as the login; any code but 1 shows desc.
	 */
	Answer login(Req req) throws IOException {
		String uid = req.param("uid");
		String pwd = req.param("pwd");
		for (JsonElement e : data.array("users.json")) {
			JsonObject user = e.getAsJsonObject();
			if (uid.equals(str(user, "phone")) && pwd.equalsIgnoreCase(md5Hex(str(user, "password") + PWD_SALT))) {
				return Answer.xml(new Xml("1", "登录成功",
						"accessToken", str(user, "accessToken"), "appId", str(user, "appId")));
			}
		}
		return Answer.xml(new Xml("0", "手机号或密码错误"));
	}

	static String md5Hex(String s) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
