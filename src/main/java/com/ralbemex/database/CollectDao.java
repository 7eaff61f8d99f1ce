/*
 * Keeps the user's saved stores in collecttable of the shared Ralbemex.db. getInstance lazily
 * builds one instance with a single-thread executor and OpenHelper, and all methods are
 * synchronized on it. insertCollect asks hasStoreId first and skips a store id already present,
 * replaceAll swaps in a whole list, deleteByStoreId removes one store, and getJoinedStoreIds reads
 * back the stored ids as one "#"-joined string.
 */
package com.ralbemex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.ralbemex.data.POIResultData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 收藏数据操作类
 *
 */

public class CollectDao extends LocalDatabase {

    private static CollectDao instance;

    protected CollectDao(Context context, Executor executor, SQLiteOpenHelper openHelper) {
        super(context, executor, openHelper);
    }

    public static CollectDao getInstance(Context context) {
        if (instance == null) {
            ExecutorService executor = Executors.newSingleThreadExecutor(Executors.defaultThreadFactory());
            Context appContext = context.getApplicationContext();
            OpenHelper openHelper = OpenHelper.getInstance(appContext, "Ralbemex.db", 8, executor);
            instance = new CollectDao(appContext, executor, openHelper);
        }
        return instance;
    }

    /**
     * Constant names are the SQL column names via name(); content holds the item's title.
     */
    public enum CollectColumn {
        _id, storeid, logo, name, banklist, content, saletype, endTime, temp1, temp2
    }


    /**
     * Returns the new row id as int, or -1 when collect is null or its store id is already saved.
     */
    public synchronized int insertCollect(POIResultData collect) {
        int insertId = -1;
        if (collect == null || hasStoreId(collect.getStoreId())) {
            return insertId;
        }

        SQLiteDatabase db = openHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // storeid is the value hasStoreId and deleteByStoreId match on.
        values.put(CollectColumn.storeid.name(), collect.getStoreId());
        values.put(CollectColumn.logo.name(), collect.getLogo());
        values.put(CollectColumn.name.name(), collect.getName());
        values.put(CollectColumn.banklist.name(), collect.getBankList());
        values.put(CollectColumn.content.name(), collect.getTitle());
        values.put(CollectColumn.endTime.name(), collect.getEndTime());
        values.put(CollectColumn.saletype.name(), collect.getSaleType());
        insertId = (int) db.insertOrThrow("collecttable", null, values);
        return insertId;
    }

    /**
     * A null or empty list leaves the table unchanged; otherwise every row is deleted and each
     * item inserted in list order, without the duplicate check insertCollect makes.
     */
    public synchronized void replaceAll(List<POIResultData> list) {
        if (list == null || list.size() == 0) return;
        SQLiteDatabase db = openHelper.getWritableDatabase();
        db.delete("collecttable", null, null);
        for (POIResultData pd : list) {
            ContentValues values = new ContentValues();
            values.put(CollectColumn.storeid.name(), pd.getStoreId());
            values.put(CollectColumn.logo.name(), pd.getLogo());
            values.put(CollectColumn.name.name(), pd.getName());
            values.put(CollectColumn.banklist.name(), pd.getBankList());
            values.put(CollectColumn.content.name(), pd.getTitle());
            values.put(CollectColumn.endTime.name(), pd.getEndTime());
            values.put(CollectColumn.saletype.name(), pd.getSaleType());
            db.insertOrThrow("collecttable", null, values);
        }
    }

    /**
     * Returns -1 for a null or empty storeId, otherwise the number of deleted rows.
     */
    public synchronized int deleteByStoreId(String storeId) {
        if (TextUtils.isEmpty(storeId)) return -1;
        SQLiteDatabase db = openHelper.getWritableDatabase();
        return db.delete("collecttable", CollectColumn.storeid.name() + "=?", new String[]{storeId});
    }

    public synchronized boolean hasStoreId(String storeId) {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        // storeId + "" turns a null id into the text "null".
        Cursor cursor = db.query("collecttable", null, CollectColumn.storeid.name() + "=? ",
                new String[]{storeId + ""}, null, null, null);

        boolean has = cursor != null && cursor.getCount() > 0;
        if (cursor != null) {
            cursor.close();
        }
        return has;
    }

    /**
     * Collects every stored id, skipping null and empty values.
     */
    private synchronized ArrayList<String> getStoreIds() {
        ArrayList<String> result = new ArrayList<String>();
        SQLiteDatabase db = openHelper.getWritableDatabase();
        Cursor cursor = db.query("collecttable", new String[]{CollectColumn.storeid.name()}, null, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    String storeId = cursor.getString(cursor.getColumnIndex(CollectColumn.storeid.name()));
                    if (!TextUtils.isEmpty(storeId)) {
                        result.add(storeId);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     * getStoreIds runs under the same lock, which Java monitors allow because they are reentrant.
     */
    public synchronized String getJoinedStoreIds() {
        List<String> result = getStoreIds();
        if (result.size() > 0) {
            StringBuilder sb = new StringBuilder();
            int length = result.size();
            // A "#" goes between ids but not after the last, so ["12", "34", "56"] becomes
            // "12#34#56".
            for (int i = 0; i < length; i++) {
                String str = result.get(i);
                sb.append(str);
                if (i < (length - 1)) {
                    sb.append("#");
                }
            }
            return sb.toString();
        }
        // null, not an empty string, when nothing is saved.
        return null;
    }

}
