package com.ralbemex.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.ralbemex.database.BannerDao;

import java.io.IOException;
import java.io.InputStream;

public class BannerImageLoader extends BaseImageDownloader {

	public BannerImageLoader(Context context, int connectTimeoutMs, int readTimeoutMs) {
		super(context, connectTimeoutMs, readTimeoutMs);
	}

	@Override
	protected InputStream getStreamFromOtherSource(String imageUri, Object extra) throws IOException {
		// A null URI fails the check and goes to the base class.
		if (imageUri != null && imageUri.startsWith("dbbanner://")) {
			BannerDao dao = BannerDao.getInstance(context);
			return dao.openBannerImage(imageUri, extra);
		} else {
			return super.getStreamFromOtherSource(imageUri, extra);
		}
	}

}
