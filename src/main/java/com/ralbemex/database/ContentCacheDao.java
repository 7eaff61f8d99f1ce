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

    /**
     * Created inside the synchronized getInstance, so concurrent first calls build only one
     * instance.
     */
    private static ContentCacheDao instance;

    /**
     * Lists the four columns a cache entry holds; getCache reads them back by name.
     */
    private static final String[] columns = new String[]{
            "key", "header_name", "header_value", "content"};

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
     * Returns the cached row for key, or null when there is none.
     */
    public synchronized ContentCache getCache(String key) {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        ContentCache result = null;

        Cursor cursor = db.query("contentcache", columns, "key =?", new String[]{key}, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            String name = cursor.getString(cursor.getColumnIndex("key"));
            String header_name = cursor.getString(cursor.getColumnIndex("header_name"));
            String header_value = cursor.getString(cursor.getColumnIndex("header_value"));
            String content = cursor.getString(cursor.getColumnIndex("content"));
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
        db.delete("contentcache", "key =?", new String[]{key});
    }

    /**
     * A null cache or a null key is ignored. The ContentValues are filled now, and the write is
     * passed to executeTask as a CacheWriteTask.
     */
    public synchronized void saveCache(ContentCache cc) {
        if (cc == null) return;
        String key = cc.getKey();
        if (key == null) return;
        ContentValues value = new ContentValues();
        value.put("key", cc.getKey());
        value.put("header_name", cc.getHeaderName());
        value.put("header_value", cc.getHeaderValue());
        value.put("content", cc.getContent());
        CacheWriteTask task = new CacheWriteTask(this, key, value);

        executeTask(task);

    }


}
