package com.ralbemex.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BannerDao extends LocalDatabase {
	
	private static BannerDao instance;

	protected BannerDao(Context context, Executor executor, SQLiteOpenHelper openHelper) {
		super(context, executor, openHelper);
	}
	
	public static BannerDao getInstance(Context context) {
		if (instance == null) {
			ExecutorService executor = Executors.newSingleThreadExecutor(Executors.defaultThreadFactory());
			Context appContext = context.getApplicationContext();
			OpenHelper openHelper = OpenHelper.getInstance(appContext, "Ralbemex.db", 8, executor);
			instance = new BannerDao(appContext, executor, openHelper);
		}
		return instance;
    }
	/**
	 * Any failure is rethrown as an IOException that carries the uri. This includes a null uri,
	 * args that are not a String array, or no matching row, because a null byte array makes the
	 * stream constructor throw.
	 */
	public InputStream openBannerImage(String uri, Object args) throws IOException {
		try {
			String sql = uri.replace("dbbanner://", "");
			// Drops a trailing underscore suffix that follows the last '=', so "select bannerimg
			// from banner where _id = 5_200" runs as "... _id = 5". The underscore in _id comes
			// before the '=' and is kept.
			int cut = sql.lastIndexOf("_");
			if (cut > sql.lastIndexOf("=")) {
				sql = sql.substring(0, cut);
			}
			SQLiteDatabase db = openHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(sql, (String[])args);
			byte[] data = null;
			if (cursor != null) {
				if (cursor.moveToNext()) {
					data = cursor.getBlob(cursor.getColumnIndex(BannerColumn.bannerimg.name()));
				}
				cursor.close();
			}else {
				throw new Exception("Cursor null");
			}
			return new ByteArrayInputStream(data);
		} catch (Exception e) {
			throw new IOException(e.getMessage() + "\n读取banner图片失败->imageUri=" + uri);
		}
	}
	
	public enum BannerColumn {
		
		_id, bannerimg, bannerurl;
		
	}

    /**
     * 构建本地数据库Banner图片访问地址
     * @param id 图片id
     * @return 地址
     */
    public static String buildBannerUri(int id) {
        // The id is placed directly in the statement text, so these uris can be opened with null
        // args.
        return "dbbanner://select " + BannerColumn.bannerimg.name() + " from banner where " + BannerColumn._id.name() + " = " + id;
    }

}
