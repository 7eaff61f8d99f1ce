/*
 * Stores and reads quick-entry rows in voucherquicktable of the shared "Ralbemex.db" database,
 * using one lazily built instance per process. insert writes on the caller's thread, while
 * deleteByType builds a DeleteByTypeTask and hands it to the parent class's executeTask.
 * findByType selects the rows of one type and copies each into a fresh QuickEnterData. The enum
 * constants supply every column name the SQL uses.
 */
package com.ralbemex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralbemex.data.QuickEnterData;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class QuickEnterDao extends LocalDatabase {
    /**
     * Each constant's name() is the column name in voucherquicktable, so renaming a constant
     * changes the SQL of insert, findByType and DeleteByTypeTask.
     */
    public static enum QuickEnterColumn {
        _id,
        type,
        imgurl,
        target,
        title,
        subtitle,
        temp,
    }
    /**
     * Assigned on the first getInstance call and returned unchanged afterwards.
     */
    private static QuickEnterDao instance;

    protected QuickEnterDao(Context context, Executor executor, SQLiteOpenHelper openHelper) {
        super(context, executor, openHelper);
    }

    /**
     * Opens the same "Ralbemex.db" file, version 8, as the other DAOs, with its own single-thread
     * executor.
     */
    public static QuickEnterDao getInstance(Context context) {
        if (instance == null) {
            ExecutorService executorService = Executors.newSingleThreadExecutor(Executors.defaultThreadFactory());
            Context appContext = context.getApplicationContext();
            SQLiteOpenHelper openHelper = OpenHelper.getInstance(appContext, "Ralbemex.db", 8, executorService);
            instance = new QuickEnterDao(appContext, executorService, openHelper);
        }
        return instance;
    }

    /**
     * Returns -1 for null input without touching the database; otherwise returns the new row id.
     * insertOrThrow raises SQLException on failure instead of returning -1.
     */
    public int insert(QuickEnterData quickEnterData) {
        int insert_id = -1;
        if (null == quickEnterData) {
            return insert_id;
        }

        SQLiteDatabase database = openHelper.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put(QuickEnterColumn.type.name(), quickEnterData.getType());
        values.put(QuickEnterColumn.imgurl.name(), quickEnterData.getPicUrl());
        values.put(QuickEnterColumn.target.name(), quickEnterData.getTarget());
        values.put(QuickEnterColumn.title.name(), quickEnterData.getTitle());
        values.put(QuickEnterColumn.subtitle.name(), quickEnterData.getSubTitle());
        // The long row id is narrowed to int, keeping only its low 32 bits.
        insert_id = (int) database.insertOrThrow("voucherquicktable", null, values);
        return insert_id;
    }

    /**
     * Always returns false, whatever the task removes; the count from DeleteByTypeTask is not
     * passed back here.
     */
    public boolean deleteByType(final String type) {
        executeTask(new DeleteByTypeTask(this, type));
        return false;
    }

    /**
     * Never returns null: with no matching rows, or a null cursor, the list stays empty. Columns
     * are looked up by name, so the projection order does not matter, and _id is not read.
     */
    public ArrayList<QuickEnterData> findByType(String type) {
        ArrayList<QuickEnterData> products = new ArrayList<QuickEnterData>();

        SQLiteDatabase database = openHelper.getReadableDatabase();
        Cursor cursor = database.query("voucherquicktable", new String[]{QuickEnterColumn.subtitle.name(),
                QuickEnterColumn.type.name(), QuickEnterColumn.imgurl.name(), QuickEnterColumn.target.name(),
                QuickEnterColumn.title.name()}, QuickEnterColumn.type.name() + "=?", new String[]{type}, null, null, null);
        if (null != cursor) {
            if (cursor.moveToFirst()) {
                do {
                    QuickEnterData quickEnterData = new QuickEnterData();
                    quickEnterData.setType(cursor.getString(cursor.getColumnIndex(QuickEnterColumn.type.name())));
                    quickEnterData.setPicUrl(cursor.getString(cursor.getColumnIndex(QuickEnterColumn.imgurl.name())));
                    quickEnterData.setTarget(cursor.getString(cursor.getColumnIndex(QuickEnterColumn.target.name())));
                    quickEnterData.setTitle(cursor.getString(cursor.getColumnIndex(QuickEnterColumn.title.name())));
                    quickEnterData.setSubTitle(cursor.getString(cursor.getColumnIndex(QuickEnterColumn.subtitle.name())));
                    products.add(quickEnterData);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return products;
    }
}
