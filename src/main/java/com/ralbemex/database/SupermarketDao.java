/*
 * Keeps supermarket records (id, name, logo url) in supermarkettable of the shared "Ralbemex.db"
 * database. save is the path SupermarketCollectDao uses: it looks the id up with
 * findBySupermarketId and then calls either insert or update. Through save, an id gets a new row
 * only when no row with that id is found. update writes only non-empty fields, so blank input
 * never overwrites a stored name or logo.
 */
package com.ralbemex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.ralbemex.data.SupermarketData;

import java.text.SimpleDateFormat;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SupermarketDao extends LocalDatabase {

    /**
     * Created once inside the synchronized getInstance, so concurrent first calls build a single
     * instance.
     */
    private static SupermarketDao instance;

    public static enum SupermarketColumn {
        _id,
        supermarketid,
        supermarketName,
        supermarketLogo,
        temp,
    }

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    protected SupermarketDao(Context context, Executor executor, SQLiteOpenHelper openHelper) {
        super(context, executor, openHelper);
    }

    public static synchronized SupermarketDao getInstance(Context context){
        if(instance == null){
            ExecutorService service = Executors.newSingleThreadExecutor(Executors.defaultThreadFactory());
            Context appContext = context.getApplicationContext();
            SQLiteOpenHelper openHelper = OpenHelper.getInstance(appContext, "Ralbemex.db", 8, service);
            instance = new SupermarketDao(appContext, service, openHelper);
        }
        return instance;
    }

    /**
     * Inserts without checking for an existing row with the same supermarketid; save is what
     * performs that check. Returns -1 for null input, otherwise the row id narrowed to int.
     */
    public int insert(SupermarketData supermarketData){
        int insert_id = -1;
        if(null == supermarketData){
            return insert_id;
        }

        SQLiteDatabase database = openHelper.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put(SupermarketColumn.supermarketid.name(), supermarketData.getSupermarketId());
        values.put(SupermarketColumn.supermarketName.name(), supermarketData.getSupermarketName());
        values.put(SupermarketColumn.supermarketLogo.name(), supermarketData.getLogoUrl());

        insert_id = (int)database.insertOrThrow("supermarkettable", null, values);
        return insert_id;
    }

    /**
     * The result means two different things: a new row id after insert, or the count of rows
     * updated after update. An empty supermarketId makes findBySupermarketId return null, so that
     * case always goes to insert.
     */
    public int save(SupermarketData supermarketData){
        if(null == supermarketData){
            return -1;
        }
        SupermarketData findData = findBySupermarketId(supermarketData.getSupermarketId());
        if(null == findData){
            return insert(supermarketData);
        }else{
            return update(supermarketData);
        }
    }

    /**
     * Returns -1 for null input, otherwise the number of rows whose supermarketid matches. If both
     * name and logo are empty, values has no entries, and SQLiteDatabase.update rejects that with
     * IllegalArgumentException.
     */
    public synchronized int update(SupermarketData supermarketData){
        int update = -1;
        if(null == supermarketData){
            return update;
        }

        SQLiteDatabase database = openHelper.getReadableDatabase();
        ContentValues values = new ContentValues();
        if(!TextUtils.isEmpty(supermarketData.getSupermarketName())){
            values.put(SupermarketColumn.supermarketName.name(), supermarketData.getSupermarketName());
        }
        if(!TextUtils.isEmpty(supermarketData.getLogoUrl())){
            values.put(SupermarketColumn.supermarketLogo.name(), supermarketData.getLogoUrl());
        }

        // The id is turned into a String by concatenation, so a null id becomes the text "null" in
        // the WHERE argument.
        update = database.update("supermarkettable", values, SupermarketColumn.supermarketid.name()+"=?", new String[]{""+supermarketData.getSupermarketId()});
        return update;
    }

    /**
     * Returns null for an empty id or when no row matches. If several rows share the id, each pass
     * of the loop replaces the result, so the last row the cursor returns wins. _id is selected
     * but never read.
     */
    public SupermarketData findBySupermarketId(String supermarketId){
        SupermarketData supermarketData = null;
        if(TextUtils.isEmpty(supermarketId)){
            return supermarketData;
        }

        SQLiteDatabase database = openHelper.getReadableDatabase();
        Cursor cursor = database.query("supermarkettable", new String[]{
                SupermarketColumn._id.name(),
                SupermarketColumn.supermarketid.name(),
                SupermarketColumn.supermarketName.name(),
                SupermarketColumn.supermarketLogo.name(),
        }, SupermarketColumn.supermarketid.name()+"=?",new String[]{supermarketId},null,null,null);
        if(null != cursor){
            if(cursor.moveToFirst()){
                do{
                    supermarketData = new SupermarketData();
                    supermarketData.setSupermarketId(cursor.getString(cursor.getColumnIndex(SupermarketColumn.supermarketid.name())));
                    supermarketData.setSupermarketName(cursor.getString(cursor.getColumnIndex(SupermarketColumn.supermarketName.name())));
                    supermarketData.setLogoUrl(cursor.getString(cursor.getColumnIndex(SupermarketColumn.supermarketLogo.name())));
                }while(cursor.moveToNext());
            }
            cursor.close();
        }
        return supermarketData;
    }


}
