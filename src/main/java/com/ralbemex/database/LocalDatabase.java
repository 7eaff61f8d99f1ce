/*
 * Base for the app's SQLite stores, plus the one schema they all share. Each subclass passes in an
 * Executor and the OpenHelper. executeTask wraps a DbTransaction in a DbWriteTask and hands it to
 * that executor, which opens the writable database and runs the transaction on its own thread.
 * OpenHelper is a process-wide singleton, so every store built through it works on the same
 * database file. The static builders at the bottom each emit one CREATE TABLE statement; onCreate
 * runs all of them for a new file, while onUpgrade runs only those that belong to versions after
 * the file's old one.
 */
package com.ralbemex.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.Closeable;
import java.util.concurrent.Executor;

public abstract class LocalDatabase implements Closeable {

    /**
     * Runs queued write tasks; the stores in this package each pass a single-thread executor, so
     * one store's tasks run one after another in submission order.
     */
    protected final Executor executor;
    /**
     * Source of readable and writable connections for the subclasses and for DbWriteTask, which
     * reaches this protected field through package access.
     */
    protected final SQLiteOpenHelper openHelper;

    /**
     * Static, so it holds whatever context the most recently constructed store passed in; the
     * stores shown pass the application context, not an activity.
     */
    protected static Context applicationContext;

    protected LocalDatabase(Context context,Executor executor, SQLiteOpenHelper openHelper) {
        applicationContext = context;
        this.executor = executor;
        this.openHelper = openHelper;
    }

    /**
     * Returns at once: the callback's onTransaction runs later on the executor's thread, inside a
     * transaction on the writable database, and its boolean only chooses commit or rollback
     * because nothing is handed back to the caller here.
     */
    protected void executeTask(DbTransaction callback) {
        executor.execute(new DbWriteTask(this, callback));
    }

    @Override
    public void close() {
        // The helper is shared by every store that getInstance builds, so this closes the
        // connection they all use; their next getReadableDatabase or getWritableDatabase call
        // opens it again.
        openHelper.close();
    }




    /**
     * One SQLiteOpenHelper for the whole process: the first getInstance call fixes the file name
     * and version, and later calls get that same object whatever arguments they pass.
     */
    public final static class OpenHelper extends SQLiteOpenHelper {

        /**
         * Created lazily inside the synchronized getInstance and never reset afterwards.
         */
        private static OpenHelper instance = null;

        /**
         * Path of the open database file, refreshed by onOpen each time a connection is opened.
         */
        private String dbPath;

        /**
         * Private, so getInstance is the only way to build one; the null CursorFactory gives
         * queries the default cursor type.
         */
        private OpenHelper(Context context, String name, int version, Executor loadExecutore) {
            super(context, name, null, version);
        }

