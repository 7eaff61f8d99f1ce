/*
 * Lazily built singleton store on the shared database, created with its own single-thread executor
 * and the process-wide OpenHelper; NewBannerColumn's constant names become the newbannertable
 * column names.
 */
package com.ralbemex.database;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NewBannerStore extends LocalDatabase {

    private static NewBannerStore instance;

    protected NewBannerStore(Context context, Executor executor, SQLiteOpenHelper openHelper) {
        super(context, executor, openHelper);
    }

    public static NewBannerStore getInstance(Context mContext) {
        if (instance == null) {
            ExecutorService loadExecutor = Executors.newSingleThreadExecutor(Executors.defaultThreadFactory());
            Context applicationContext = mContext.getApplicationContext();
            // Version 8 lets onUpgrade run every step up to case 7.
            OpenHelper helper = OpenHelper.getInstance(applicationContext, "Ralbemex.db", 8, loadExecutor);
            instance = new NewBannerStore(applicationContext, loadExecutor, helper);
        }
        return instance;
    }


    public enum NewBannerColumn{
		_id,ver,type,src,target,title,temp
	}
}
