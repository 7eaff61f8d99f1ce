/*
 * Part of the replacement of the app's server (see StubServer): a call for the signed-in app user,
 * the user of users.json that the request's login names. Without one the answer is code 9001.
 */
package com.ralbemex.stubserver;

import com.google.gson.JsonObject;

import java.io.IOException;

interface SignedIn {

	Answer answer(Req req, JsonObject user) throws IOException;

	/** The call as a route: the user's call, or the answer to a request without a login. */
	static Route route(Data data, SignedIn call) {
		return req -> {
			JsonObject user = data.user(req);
			return user == null ? signedOut() : call.answer(req, user);
		};
	}

	/** What a call answers to a request whose login names no user. */
	static Answer signedOut() {
		return Answer.xml(new Xml("9001", "用户未登录"));
	}
}