        /**
         * Synchronized on the class so two threads racing on the first call cannot create two
         * helpers for the same file.
         */
        public static synchronized OpenHelper getInstance(Context context, String name,
                                                          int version, Executor loadExecutore){
            if(instance == null){
                instance = new OpenHelper(context,name,version,loadExecutore);
            }
            return instance;
        }
        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
            // Runs after the framework's own onOpen, so the path is captured only once the
            // database is fully open.
            dbPath = db.getPath();
        }
        /**
         * 创建表
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            long curr=System.currentTimeMillis();

            // Runs only when the file does not exist yet and builds the whole current schema at
            // once, so a fresh install never passes through onUpgrade; all twelve tables are
            // created inside this one transaction.
            db.beginTransaction();
            createBannerTable(db);
            createCityAreaTable(db);
            createCollectTable(db);
            createArticleHistoryTable(db);
            createCityListTable(db);
            createCardListTable(db);
            createNewBannerTable(db);
            createVoucherTable(db);
            createSupermarketCollectTable(db);
            createSupermarketTable(db);
            createOpenCardTable(db);
            createApplyCardRecordTable(db);
            // This must come before endTransaction, or endTransaction rolls back every table
            // created above.
            db.setTransactionSuccessful();
            db.endTransaction();
        }

        /**
         * Applies one step per version being passed, where step i takes the schema from version i
         * to i+1. For example, oldVersion 3 and newVersion 8 run steps 3 to 7, which add
         * newbannertable, voucherquicktable, the two supermarket tables, opencardtable and
         * applycardrecordtable, in that order.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            int start = oldVersion ;
            for (int i = start; i < newVersion; i++) {
                // A version with no matching case, such as 0 or any value from 8 upward, adds
                // nothing.
                switch (i) {
                    case 1:
                        createArticleHistoryTable(db);
                        // createCityListTable uses a plain CREATE TABLE, so this step throws if
                        // citylisttable already exists.
                        createCityListTable(db);
                        break;
                    case 2:
                        // CardListTable is also created without IF NOT EXISTS, so this step throws
                        // if the table is already present.
                        createCardListTable(db);
                        break;
                    case 3:
                        createNewBannerTable(db);
                        break;
                    case 4:
                        createVoucherTable(db);
                        break;
                    case 5:
                        createSupermarketCollectTable(db);
                        createSupermarketTable(db);
                        break;
                    case 6:
                        createOpenCardTable(db);
                        break;
                    case 7:
                        createApplyCardRecordTable(db);
                        break;
                }
            }
        }
    }


    /**
     * A plain CREATE TABLE with no IF NOT EXISTS makes execSQL throw an SQLException if banner
     * already exists; only onCreate calls this.
     */
    private static void createBannerTable(SQLiteDatabase db){
        db.execSQL(bannerTableSql());
    }
    /**
     * Column names are the BannerDao.BannerColumn constant names, so renaming a constant changes
     * the column only in newly created files, while existing files keep the old name.
     */
    private static String bannerTableSql(){
        StringBuilder b=new StringBuilder();
        b.append("CREATE TABLE banner(");
        // Declaring _id as INTEGER PRIMARY KEY makes it an alias of SQLite's rowid, so an insert
        // without _id gets the next row id automatically.
        b.append("_id").append(" INTEGER PRIMARY KEY,");
        b.append(BannerDao.BannerColumn.bannerurl.name()).append(" TEXT,");
        // The last column also closes the parenthesis, so any new column has to be appended before
        // this suffix.
        b.append(BannerDao.BannerColumn.bannerimg.name()).append(" BLOB DEFAULT NULL)");
        return b.toString();
    }

    /**
     * Called only from onCreate; this plain CREATE TABLE throws if cityareatable already exists.
     */
    private static void createCityAreaTable(SQLiteDatabase db){
        db.execSQL(cityAreaTableSql());
    }
    private static String cityAreaTableSql(){
        StringBuilder b=new StringBuilder();
        b.append("CREATE TABLE cityareatable(");
        b.append("_id").append(" INTEGER PRIMARY KEY,");
        b.append(CityAreaDao.CityAreaColumn.areaid.name()).append(" TEXT,");
        b.append(CityAreaDao.CityAreaColumn.name.name()).append(" TEXT,");
        b.append(CityAreaDao.CityAreaColumn.parentid.name()).append(" TEXT,");
        b.append(CityAreaDao.CityAreaColumn.adcode.name()).append(" TEXT,");
        // lat and lng are TEXT columns, so comparing or sorting them in SQL compares strings, not
        // numbers.
        b.append(CityAreaDao.CityAreaColumn.lat.name()).append(" TEXT,");
        b.append(CityAreaDao.CityAreaColumn.lng.name()).append(" TEXT)");
        return b.toString();
    }

    /**
     * Called only from onCreate; this plain CREATE TABLE throws if collecttable already exists.
     */
    private static void createCollectTable(SQLiteDatabase db){
        db.execSQL(collectTableSql());
    }
    private static String collectTableSql(){
        StringBuilder b=new StringBuilder();
        b.append("CREATE TABLE collecttable(");
        b.append("_id").append(" INTEGER PRIMARY KEY,");
        b.append(CollectDao.CollectColumn.storeid.name()).append(" TEXT,");
        b.append(CollectDao.CollectColumn.name.name()).append(" TEXT,");
        b.append(CollectDao.CollectColumn.logo.name()).append(" TEXT,");
        b.append(CollectDao.CollectColumn.banklist.name()).append(" TEXT,");
        b.append(CollectDao.CollectColumn.content.name()).append(" TEXT,");
        b.append(CollectDao.CollectColumn.saletype.name()).append(" TEXT,");
        b.append(CollectDao.CollectColumn.temp1.name()).append(" TEXT,");
        b.append(CollectDao.CollectColumn.temp2.name()).append(" TEXT,");
        b.append(CollectDao.CollectColumn.endTime.name()).append(" TEXT)");
        return b.toString();
    }

