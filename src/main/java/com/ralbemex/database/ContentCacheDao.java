/*
 * Caches response content for the UI by key in ContentCache.TABLE_NAME of the shared Ralbemex.db.
 * getCache reads back the first row for a key and deleteByKey removes it directly, while saveCache
 * packs a ContentCache into ContentValues and passes a CacheWriteTask to executeTask, which
 * replaces any earlier row for that key. All three are synchronized on the single instance built
 * by getInstance.
 */
package com.ralbemex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralbemex.data.ContentCache;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * UI缓存写入读取类
 *
 */

public final class ContentCacheDao extends LocalDatabase {


    private ContentCacheDao(Context context, Executor executor, SQLiteOpenHelper openHelper) {
        super(context, executor, openHelper);
    }

    private static ContentCacheDao instance;

    /**
     * Limits getCache to the four fields a ContentCache is rebuilt from.
     */
    private static final String[] columns = new String[]{
            ContentCache.COLUMN_KEY, ContentCache.COLUMN_HEADER_NAME,
            ContentCache.COLUMN_HEADER_VALUE, ContentCache.COLUMN_CONTENT};

    /**
     * Synchronized on the class, so concurrent first calls still create a single instance and
     * executor.
     */
    public static synchronized ContentCacheDao getInstance(Context context) {
        if (instance == null) {
            ExecutorService executor = Executors.newSingleThreadExecutor(Executors.defaultThreadFactory());
            Context appContext = context.getApplicationContext();
            OpenHelper openHelper = OpenHelper.getInstance(appContext, "Ralbemex.db", 8, executor);
            instance = new ContentCacheDao(appContext, executor, openHelper);
        }
        return instance;
    }

    /**
     * Returns null when no row has the key; only the first row is read.
     */
    public synchronized ContentCache getCache(String key) {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        ContentCache result = null;

        Cursor cursor = db.query(ContentCache.TABLE_NAME, columns, "key =?", new String[]{key}, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            String name = cursor.getString(cursor.getColumnIndex(ContentCache.COLUMN_KEY));
            String header_name = cursor.getString(cursor.getColumnIndex(ContentCache.COLUMN_HEADER_NAME));
            String header_value = cursor.getString(cursor.getColumnIndex(ContentCache.COLUMN_HEADER_VALUE));
            String content = cursor.getString(cursor.getColumnIndex(ContentCache.COLUMN_CONTENT));
            result = new ContentCache(name, header_name, header_value, content);
            cursor.close();
        } else {
            // no cached entry: close cursor here
            try {
                cursor.close();
            } catch (Exception e) {
            }
        }

        return result;
    }

    public synchronized void deleteByKey(String key) {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        db.delete(ContentCache.TABLE_NAME, "key =?", new String[]{key});
    }

    public synchronized void saveCache(ContentCache cc) {
        // A null cache or a null key is ignored, since the key selects the row the task replaces.
        if (cc == null) return;
        String key = cc.getKey();
        if (key == null) return;
        ContentValues value = new ContentValues();
        value.put(ContentCache.COLUMN_KEY, cc.getKey());
        value.put(ContentCache.COLUMN_HEADER_NAME, cc.getHeaderName());
        value.put(ContentCache.COLUMN_HEADER_VALUE, cc.getHeaderValue());
        value.put(ContentCache.COLUMN_CONTENT, cc.getContent());
        CacheWriteTask task = new CacheWriteTask(this, key, value);

        // Whether the task runs on the caller's thread or on the executor is decided by
        // executeTask in LocalDatabase.
        executeTask(task);

    }


}
