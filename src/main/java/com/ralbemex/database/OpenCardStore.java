/*
 * Keeps cards in opencardtable, each tagged with a savetype string, on the shared OpenHelper.
 * insertCard skips null cards and any cardid that is already stored, inserts the row, then calls
 * trimRecentCards, which reads the savetype "1" rows newest first and deletes all but six of them
 * through deleteCards. The query methods return OpenCardDetailData lists ordered by highest _id
 * first. None of these methods use the inherited executor, so every read and write runs on the
 * calling thread.
 */
package com.ralbemex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralbemex.data.OpenCardDetailData;
import com.ralbemex.util.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OpenCardStore extends LocalDatabase {

    private static OpenCardStore instance = null;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    protected OpenCardStore(Context context, Executor executor, SQLiteOpenHelper openHelper) {
        super(context, executor, openHelper);
    }

    /**
     * Synchronized so concurrent first calls build only one store; it keeps the application
     * context, not the context it was passed.
     */
    public static synchronized OpenCardStore getInstance(Context context) {
        if (instance == null) {
            ExecutorService loadExecutor = Executors.newSingleThreadExecutor(Executors.defaultThreadFactory());
            Context applicationContext = context.getApplicationContext();
            OpenHelper helper = OpenHelper.getInstance(applicationContext, "Ralbemex.db", 8, loadExecutor);
            instance = new OpenCardStore(applicationContext, loadExecutor, helper);
        }
        return instance;
    }

    /**
     * Returns the new row id as an int, or -1 when card is null or its cardid is already stored
     * under any savetype; insertOrThrow throws instead of returning -1 if SQLite rejects the row.
     */
    public int insertCard(OpenCardDetailData card, String savetype) {
        int result = -1;
        if (card != null && !exists(card)) {
            SQLiteDatabase db = openHelper.getWritableDatabase();
            ContentValues v = new ContentValues();

            v.put(OpenCardColumn.cardid.name(), card.getCardId());
            v.put(OpenCardColumn.bankid.name(), card.getBankId());
            v.put(OpenCardColumn.cardtitle.name(), card.getCardName());
            v.put(OpenCardColumn.cardpic.name(), card.getLogoUrl());
            v.put(OpenCardColumn.savetype.name(), savetype);

            result = (int) db.insertOrThrow("opencardtable", null, v);

            // Runs after every insert, whatever savetype was inserted, so savetype "1" never keeps
            // more than six rows.
            trimRecentCards();

        }
        return result;
    }

    /**
     * Deletes every row whose cardid matches one in datas, regardless of savetype; a list that
     * Utility.isListNotEmpty rejects leaves the table unchanged.
     */
    public synchronized void deleteCards(final List<OpenCardDetailData> datas) {
        if (Utility.isListNotEmpty(datas)) {
            StringBuilder sb = new StringBuilder();
            List<String> ids = new ArrayList<>();
            for (OpenCardDetailData data : datas) {
                sb.append("?,");
                ids.add(data.getCardId());
            }
            // Drops the trailing comma and wraps the marks, so three cards give "( ?,?,? )" with
            // their cardids bound in order; one mark per card keeps the marks and the bound array
            // the same length.
            String placeholders = "( " + sb.toString().substring(0, sb.toString().length() - 1) + " )";
            String where = OpenCardColumn.cardid.name() + " in " + placeholders;
            String sql = "delete from " + "opencardtable" + " where " + where;
            SQLiteDatabase db = openHelper.getReadableDatabase();
            db.execSQL(sql, ids.toArray());
        }
    }

    /**
     * True when at least one row has data's cardid, whatever its savetype; data itself must not be
     * null.
     */
    public boolean exists(OpenCardDetailData data) {
        SQLiteDatabase db = openHelper.getReadableDatabase();
        Cursor dataCursor = db.query("opencardtable", null, OpenCardColumn.cardid.name() + " = ? ", new String[]{data.getCardId()}, null, null, null);
        if (dataCursor != null) {
            try {
                if (dataCursor.moveToFirst()) {
                    return true;
                }
            } finally {
                dataCursor.close();
            }
        }
        return false;
    }

    /**
     * Returns every row of the given savetype, highest _id first, or an empty list when none
     * match; only cardid, bankid, cardtitle and cardpic are copied into each card.
     */
    public ArrayList<OpenCardDetailData> queryBySaveType(String savetype) {
        ArrayList<OpenCardDetailData> result = new ArrayList<OpenCardDetailData>();
        SQLiteDatabase db = openHelper.getReadableDatabase();
        String[] colums = {
                OpenCardColumn._id.name(), OpenCardColumn.cardid.name(), OpenCardColumn.bankid.name(), OpenCardColumn.cardtitle.name(), OpenCardColumn.cardpic.name()
        };
        String selection = OpenCardColumn.savetype.name() + " = ? ";
        String orderby = OpenCardColumn._id.name() + " desc ";
        Cursor cursor = db.query("opencardtable", colums, selection, new String[]{savetype}, null, null, orderby);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {

                    do {
                        OpenCardDetailData card = new OpenCardDetailData();
                        card.setCardId(cursor.getString(cursor.getColumnIndex(OpenCardColumn.cardid
                                .name())));
                        card.setBankId(cursor.getString(cursor.getColumnIndex(OpenCardColumn.bankid
                                .name())));
                        card.setCardName(cursor.getString(cursor.getColumnIndex(OpenCardColumn.cardtitle
                                .name())));
                        card.setLogoUrl(cursor.getString(cursor.getColumnIndex(OpenCardColumn.cardpic
                                .name())));
                        result.add(card);
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Same query as queryBySaveType, but stops copying after limit cards, so 5 matching rows with
     * limit 3 give 3 cards.
     */
    public ArrayList<OpenCardDetailData> queryBySaveTypeLimit(String savetype, int limit) {
        ArrayList<OpenCardDetailData> result = new ArrayList<OpenCardDetailData>();
        SQLiteDatabase db = openHelper.getReadableDatabase();
        String[] colums = {
                OpenCardColumn._id.name(), OpenCardColumn.cardid.name(), OpenCardColumn.bankid.name(), OpenCardColumn.cardtitle.name(), OpenCardColumn.cardpic.name()
        };
        String selection = OpenCardColumn.savetype.name() + " = ? ";
        String orderby = OpenCardColumn._id.name() + " desc ";
        Cursor cursor = db.query("opencardtable", colums, selection, new String[]{savetype}, null, null, orderby);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int count = 0;
                    // The first row is added before limit is checked, so a limit of 0 or less
                    // still returns one card whenever any row matches.
                    do {
                        OpenCardDetailData card = new OpenCardDetailData();
                        card.setCardId(cursor.getString(cursor.getColumnIndex(OpenCardColumn.cardid
                                .name())));
                        card.setBankId(cursor.getString(cursor.getColumnIndex(OpenCardColumn.bankid
                                .name())));
                        card.setCardName(cursor.getString(cursor.getColumnIndex(OpenCardColumn.cardtitle
                                .name())));
                        card.setLogoUrl(cursor.getString(cursor.getColumnIndex(OpenCardColumn.cardpic
                                .name())));
                        result.add(card);
                        count++;
                    } while (cursor.moveToNext() && count < limit);
                }
            } finally {
                cursor.close();
            }
        }
        return result;
    }


    public enum OpenCardColumn {
        _id, cardid, bankid, cardtitle, cardpic, savetype, temp
    }

    /**
     * Keeps the six highest-_id rows of savetype "1" (indexes 0 to 5) and deletes the rest; with
     * eight such rows, the two at indexes 6 and 7 are removed.
     */
    public void trimRecentCards() {
        List<OpenCardDetailData> all = queryBySaveType("1");

        List<OpenCardDetailData> delete = new ArrayList<>();

        for(int i = 0 ; i < all.size() ; i++){
            if(i > 5){
                delete.add(all.get(i));
            }
        }

        // deleteCards matches on cardid alone; because insertCard never adds a cardid that is
        // already present, this removes only the rows selected above.
        deleteCards(delete);
    }


}