    /**
     * Reached from onCreate and from upgrade step 1; IF NOT EXISTS makes a second run leave the
     * existing table untouched.
     */
    private static void createArticleHistoryTable(SQLiteDatabase db){
        db.execSQL(articleHistoryTableSql());
    }
    private static String articleHistoryTableSql(){
        StringBuilder b=new StringBuilder();
        b.append("create table if not exists articlehistorytable(");
        b.append("_id").append(" integer primary key,");
        b.append(ArticleHistoryDao.ArticleHistoryColumn.articleid.name()).append(" text,");
        // read and type are appended as enum values, not through name(), so their toString text
        // becomes the column name; read defaults to 0 when an insert omits it.
        b.append(ArticleHistoryDao.ArticleHistoryColumn.read).append(" integer default 0,");
        b.append(ArticleHistoryDao.ArticleHistoryColumn.type).append(" integer");
        b.append(")");
        return b.toString();
    }
    /**
     * Reached from onCreate and from upgrade step 1.
     */
    private static void createCityListTable(SQLiteDatabase db){
        db.execSQL(cityListTableSql());
    }
    private static String cityListTableSql(){
        StringBuilder b=new StringBuilder();
        b.append("CREATE TABLE citylisttable(");
        b.append("_id").append(" INTEGER PRIMARY KEY,");
        b.append(AreaGpsDao.AreaGpsColumn.areaid.name()).append(" TEXT,");
        b.append(AreaGpsDao.AreaGpsColumn.name.name()).append(" TEXT,");
        b.append(AreaGpsDao.AreaGpsColumn.gps.name()).append(" TEXT,");
        b.append(AreaGpsDao.AreaGpsColumn.temp.name()).append(" TEXT)");
        return b.toString();
    }


    private static void createCardListTable(SQLiteDatabase db) {
        db.execSQL(cardListTableSql());
    }

    private static String cardListTableSql() {
        StringBuilder b = new StringBuilder();
        // SQLite matches table names case-insensitively, so queries may refer to this mixed-case
        // name as cardlisttable too.
        b.append("CREATE TABLE CardListTable(");
        b.append("_id").append(" INTEGER PRIMARY KEY,");
        b.append(CardDao.CardColumn.cardid.name()).append(" TEXT,");
        b.append(CardDao.CardColumn.bankid.name()).append(" TEXT,");
        b.append(CardDao.CardColumn.bankname.name()).append(" TEXT,");
        // logoid is this table's only INTEGER column; every other field, including the amounts and
        // dates, is stored as TEXT.
        b.append(CardDao.CardColumn.logoid.name()).append(" INTEGER,");
        b.append(CardDao.CardColumn.cardnum.name()).append(" TEXT,");
        b.append(CardDao.CardColumn.cardtype.name()).append(" TEXT,");
        b.append(CardDao.CardColumn.graceperiod.name()).append(" TEXT,");
        b.append(CardDao.CardColumn.paymentdays.name()).append(" TEXT,");
        b.append(CardDao.CardColumn.balance.name()).append(" TEXT,");
        b.append(CardDao.CardColumn.minpayment.name()).append(" TEXT,");
        b.append(CardDao.CardColumn.inobillamount.name()).append(" TEXT,");
        b.append(CardDao.CardColumn.iavailablequota.name()).append(" TEXT,");
        b.append(CardDao.CardColumn.paymentduedate.name()).append(" TEXT,");
        b.append(CardDao.CardColumn.inmoney.name()).append(" TEXT,");
        b.append(CardDao.CardColumn.outmoney.name()).append(" TEXT,");
        b.append(CardDao.CardColumn.allconsume.name()).append(" TEXT,");
        b.append(CardDao.CardColumn.allbalance.name()).append(" TEXT,");
        b.append(CardDao.CardColumn.lastmsg.name()).append(" TEXT,");
        b.append(CardDao.CardColumn.iskeep.name()).append(" TEXT,");
        b.append(CardDao.CardColumn.importtype.name()).append(" TEXT,");
        b.append(CardDao.CardColumn.temp1.name()).append(" TEXT,");
        b.append(CardDao.CardColumn.temp2.name()).append(" TEXT,");
        b.append(CardDao.CardColumn.temp3.name()).append(" TEXT)");
        return b.toString();
    }

    /**
     * Reached from onCreate and from upgrade step 3; IF NOT EXISTS keeps a repeat run harmless.
     */
    private static void createNewBannerTable(SQLiteDatabase db) {
        db.execSQL(newBannerTableSql());
    }

