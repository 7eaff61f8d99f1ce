package com.ralbemex.util;

import android.content.Context;

import com.e.a.b.d.a_2;
import com.ralbemex.database.BannerDao;

import java.io.IOException;
import java.io.InputStream;

public class BannerImageLoader extends a_2 {

	public BannerImageLoader(Context context, int connectTimeoutMs, int readTimeoutMs) {
		super(context, connectTimeoutMs, readTimeoutMs);
	}

	@Override
	protected InputStream a_(String imageUri, Object extra) throws IOException {
		if (imageUri != null && imageUri.startsWith("dbbanner://")) {
			BannerDao dao = BannerDao.getInstance(a);
			return dao.openBannerImage(imageUri, extra);
		} else {
			return super.a_(imageUri, extra);
		}
	}

}
