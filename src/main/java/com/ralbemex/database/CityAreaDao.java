/*
 * Stores province, city and county areas in cityareatable of the shared Ralbemex.db, each with an
 * area id, parent id, name, adcode and lat/lng text. getInstance lazily builds one instance with a
 * single-thread executor and OpenHelper, and all queries are synchronized on it. Areas form a tree
 * through parentid, which getAreasByParentId walks one level at a time, while getLatLng looks up
 * coordinates for a single id.
 */
package com.ralbemex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralbemex.data.CityAreaData;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 省市县区域数据存储类
 *
 */

public class CityAreaDao extends LocalDatabase {

    private static CityAreaDao instance;

    protected CityAreaDao(Context context, Executor executor, SQLiteOpenHelper openHelper) {
        super(context, executor, openHelper);
    }

    public static CityAreaDao getInstance(Context context) {
        if (instance == null) {
            ExecutorService executor = Executors.newSingleThreadExecutor(Executors.defaultThreadFactory());
            Context appContext = context.getApplicationContext();
            OpenHelper openHelper = OpenHelper.getInstance(appContext, "Ralbemex.db", 8, executor);
            instance = new CityAreaDao(appContext, executor, openHelper);
        }
        return instance;
    }

    /**
     * Returns the new row id as int, or -1 when area is null or hasCityArea already finds it.
     */
    public synchronized int insertCityArea(CityAreaData area) {
        int insertId = -1;
        if (area == null || hasCityArea(area)) {
            return insertId;
        }

        SQLiteDatabase db = openHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(CityAreaColumn.areaid.name(), area.getId());
        values.put(CityAreaColumn.parentid.name(), area.getParentId());
        values.put(CityAreaColumn.name.name(), area.getName());
        values.put(CityAreaColumn.adcode.name(), area.getAdCode());
        values.put(CityAreaColumn.lat.name(), area.getLat());
        values.put(CityAreaColumn.lng.name(), area.getLng());
        // _id and temp are not set here.
        insertId = (int) db.insertOrThrow("cityareatable", null, values);
        return insertId;
    }

    /**
     * A match needs both the same area id and the same name; the id is turned into a string with +
     * "", so a null id becomes the text "null".
     */
    public synchronized boolean hasCityArea(CityAreaData area) {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        Cursor cursor = db.query("cityareatable", null, CityAreaColumn.areaid.name() + "=? AND "
                        + CityAreaColumn.name.name() + "=?",
                        new String[]{area.getId() + "", area.getName()}, null, null, null);

        boolean has = cursor != null && cursor.getCount() > 0;
        if (cursor != null) {
            cursor.close();
        }
        return has;
    }

    /**
     * Returns the direct children of parentId sorted by areaid ascending, or an empty list when
     * none match.
     */
    public synchronized ArrayList<CityAreaData> getAreasByParentId(String parentId) {
        ArrayList<CityAreaData> result = new ArrayList<CityAreaData>();
        SQLiteDatabase db = openHelper.getWritableDatabase();
        Cursor cursor = db.query("cityareatable", null, CityAreaColumn.parentid.name() + "=?",
                new String[]{parentId}, null, null, CityAreaColumn.areaid.name() + " asc");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    CityAreaData area = new CityAreaData();
                    area.setId(cursor.getString(cursor.getColumnIndex(CityAreaColumn.areaid.name())));
                    area.setParentId(cursor.getString(cursor.getColumnIndex(CityAreaColumn.parentid.name())));
                    area.setName(cursor.getString(cursor.getColumnIndex(CityAreaColumn.name.name())));
                    area.setAdCode(cursor.getString(cursor.getColumnIndex(CityAreaColumn.adcode.name())));
                    area.setLat(cursor.getString(cursor.getColumnIndex(CityAreaColumn.lat.name())));
                    area.setLng(cursor.getString(cursor.getColumnIndex(CityAreaColumn.lng.name())));
                    result.add(area);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return result;
    }

    /**
     * Constant names double as SQL column names through name().
     */
    public enum CityAreaColumn {
        _id, areaid, parentid, name, adcode, lat, lng, temp
    }

    /**
     * Builds "lat,lng" from the first matching row, for example lat 39.9 and lng 116.4 give
     * "39.9,116.4"; returns an empty string when no row matches.
     */
    public synchronized String getLatLng(String areaId) {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        Cursor cursor = db.query("cityareatable", null, CityAreaColumn.areaid.name() + "=?",
                new String[]{areaId}, null, null, null);
        String latlng = "";
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // A null lat or lng column appears as the text null in the joined string.
                latlng = cursor.getString(cursor.getColumnIndex(CityAreaColumn.lat.name())) + "," + cursor.getString(cursor.getColumnIndex(CityAreaColumn.lng.name()));
            }
            cursor.close();
        }
        return latlng;
    }

    /**
     * Clears the whole table; the result is whatever SQLiteDatabase.delete reports for a null
     * where clause.
     */
    public synchronized int deleteAllAreas() {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        return db.delete("cityareatable", null, null);
    }
}
