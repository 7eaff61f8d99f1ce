/*
 * Runnable that pairs a LocalDatabase with a DbTransaction so an Executor can run that transaction
 * against the owner's writable database.
 */
package com.ralbemex.database;

class DbWriteTask implements Runnable {

    final LocalDatabase owner;
    final DbTransaction callback;

    DbWriteTask(LocalDatabase owner, DbTransaction callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override public void run() {
        callback.runInTransaction(owner.openHelper.getWritableDatabase());
    }
}
