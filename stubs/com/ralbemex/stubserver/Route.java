/*
 * Part of the replacement of the app's server (see StubServer): one call of the server.
 */
package com.ralbemex.stubserver;

import java.io.IOException;

public interface Route {
	Answer answer(Req req) throws IOException;
}