    private static String newBannerTableSql(){
        StringBuilder b = new StringBuilder();
        b.append("CREATE TABLE IF NOT EXISTS newbannertable(");
        b.append("_id").append(" INTEGER PRIMARY KEY,");
        // Columns come from NewBannerStore.NewBannerColumn, whose _id constant matches the key
        // declared above.
        b.append(NewBannerStore.NewBannerColumn.ver.name()).append(" INTEGER,");
        b.append(NewBannerStore.NewBannerColumn.type.name()).append(" TEXT,");
        b.append(NewBannerStore.NewBannerColumn.src.name()).append(" TEXT,");
        b.append(NewBannerStore.NewBannerColumn.target.name()).append(" TEXT,");
        b.append(NewBannerStore.NewBannerColumn.title.name()).append(" TEXT,");
        b.append(NewBannerStore.NewBannerColumn.temp.name()).append(" TEXT)");
        return b.toString();
    }

    /**
     * Reached from onCreate and from upgrade step 4; this builds voucherquicktable from
     * QuickEnterDao's column names.
     */
    private static void createVoucherTable(SQLiteDatabase db) {
        db.execSQL(voucherTableSql());
    }

    private static String voucherTableSql(){
        StringBuilder b = new StringBuilder();
        b.append("CREATE TABLE IF NOT EXISTS voucherquicktable(");
        b.append("_id").append(" INTEGER PRIMARY KEY,");
        b.append(QuickEnterDao.QuickEnterColumn.type.name()).append(" TEXT,");
        b.append(QuickEnterDao.QuickEnterColumn.imgurl.name()).append(" TEXT,");
        b.append(QuickEnterDao.QuickEnterColumn.target.name()).append(" TEXT,");
        b.append(QuickEnterDao.QuickEnterColumn.title.name()).append(" TEXT,");
        b.append(QuickEnterDao.QuickEnterColumn.subtitle.name()).append(" TEXT,");
        b.append(QuickEnterDao.QuickEnterColumn.temp.name()).append(" TEXT)");
        return b.toString();
    }



    /**
     * Reached from onCreate and from upgrade step 5, which creates this table together with
     * supermarkettable.
     */
    private static void createSupermarketCollectTable(SQLiteDatabase db) {
        db.execSQL(supermarketCollectTableSql());
    }

    private static String supermarketCollectTableSql(){
        StringBuilder b = new StringBuilder();
        b.append("CREATE TABLE IF NOT EXISTS supermarketcollecttable(");
        b.append("_id").append(" INTEGER PRIMARY KEY,");
        b.append(SupermarketCollectDao.CollectColumn.imageid.name()).append(" TEXT,");
        b.append(SupermarketCollectDao.CollectColumn.supermarketid.name()).append(" TEXT,");
        b.append(SupermarketCollectDao.CollectColumn.posterid.name()).append(" TEXT,");
        b.append(SupermarketCollectDao.CollectColumn.imgurl.name()).append(" TEXT,");
        b.append(SupermarketCollectDao.CollectColumn.startDate.name()).append(" TEXT,");
        b.append(SupermarketCollectDao.CollectColumn.endDate.name()).append(" TEXT,");
        b.append(SupermarketCollectDao.CollectColumn.createDate.name()).append(" TEXT,");
        b.append(SupermarketCollectDao.CollectColumn.temp.name()).append(" TEXT)");
        return b.toString();
    }

    private static void createSupermarketTable(SQLiteDatabase db) {
        db.execSQL(supermarketTableSql());
    }

    private static String supermarketTableSql(){
        StringBuilder b = new StringBuilder();
        b.append("CREATE TABLE IF NOT EXISTS supermarkettable(");
        b.append("_id").append(" INTEGER PRIMARY KEY,");
        b.append(SupermarketDao.SupermarketColumn.supermarketid.name()).append(" TEXT,");
        b.append(SupermarketDao.SupermarketColumn.supermarketName.name()).append(" TEXT,");
        b.append(SupermarketDao.SupermarketColumn.supermarketLogo.name()).append(" TEXT,");
        b.append(SupermarketDao.SupermarketColumn.temp.name()).append(" TEXT)");
        return b.toString();
    }

    /**
     * Reached from onCreate and from upgrade step 6; OpenCardStore reads and writes this table.
     */
    private static void createOpenCardTable(SQLiteDatabase db) {
        db.execSQL(openCardTableSql());
    }

    /**
     * Reached from onCreate and from upgrade step 7, the highest case, which matches the version 8
     * that the stores pass in.
     */
    private static void createApplyCardRecordTable(SQLiteDatabase db) {
        db.execSQL(applyCardRecordTableSql());
    }

