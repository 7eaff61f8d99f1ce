/*
 * Deletes every voucherquicktable row whose type column equals the given type, with the type
 * passed as a bound argument, and reports true only when at least one row went.
 */
package com.ralbemex.database;

import android.database.sqlite.SQLiteDatabase;

class DeleteByTypeTask extends DbTransaction {
    final QuickEnterDao dao;
    final String type;

    DeleteByTypeTask(QuickEnterDao quickEnterDao, String quickEnterType) {
        dao = quickEnterDao;
        type = quickEnterType;
    }

    @Override
    protected boolean onTransaction(SQLiteDatabase tx) {
        return tx.delete("voucherquicktable", QuickEnterDao.QuickEnterColumn.type.name() + " = ?", new String[]{type}) > 0;
    }
}
