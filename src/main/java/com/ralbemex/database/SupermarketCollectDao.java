/*
 * Keeps collected supermarket posters in supermarketcollecttable, storing start, end and creation
 * times as "yyyy-MM-dd HH:mm:ss" text that SQLite's datetime() can compare. insert also saves the
 * poster's supermarket through SupermarketDao. getCollectedSupermarkets reads every collect back
 * and groups the collects under the supermarket records from that DAO. deleteExpired and
 * getExpiredCollects both compare endDate against the current time formatted the same way.
 * getInstance must run before insert or getCollectedSupermarkets, because it is the only place
 * that assigns the static supermarketDao.
 */
package com.ralbemex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralbemex.data.SupermarketCollectData;
import com.ralbemex.data.SupermarketData;
import com.ralbemex.util.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SupermarketCollectDao extends LocalDatabase {

    private static SupermarketCollectDao instance;
    /**
     * Static and assigned only inside getInstance, together with the instance; insert and
     * getCollectedSupermarkets depend on it.
     */
    private static SupermarketDao supermarketDao;

    public static enum CollectColumn {
        _id,
        imageid,
        supermarketid,
        posterid,
        imgurl,
        startDate,
        endDate,
        createDate,
        temp,
    }

    /**
     * The same pattern formats values on write and parses them on read, and its text is what
     * datetime() in the SQL receives.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    protected SupermarketCollectDao(Context context, Executor executor, SQLiteOpenHelper openHelper) {
        super(context, executor, openHelper);
    }

    /**
     * Built once from the application context, so the singleton does not hold on to an activity.
     * Shares the "Ralbemex.db" file, version 8, with the other DAOs, and also sets up the
     * SupermarketDao that insert and getCollectedSupermarkets use.
     */
    public static synchronized SupermarketCollectDao getInstance(Context context){
        if(instance == null){
            ExecutorService service = Executors.newSingleThreadExecutor(Executors.defaultThreadFactory());
            Context appContext = context.getApplicationContext();
            SQLiteOpenHelper openHelper = OpenHelper.getInstance(appContext, "Ralbemex.db", 8, service);
            instance = new SupermarketCollectDao(appContext, service, openHelper);
            supermarketDao = SupermarketDao.getInstance(appContext);
        }
        return instance;
    }

    /**
     * Returns -1 for null input. Otherwise getStartDate and getEndDate must be non-null, because
     * format is applied to them directly.
     */
    public int insert(SupermarketCollectData supermarketCollectData){
        int insert_id = -1;
        if(null == supermarketCollectData){
            return insert_id;
        }

        SQLiteDatabase database = openHelper.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put(CollectColumn.imageid.name(), supermarketCollectData.getImageid());
        values.put(CollectColumn.supermarketid.name(), supermarketCollectData.getSupermarketid());
        values.put(CollectColumn.posterid.name(), supermarketCollectData.getPosterid());
        values.put(CollectColumn.imgurl.name(), supermarketCollectData.getImgurl());
        values.put(CollectColumn.startDate.name(), dateFormat.format(supermarketCollectData.getStartDate()));
        values.put(CollectColumn.endDate.name(), dateFormat.format(supermarketCollectData.getEndDate()));
        // The creation time is always the moment of insertion, not a value taken from the input.
        values.put(CollectColumn.createDate.name(), dateFormat.format(new Date(System.currentTimeMillis())));

        //每次收藏添加海报时尝试保存商超信息
        SupermarketData supermarketData = new SupermarketData();
        supermarketData.setSupermarketId(supermarketCollectData.getSupermarketid());
        supermarketData.setSupermarketName(supermarketCollectData.getSupermarketName());
        supermarketData.setLogoUrl(supermarketCollectData.getSupermarketLogo());
        // save inserts a supermarket row or updates the existing one with the same id. It runs
        // before the collect row is written, so if insertOrThrow then fails, the supermarket
        // change stays.
        supermarketDao.save(supermarketData);

        // Narrowed to int, and insertOrThrow throws SQLException on failure rather than returning
        // -1.
        insert_id = (int)database.insertOrThrow("supermarketcollecttable", null, values);
        return insert_id;
    }

    /**
     * A negative id returns -1 without a query; otherwise the result is the number of rows
     * deleted, 0 when no _id matches.
     */
    public synchronized int deleteById(int id){
        int delete_num = -1;
        if(id < 0){
            return delete_num;
        }
        SQLiteDatabase database = openHelper.getReadableDatabase();
        delete_num = database.delete("supermarketcollecttable", CollectColumn._id.name()+"=?", new String[]{""+id});
        return delete_num;
    }

    /**
     * Removes rows whose endDate is earlier than now. Both sides go through datetime(), so text
     * that SQLite cannot read becomes NULL, the comparison is not true, and such rows are kept.
     */
    public synchronized void deleteExpired(){
        SQLiteDatabase database = openHelper.getWritableDatabase();
        database.execSQL("delete from supermarketcollecttable where datetime("+CollectColumn.endDate.name()+")"+" < datetime('"+dateFormat.format(new Date(System.currentTimeMillis()))+"')");
    }

    /**
     * Returns the rows that deleteExpired would remove, using the same cutoff of now. select *
     * puts every column in the cursor, and the query has no ORDER BY, so the row order is whatever
     * SQLite returns.
     */
    public ArrayList<SupermarketCollectData> getExpiredCollects(){
        ArrayList<SupermarketCollectData> collects = new ArrayList<SupermarketCollectData>();
        SQLiteDatabase database = openHelper.getReadableDatabase();
        String[] columns = {
                CollectColumn._id.name(),
                CollectColumn.imageid.name(),
                CollectColumn.supermarketid.name(),
                CollectColumn.posterid.name(),
                CollectColumn.imgurl.name(),
                CollectColumn.startDate.name(),
                CollectColumn.createDate.name(),
                CollectColumn.endDate.name()
        };
        String orderBy = "datetime("+CollectColumn.createDate.name()+")"+" desc";
        String endDate = "datetime('"+dateFormat.format(new Date(System.currentTimeMillis()))+"'"+")";

        String selectSql = "select * from supermarketcollecttable where datetime("+CollectColumn.endDate.name()+")< "+"datetime('"+dateFormat.format(new Date(System.currentTimeMillis()))+"'"+")";
        Cursor cursor = database.rawQuery(selectSql, null);
        if(null != cursor){
            if(cursor.moveToFirst()){
                do{
                    SupermarketCollectData collectData = new SupermarketCollectData();
                    collectData.set_id(cursor.getInt(cursor.getColumnIndex(CollectColumn._id.name())));
                    collectData.setImageid(cursor.getString(cursor.getColumnIndex(CollectColumn.imageid.name())));
                    collectData.setSupermarketid(cursor.getString(cursor.getColumnIndex(CollectColumn.supermarketid.name())));
                    collectData.setPosterid(cursor.getString(cursor.getColumnIndex(CollectColumn.posterid.name())));
                    collectData.setPosterid(cursor.getString(cursor.getColumnIndex(CollectColumn.posterid.name())));
                    collectData.setImgurl(cursor.getString(cursor.getColumnIndex(CollectColumn.imgurl.name())));
                    // On a ParseException the row is still added, with the dates set before the
                    // failure kept and the rest left unset. For example, if the endDate text
                    // fails, startDate is set while endDate and createDate stay unset.
                    try {
                        collectData.setStartDate(dateFormat.parse(cursor.getString(cursor.getColumnIndex(CollectColumn.startDate.name()))));
                        collectData.setEndDate(dateFormat.parse(cursor.getString(cursor.getColumnIndex(CollectColumn.endDate.name()))));
                        collectData.setCreateDate(dateFormat.parse(cursor.getString(cursor.getColumnIndex(CollectColumn.createDate.name()))));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    collects.add(collectData);
                }while(cursor.moveToNext());
            }
            cursor.close();
        }
        return collects;
    }

    /**
     * Reads every row, newest createDate first, with the same row mapping as getExpiredCollects.
     * An empty table gives an empty list, not null.
     */
    public ArrayList<SupermarketCollectData> getAllCollects(){
        ArrayList<SupermarketCollectData> collects = new ArrayList<SupermarketCollectData>();
        SQLiteDatabase database = openHelper.getReadableDatabase();
        String[] columns = {
                CollectColumn._id.name(),
                CollectColumn.imageid.name(),
                CollectColumn.supermarketid.name(),
                CollectColumn.posterid.name(),
                CollectColumn.imgurl.name(),
                CollectColumn.startDate.name(),
                CollectColumn.createDate.name(),
                CollectColumn.endDate.name()
        };
        String orderBy = "datetime("+CollectColumn.createDate.name()+")"+" desc";
        Cursor cursor = database.query("supermarketcollecttable", columns, null, null, null, null, orderBy);
        if(null != cursor){
            if(cursor.moveToFirst()){
                do{
                    SupermarketCollectData collectData = new SupermarketCollectData();
                    collectData.set_id(cursor.getInt(cursor.getColumnIndex(CollectColumn._id.name())));
                    collectData.setImageid(cursor.getString(cursor.getColumnIndex(CollectColumn.imageid.name())));
                    collectData.setSupermarketid(cursor.getString(cursor.getColumnIndex(CollectColumn.supermarketid.name())));
                    collectData.setPosterid(cursor.getString(cursor.getColumnIndex(CollectColumn.posterid.name())));
                    collectData.setPosterid(cursor.getString(cursor.getColumnIndex(CollectColumn.posterid.name())));
                    collectData.setImgurl(cursor.getString(cursor.getColumnIndex(CollectColumn.imgurl.name())));
                    try {
                        collectData.setStartDate(dateFormat.parse(cursor.getString(cursor.getColumnIndex(CollectColumn.startDate.name()))));
                        collectData.setEndDate(dateFormat.parse(cursor.getString(cursor.getColumnIndex(CollectColumn.endDate.name()))));
                        collectData.setCreateDate(dateFormat.parse(cursor.getString(cursor.getColumnIndex(CollectColumn.createDate.name()))));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    collects.add(collectData);
                }while(cursor.moveToNext());
            }
            cursor.close();
        }
        return collects;
    }

    /**
     * Groups collects by supermarket id, in order of first appearance. Because getAllCollects
     * sorts newest first, supermarkets are ordered by their newest collect. For example, collects
     * A(s1), B(s2), C(s1) give the map s1:[A,C] and s2:[B], and the list holds the s1 record, then
     * the s2 record.
     */
    public ArrayList<SupermarketData> getCollectedSupermarkets(){
        ArrayList<SupermarketCollectData> collects = getAllCollects();
        Map<String,ArrayList<SupermarketCollectData>> cacheMap = new HashMap<String, ArrayList<SupermarketCollectData>>();
        ArrayList<SupermarketData> supermarkets = new ArrayList<SupermarketData>();
        for(SupermarketCollectData collect : collects){
            ArrayList<SupermarketCollectData> shopCollects = cacheMap.get(collect.getSupermarketid());
            // Every list put in the map already holds one collect, so the else branch runs exactly
            // once per distinct supermarket id, and only then is SupermarketDao queried.
            if(shopCollects != null && shopCollects.size() > 0){
                shopCollects.add(collect);
            }else{
                shopCollects = new ArrayList<SupermarketCollectData>();
                shopCollects.add(collect);
                cacheMap.put(collect.getSupermarketid(), shopCollects);
                SupermarketData supermarket = supermarketDao.findBySupermarketId(collect.getSupermarketid());
                supermarkets.add(supermarket);
            }
        }
        // Second pass: attaches each record's list. The record's id came from a row matched with
        // supermarketid equal to the map key, so the lookup finds that list.
        for(SupermarketData supermarketData : supermarkets){
            ArrayList<SupermarketCollectData> shopCollects = cacheMap.get(supermarketData.getSupermarketId());
            supermarketData.setCollectDataList(shopCollects);
        }
        return supermarkets;
    }

    /**
     * Counts by loading and parsing the whole table through getAllCollects, and returns 0 when
     * Utility.isListNotEmpty rejects the list.
     */
    public int getCollectCount(){
        ArrayList<SupermarketCollectData> collects = getAllCollects();
        if(Utility.isListNotEmpty(collects)){
            return collects.size();
        }else{
            return 0;
        }
    }

}