    private static String openCardTableSql(){
        StringBuilder b = new StringBuilder();
        // The columns match OpenCardStore.OpenCardColumn one to one, _id included, so
        // OpenCardStore can use any of its constants as a column name.
        b.append("CREATE TABLE IF NOT EXISTS opencardtable(");
        b.append("_id").append(" INTEGER PRIMARY KEY,");
        b.append(OpenCardStore.OpenCardColumn.cardid.name()).append(" TEXT,");
        b.append(OpenCardStore.OpenCardColumn.bankid.name()).append(" TEXT,");
        b.append(OpenCardStore.OpenCardColumn.cardtitle.name()).append(" TEXT,");
        b.append(OpenCardStore.OpenCardColumn.cardpic.name()).append(" TEXT,");
        b.append(OpenCardStore.OpenCardColumn.savetype.name()).append(" TEXT,");
        b.append(OpenCardStore.OpenCardColumn.temp.name()).append(" TEXT)");
        return b.toString();
    }

    private static String applyCardRecordTableSql(){
        StringBuilder b = new StringBuilder();
        b.append("CREATE TABLE IF NOT EXISTS applycardrecordtable(");
        b.append("_id").append(" INTEGER PRIMARY KEY,");
        b.append(ApplyCardRecordDao.ApplyCardRecordColumn.brithday.name()).append(" TEXT,");
        b.append(ApplyCardRecordDao.ApplyCardRecordColumn.cardid.name()).append(" TEXT,");
        b.append(ApplyCardRecordDao.ApplyCardRecordColumn.cactivebankpoit.name()).append(" TEXT,");
        b.append(ApplyCardRecordDao.ApplyCardRecordColumn.cactivebankpoitphone.name()).append(" TEXT,");
        b.append(ApplyCardRecordDao.ApplyCardRecordColumn.cactivemethod.name()).append(" TEXT,");
        b.append(ApplyCardRecordDao.ApplyCardRecordColumn.capplydate.name()).append(" TEXT,");
        b.append(ApplyCardRecordDao.ApplyCardRecordColumn.ccardgain.name()).append(" TEXT,");
        b.append(ApplyCardRecordDao.ApplyCardRecordColumn.ccardimgurl.name()).append(" TEXT,");
        // ccardimgsrc is the only BLOB column in this table and temp1 the only INTEGER one; all
        // the others are TEXT.
        b.append(ApplyCardRecordDao.ApplyCardRecordColumn.ccardimgsrc.name()).append(" BLOB,");
        b.append(ApplyCardRecordDao.ApplyCardRecordColumn.ccardname.name()).append(" TEXT,");
        b.append(ApplyCardRecordDao.ApplyCardRecordColumn.cgift.name()).append(" TEXT,");
        b.append(ApplyCardRecordDao.ApplyCardRecordColumn.ibankid.name()).append(" TEXT,");
        b.append(ApplyCardRecordDao.ApplyCardRecordColumn.cidcard.name()).append(" TEXT,");
        b.append(ApplyCardRecordDao.ApplyCardRecordColumn.cname.name()).append(" TEXT,");
        b.append(ApplyCardRecordDao.ApplyCardRecordColumn.cphone.name()).append(" TEXT,");
        b.append(ApplyCardRecordDao.ApplyCardRecordColumn.cresults.name()).append(" TEXT,");
        b.append(ApplyCardRecordDao.ApplyCardRecordColumn.ctag.name()).append(" TEXT,");
        b.append(ApplyCardRecordDao.ApplyCardRecordColumn.iactivetype.name()).append(" TEXT,");
        b.append(ApplyCardRecordDao.ApplyCardRecordColumn.iapplyid.name()).append(" TEXT,");
        b.append(ApplyCardRecordDao.ApplyCardRecordColumn.icreditid.name()).append(" TEXT,");
        b.append(ApplyCardRecordDao.ApplyCardRecordColumn.imaterialid.name()).append(" TEXT,");
        b.append(ApplyCardRecordDao.ApplyCardRecordColumn.iparamtype.name()).append(" TEXT,");
        b.append(ApplyCardRecordDao.ApplyCardRecordColumn.istatus.name()).append(" TEXT,");
        b.append(ApplyCardRecordDao.ApplyCardRecordColumn.netqureyurl.name()).append(" TEXT,");
        b.append(ApplyCardRecordDao.ApplyCardRecordColumn.applytype.name()).append(" TEXT,");
        b.append(ApplyCardRecordDao.ApplyCardRecordColumn.appointmentphone.name()).append(" TEXT,");
        b.append(ApplyCardRecordDao.ApplyCardRecordColumn.temp1.name()).append(" INTEGER,");
        b.append(ApplyCardRecordDao.ApplyCardRecordColumn.temp2.name()).append(" TEXT)");
        return b.toString();
    }

}
