/*
 * Stores bank and credit card records in CardListTable of the shared Ralbemex.db. getInstance
 * lazily builds one instance with its own single-thread executor and OpenHelper, and each query
 * method is synchronized on that instance so calls run one at a time. insertCard first asks
 * hasCard whether the card id is already stored and skips duplicates; getAllCards maps each row
 * back into CardData, and deleteCard removes rows by card id.
 */
package com.ralbemex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.ralbemex.data.CardData;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 银行卡和信用卡数据库操作类
 *
 */

public class CardDao extends LocalDatabase {

    /**
     * Created lazily by getInstance and reused for the life of the process.
     */
    private static CardDao instance;

    protected CardDao(Context context, Executor executor, SQLiteOpenHelper openHelper) {
        super(context, executor, openHelper);
    }

    /**
     * Uses the application context so the instance does not hold on to a short-lived context such
     * as an Activity.
     */
    public static CardDao getInstance(Context context) {
        if (instance == null) {
            ExecutorService executor = Executors.newSingleThreadExecutor(Executors.defaultThreadFactory());
            Context appContext = context.getApplicationContext();
            // All DAOs open "Ralbemex.db" at version 8 through OpenHelper; keep the name and
            // version the same in each of them.
            OpenHelper openHelper = OpenHelper.getInstance(appContext, "Ralbemex.db", 8, executor);
            instance = new CardDao(appContext, executor, openHelper);
        }
        return instance;
    }

    /**
     * Returns the new row id cast to int, or -1 when card is null or a row with the same card id
     * exists; insertOrThrow throws SQLException instead of returning on a database error.
     */
    public synchronized int insertCard(CardData card) {
        int insertId = -1;
        // The duplicate check is by card id only, so two cards with equal ids but different
        // numbers count as one.
        if (card == null || hasCard(card)) {
            return insertId;
        }
        SQLiteDatabase db = openHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(CardColumn.cardid.name(), card.getId());
        values.put(CardColumn.bankid.name(), card.getBankId());
        values.put(CardColumn.bankname.name(), card.getBankName());
        values.put(CardColumn.logoid.name(), card.getLogoId());
        values.put(CardColumn.cardnum.name(), card.getCardNum());
        values.put(CardColumn.cardtype.name(), card.getCardType());
        // Column and getter names differ here, for example graceperiod holds getFreeDays and
        // paymentdays holds getLeftDays; getAllCards reads them back with the same pairing.
        values.put(CardColumn.graceperiod.name(), card.getFreeDays());
        values.put(CardColumn.paymentdays.name(), card.getLeftDays());
        values.put(CardColumn.balance.name(), card.getNeedPay());
        values.put(CardColumn.minpayment.name(), card.getMinPay());
        values.put(CardColumn.inobillamount.name(), card.getUnsettledBills());
        values.put(CardColumn.iavailablequota.name(), card.getLeftLimit());
        values.put(CardColumn.paymentduedate.name(), card.getBillDate());
        values.put(CardColumn.inmoney.name(), card.getInValue());
        values.put(CardColumn.outmoney.name(), card.getOutValue());
        values.put(CardColumn.allconsume.name(), card.getAllConsume());
        values.put(CardColumn.allbalance.name(), card.getLeftMoney());
        values.put(CardColumn.lastmsg.name(), card.getLastBill());
        values.put(CardColumn.iskeep.name(), card.getIsSavePwd());
        values.put(CardColumn.importtype.name(), card.getImportType());
        // _id and temp1 to temp3 are not set here.
        insertId = (int) db.insertOrThrow("CardListTable", null, values);
        return insertId;
    }

    /**
     * Null or empty ids are ignored; otherwise every row with that card id is deleted.
     */
    public synchronized void deleteCard(String cardId) {
        if (!TextUtils.isEmpty(cardId)) {
            SQLiteDatabase database = openHelper.getWritableDatabase();
            database.delete("CardListTable", CardColumn.cardid.name() + "=?", new String[]{cardId});
        }
    }

