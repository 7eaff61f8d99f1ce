/*
 * Replaces the cached row for one key: the delete removes any earlier entry, then the insert
 * writes the prepared values, so repeated saves leave one row per key.
 */
package com.ralbemex.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.ralbemex.data.ContentCache;

class CacheWriteTask extends DbTransaction {
    final ContentCacheDao owner;
    final String key;
    final ContentValues values;

    CacheWriteTask(ContentCacheDao owner, String key, ContentValues values) {
        super();
        this.owner = owner;
        this.key = key;
        this.values = values;
    }

    @Override
    protected boolean onTransaction(SQLiteDatabase db) {
        db.delete(ContentCache.TABLE_NAME, "key =?",
                new String[]{key});
        // Reports success when the insert yields a row id.
        return (db.insertOrThrow(ContentCache.TABLE_NAME, null, values) != -1L);
    }
}
