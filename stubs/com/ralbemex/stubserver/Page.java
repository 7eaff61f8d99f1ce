/*
 * Part of the replacement of the app's server (see StubServer): one page of a list, as the app
 * asks for it with pn (the page, from 1) and ps (rows a page).
 */
package com.ralbemex.stubserver;

import java.util.List;

final class Page<T> {

	final int pn;
	final int ps;
	/** The number of pages. */
	final int tp;
	/** The rows of page pn, none past the last page. */
	final List<T> rows;

	Page(List<T> all, int pn, int ps) {
		this.pn = pn;
		this.ps = ps;
		tp = (all.size() + ps - 1) / ps;
		rows = all.subList(Math.min(all.size(), (pn - 1) * ps), Math.min(all.size(), pn * ps));
	}

	/** The page that the request's pn and ps ask for, ps defaultSize when not sent; each at least 1. */
	static <T> Page<T> of(Req req, List<T> all, int defaultSize) {
		return new Page<T>(all, Math.max(1, req.intParam("pn", 1)), Math.max(1, req.intParam("ps", defaultSize)));
	}
}
