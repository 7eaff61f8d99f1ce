/*
 * Template for one SQLite transaction: runInTransaction begins it, commits only when onTransaction
 * returns true, and always ends it, rolling back on false or on an exception.
 */
package com.ralbemex.database;

import android.database.sqlite.SQLiteDatabase;

public abstract class DbTransaction {

    public DbTransaction() {
    }

    public void runInTransaction(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            if (onTransaction(db)) {
                db.setTransactionSuccessful();
            }
        }finally {
            db.endTransaction();
        }
    }

    protected abstract boolean onTransaction(SQLiteDatabase db);

}
