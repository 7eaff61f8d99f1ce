/*
 * Reads a bundled city list from china_cities.db, a SQLite file shipped in the app's assets and
 * copied into the app's databases directory. copyDatabaseFromAssets must run before any query: the
 * query methods open the file by path with openOrCreateDatabase, so without the copy they would
 * open a new empty database that has no city table. Each query opens the file, maps city rows to
 * City objects and closes the cursor and database, and the list methods sort the result by the
 * first letter of the pinyin.
 */
package com.ralbemex.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;

import com.ralbemex.data.City;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 操作城市库的类
 *
 */
public class CityDatabase {

    private Context context;
    /**
     * Directory path ending with a separator, so file names are appended directly.
     */
    private String dbPath;

    public CityDatabase(Context context) {
        this.context = context;
        // When the data directory is /data this yields /data/data/<package>/databases/, the folder
        // SQLiteOpenHelper databases live in.
        dbPath = File.separator + "data" + Environment.getDataDirectory().getAbsolutePath() + File.separator
                + context.getPackageName() + File.separator + "databases" + File.separator;
    }


    /**
     * 拷贝assets中的数据库到指定目录
     */
    public void copyDatabaseFromAssets() {
        //创建目录
        File path = new File(dbPath);
        // mkdirs also creates missing parent folders; its result is not checked.
        if (!path.exists())
            path.mkdirs();

        //数据库文件，检测存不存在，不存在拷贝
        File file = new File(dbPath + "china_cities.db");
        // An existing file is never overwritten, so a newer asset only lands after the old file is
        // removed.
        if (!file.exists()) {
            InputStream is = null;
            OutputStream os = null;
            try {
                is = context.getResources().getAssets().open("china_cities.db");
                os = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int length;
                // Copies in 1024-byte chunks until read reports the end of the stream.
                while ((length = is.read(buffer, 0, buffer.length)) > 0) {
                    os.write(buffer, 0, length);
                }
                os.flush();
                os.close();
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
                closeQuietly(os);
                closeQuietly(is);
                // Removing the partial file makes the next call attempt the copy again instead of
                // keeping a truncated database.
                file.delete();
            }
        }
    }

    /**
     * Closes c and swallows any IOException; null is ignored.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * 获取全部城市列表，按拼音排序
     *
     */
    public List<City> getAllCities() {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbPath + "china_cities.db", null);
        Cursor cursor = db.rawQuery("select * from city", null);

        List<City> cities = new ArrayList<City>();
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex("name"));
            String pinyin = cursor.getString(cursor.getColumnIndex("pinyin"));
            String cityCode = cursor.getString(cursor.getColumnIndex("citycode"));
            String adCode = cursor.getString(cursor.getColumnIndex("adcode"));
            String hskCityId = cursor.getString(cursor.getColumnIndex("hskcityid"));
            String lng = cursor.getString(cursor.getColumnIndex("lng"));
            String lat = cursor.getString(cursor.getColumnIndex("lat"));
            City city = new City(name, pinyin, cityCode, adCode, hskCityId, lng, lat);
            cities.add(city);
        }
        cursor.close();
        db.close();
        Collections.sort(cities, new PinyinComparator());

        return cities;
    }

    /**
     * 搜索城市列表
     *
     */
    public List<City> searchCities(String str) {
        // Matches str anywhere in either name or pinyin, for example "bei" matches a pinyin of
        // "beijing"; the result is sorted like getAllCities.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbPath + "china_cities.db", null);
        Cursor cursor = db.rawQuery("select * from city where name like ? or pinyin like ?",
                new String[]{"%" + str + "%", "%" + str + "%"});

        List<City> cities = new ArrayList<City>();
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex("name"));
            String pinyin = cursor.getString(cursor.getColumnIndex("pinyin"));
            String cityCode = cursor.getString(cursor.getColumnIndex("citycode"));
            String adCode = cursor.getString(cursor.getColumnIndex("adcode"));
            String hskCityId = cursor.getString(cursor.getColumnIndex("hskcityid"));
            String lng = cursor.getString(cursor.getColumnIndex("lng"));
            String lat = cursor.getString(cursor.getColumnIndex("lat"));
            City city = new City(name, pinyin, cityCode, adCode, hskCityId, lng, lat);
            cities.add(city);
        }
        cursor.close();
        db.close();
        Collections.sort(cities, new PinyinComparator());

        return cities;
    }

    /**
     * 根据adCode得到城市信息
     *
     */
    public City getCityByAdCode(String adCode) {
        City city = null;

        if (TextUtils.isEmpty(adCode)) return city;

        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbPath + "china_cities.db", null);
        Cursor cursor = db.rawQuery("select * from city where adcode = ?", new String[]{adCode});
        // Only the first matching row is used; break stops after it.
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex("name"));
            String pinyin = cursor.getString(cursor.getColumnIndex("pinyin"));
            String cityCode = cursor.getString(cursor.getColumnIndex("citycode"));
            String hskCityId = cursor.getString(cursor.getColumnIndex("hskcityid"));
            String lng = cursor.getString(cursor.getColumnIndex("lng"));
            String lat = cursor.getString(cursor.getColumnIndex("lat"));
            // The City takes the adCode argument rather than a value read from the row.
            city = new City(name, pinyin, cityCode, adCode, hskCityId, lng, lat);
            break;
        }
        if (city != null) {
            cursor.close();
            db.close();
            return city;
        }
        cursor.close();
        // 未找到时按上级城市编码（末两位为00）再查
        cursor = db.rawQuery("select * from city where adcode = ?",
                new String[]{adCode.substring(0, adCode.length() - 2) + "00"});
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex("name"));
            String pinyin = cursor.getString(cursor.getColumnIndex("pinyin"));
            String cityCode = cursor.getString(cursor.getColumnIndex("citycode"));
            String hskCityId = cursor.getString(cursor.getColumnIndex("hskcityid"));
            String lng = cursor.getString(cursor.getColumnIndex("lng"));
            String lat = cursor.getString(cursor.getColumnIndex("lat"));
            city = new City(name, pinyin, cityCode, adCode, hskCityId, lng, lat);
            break;
        }
        cursor.close();
        db.close();
        return city;
    }

    //根据拼音进行排序
    private class PinyinComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            City city1 = (City) o1;
            City city2 = (City) o2;
            return comparePinyin(city1, city2);
        }

        public int comparePinyin(City city1, City city2) {
            return city1.getPinyin().substring(0, 1).compareTo(city2.getPinyin().substring(0, 1));
        }
    }
}