    /**
     * Each constant's name() is the column name used in SQL, so renaming a constant changes the
     * column read or written; the order of constants does not matter because columns are looked up
     * by name.
     */
    public enum CardColumn{
        _id, cardid, bankid, bankname, logoid, cardnum, cardtype, graceperiod, paymentdays, balance, minpayment, inobillamount,
        iavailablequota, paymentduedate, inmoney, outmoney, allconsume, allbalance, lastmsg, iskeep, importtype, temp1, temp2, temp3
    }

    /**
     * Counts rows matching the card id, and closes the cursor before returning.
     */
    public synchronized boolean hasCard(CardData cardData) {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        Cursor cursor = db.query("CardListTable", null, CardColumn.cardid.name() + "=?",
                new String[]{cardData.getId()}, null, null, null);
        // True when at least one row matches; a null cursor counts as no match.
        boolean has = cursor != null && cursor.getCount() > 0;
        if (cursor != null) {
            cursor.close();
        }
        return has;
    }

    /**
     * Returns an empty list when the table has no rows; rows come in the order the query returns
     * them, since no ORDER BY is given.
     */
    public synchronized ArrayList<CardData> getAllCards() {
        ArrayList<CardData> result = new ArrayList<CardData>();
        SQLiteDatabase db = openHelper.getWritableDatabase();
        Cursor cursor = db.query("CardListTable", null, null, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    CardData card = new CardData();
                    // getColumnIndex gives -1 for a name the table lacks, and reading index -1
                    // fails, so the enum names must match the table's columns.
                    card.setId(cursor.getString(cursor.getColumnIndex(CardColumn.cardid.name())));
                    card.setBankId(cursor.getString(cursor.getColumnIndex(CardColumn.bankid.name())));
                    card.setBankName(cursor.getString(cursor.getColumnIndex(CardColumn.bankname.name())));
                    // logoid is the only column read as an int; all others are read as strings.
                    card.setLogoId(cursor.getInt(cursor.getColumnIndex(CardColumn.logoid.name())));
                    card.setCardNum(cursor.getString(cursor.getColumnIndex(CardColumn.cardnum.name())));
                    card.setCardType(cursor.getString(cursor.getColumnIndex(CardColumn.cardtype.name())));
                    card.setFreeDays(cursor.getString(cursor.getColumnIndex(CardColumn.graceperiod.name())));
                    card.setLeftDays(cursor.getString(cursor.getColumnIndex(CardColumn.paymentdays.name())));
                    card.setNeedPay(cursor.getString(cursor.getColumnIndex(CardColumn.balance.name())));
                    card.setMinPay(cursor.getString(cursor.getColumnIndex(CardColumn.minpayment.name())));
                    card.setUnsettledBills(cursor.getString(cursor.getColumnIndex(CardColumn.inobillamount.name())));
                    card.setLeftLimit(cursor.getString(cursor.getColumnIndex(CardColumn.iavailablequota.name())));
                    card.setBillDate(cursor.getString(cursor.getColumnIndex(CardColumn.paymentduedate.name())));
                    card.setInValue(cursor.getString(cursor.getColumnIndex(CardColumn.inmoney.name())));
                    card.setOutValue(cursor.getString(cursor.getColumnIndex(CardColumn.outmoney.name())));
                    card.setAllConsume(cursor.getString(cursor.getColumnIndex(CardColumn.allconsume.name())));
                    card.setLeftMoney(cursor.getString(cursor.getColumnIndex(CardColumn.allbalance.name())));
                    card.setLastBill(cursor.getString(cursor.getColumnIndex(CardColumn.lastmsg.name())));
                    card.setIsSavePwd(cursor.getString(cursor.getColumnIndex(CardColumn.iskeep.name())));
                    card.setImportType(cursor.getString(cursor.getColumnIndex(CardColumn.importtype.name())));
                    result.add(card);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return result;
    }
}
