/*
 * Tracks which articles have been read, per article type, in articlehistorytable of the shared
 * Ralbemex.db. markRead goes through save, which calls isRecorded to choose between updating the
 * existing row for an article id and type or inserting a new one. This keeps each pair to a single
 * row when writes go through save. queryReadStatus loads the read flags for one type into a map
 * for quick lookup by article id.
 */
package com.ralbemex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ArticleHistoryDao extends LocalDatabase {
	
	private static ArticleHistoryDao instance;

	protected ArticleHistoryDao(Context context, Executor executor, SQLiteOpenHelper openHelper) {
		super(context, executor, openHelper);
	}
	
	/**
	 * Same lazy singleton setup as the other DAOs, using the Ralbemex.db name and version 8.
	 */
	public static synchronized ArticleHistoryDao getInstance(Context context) {
		if (instance == null) {
			ExecutorService executor = Executors.newSingleThreadExecutor(Executors.defaultThreadFactory());
			Context appContext = context.getApplicationContext();
			OpenHelper openHelper = OpenHelper.getInstance(appContext, "Ralbemex.db", 8, executor);
			instance = new ArticleHistoryDao(appContext, executor, openHelper);
		}
		return instance;
	}
	/**
	 * 查询阅览记录表
	 */
	public HashMap<String, Boolean> queryReadStatus(int type) {
		// Walks the cursor from last to first, and only rows with a non-empty article id count
		// toward the cap of 100. For example, with 150 such rows of the type, the 100 returned
		// last are mapped and the 50 returned first are skipped.
		HashMap<String, Boolean> readStatus = new HashMap<String, Boolean>();
		String[] columns = { ArticleHistoryColumn.articleid.name(), ArticleHistoryColumn.read.name() };
		SQLiteDatabase db = openHelper.getReadableDatabase();
		Cursor cursor = db.query("articlehistorytable", columns, ArticleHistoryColumn.type.name() + "=?", new String[] {String.valueOf(type)}, null, null, null);
		if (cursor != null) {
			int readCount = 0;
			if (cursor.moveToLast()) {
				do {
					String articleId = cursor.getString(cursor.getColumnIndex(columns[0]));
					int read = cursor.getInt(cursor.getColumnIndex(columns[1]));
					if (!TextUtils.isEmpty(articleId)) {
						// save stores read as 1 for true, so any other stored value maps to false.
						readStatus.put(articleId, read == 1);
						readCount++;
						if (readCount >= 100) {// 缓存最近的100条记录
							break;
						}
					}
				} while (cursor.moveToPrevious());
			}
			cursor.close();
		}
		return readStatus;
	}
	/**
	 * 修改阅览表记录
	 */
	public long markRead(String articleId, int type) {
		return save(articleId, true, type);
	}
	
	/**
	 * Returns 0 for an empty id, the number of updated rows when the id and type pair already
	 * exists, or the new row id otherwise.
	 */
	private long save(String articleId, boolean read, int type) {
		if (TextUtils.isEmpty(articleId)) {
			return 0;
		}
		SQLiteDatabase db = openHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(ArticleHistoryColumn.articleid.name(), articleId);
		// ContentValues stores the boolean as an integer, 1 for true and 0 for false.
		values.put(ArticleHistoryColumn.read.name(), read);
		values.put(ArticleHistoryColumn.type.name(), type);
		if (isRecorded(articleId, type)) {
			return db.update("articlehistorytable", values, ArticleHistoryColumn.articleid.name() + "=? and " + ArticleHistoryColumn.type.name() + "=?", new String[] {articleId, String.valueOf(type)});
		} else {
			return db.insertOrThrow("articlehistorytable", null, values);
		}
	}

	/**
	 * True when any row matches both the article id and the type. Empty ids are never treated as
	 * recorded.
	 */
	private boolean isRecorded(String articleId, int type) {
		if (TextUtils.isEmpty(articleId)) {
			return false;
		}
		SQLiteDatabase db = openHelper.getReadableDatabase();
		Cursor cursor = db.query("articlehistorytable", null, ArticleHistoryColumn.articleid.name() + "=? and " + ArticleHistoryColumn.type.name() + "=?", new String[] { articleId, String.valueOf(type)}, null, null, null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					return true;
				} else {
					return false;
				}
			} finally {
				cursor.close();
			}
		}
		return false;
	}
	
	public enum ArticleHistoryColumn {
		
		_id, articleid, read, type;
		
	}

}
