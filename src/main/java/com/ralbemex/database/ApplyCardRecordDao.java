/*
 * Stores and retrieves credit card application records in applycardrecordtable, converting between
 * ApplyCardRecordData objects and columns named by the nested enum. One instance per process is
 * built lazily, with its own single-thread executor and an OpenHelper for Ralbemex.db version 8.
 * Every data method is synchronized on that instance, so inserts, queries, updates and deletes on
 * it do not overlap. exists and findByApplyId match on iapplyid, the same key that update and
 * deleteByApplyId use, while insert adds a row without checking for an existing one.
 */
package com.ralbemex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.ralbemex.data.ApplyCardRecordData;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Access to applycardrecordtable in Ralbemex.db (schema version 8); records are looked up,
 * updated and deleted by iapplyid.
 */
public class ApplyCardRecordDao extends LocalDatabase {

	/**
	 * Created on the first getInstance call and then reused. The class-level lock on getInstance
	 * keeps two threads from building two instances.
	 */
	private static ApplyCardRecordDao instance;

	/**
	 * Protected so that normal callers obtain the shared instance through getInstance. The helper
	 * is then reached through the inherited openHelper field.
	 */
	protected ApplyCardRecordDao(Context context, Executor executor, SQLiteOpenHelper openHelper) {
		super(context, executor, openHelper);
	}

	public static synchronized ApplyCardRecordDao getInstance(Context context) {
		if (instance == null) {
			ExecutorService executor = Executors.newSingleThreadExecutor(Executors.defaultThreadFactory());
			// The application context is kept rather than the caller's context, so the long-lived
			// singleton does not hold on to an activity.
			Context appContext = context.getApplicationContext();
			// The database name and version 8 match the other DAOs, which open the same file.
			OpenHelper openHelper = OpenHelper.getInstance(appContext, "Ralbemex.db", 8, executor);
			instance = new ApplyCardRecordDao(appContext, executor, openHelper);
		}
		return instance;
	}

	/**
	 * Writes one new row from data plus the given applytype and returns the new row id cast to
	 * int. Returns -1 when data is null without opening the database. insertOrThrow throws
	 * SQLException instead of returning -1 when the insert fails.
	 */
	synchronized public int insert(ApplyCardRecordData data, String type) {
		if (data == null) {
			return -1;
		}
		SQLiteDatabase db = openHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(ApplyCardRecordColumn.cactivemethod.name(), data.getActiveMethod());
		values.put(ApplyCardRecordColumn.capplydate.name(), data.getApplyDate());
		values.put(ApplyCardRecordColumn.ccardimgurl.name(), data.getCardImageUrl());
		values.put(ApplyCardRecordColumn.ccardimgsrc.name(), data.getCcardimgsrc());
		values.put(ApplyCardRecordColumn.ccardname.name(), data.getCardTitle());
		values.put(ApplyCardRecordColumn.ibankid.name(), data.getBankId());
		values.put(ApplyCardRecordColumn.cidcard.name(), data.getIdcardid());
		values.put(ApplyCardRecordColumn.cname.name(), data.getName());
		values.put(ApplyCardRecordColumn.cphone.name(), data.getApplyphonenum());
		values.put(ApplyCardRecordColumn.cresults.name(), data.getApplyStatusDesc());
		values.put(ApplyCardRecordColumn.iactivetype.name(), data.getActiveType());
		values.put(ApplyCardRecordColumn.iapplyid.name(), data.getApplyId());
		values.put(ApplyCardRecordColumn.icreditid.name(), data.getCardId());
		values.put(ApplyCardRecordColumn.iparamtype.name(), data.getParamType());
		values.put(ApplyCardRecordColumn.istatus.name(), data.getApplyStatus());
		values.put(ApplyCardRecordColumn.netqureyurl.name(), data.getNetqureyurl());
		values.put(ApplyCardRecordColumn.applytype.name(), type);
		values.put(ApplyCardRecordColumn.appointmentphone.name(), data.getAppointmentphone());
		
		// A null query flag is stored as 0 so temp1 always holds an integer. Queries read it back
		// with getInt, so a record inserted with null comes back as 0.
		if (data.getHaveQuered() == null) {
			values.put(ApplyCardRecordColumn.temp1.name(), 0);
		} else {
			values.put(ApplyCardRecordColumn.temp1.name(), data.getHaveQuered());
		}
		int id = (int) db.insertOrThrow("applycardrecordtable", null, values);
		if(db!=null){
			db.close();
		}
		return id;
	}

	/**
	 * 根据申请类型查询历史，类型为空时查询全部
	 */
	synchronized public ArrayList<ApplyCardRecordData> queryByApplyType(String applytype) {

		// The list starts empty and is returned empty when no rows match. With no type, all rows
		// come back newest first by descending _id. With a type, only the applytype filter is
		// applied and no ordering is requested.
		ArrayList<ApplyCardRecordData> alist = new ArrayList<ApplyCardRecordData>();

		SQLiteDatabase db = openHelper.getReadableDatabase();
		String orderBy = ApplyCardRecordColumn._id.name() + " desc ";
		Cursor cursor = null;
		// TextUtils.isEmpty treats both null and an empty string as no filter.
		if (TextUtils.isEmpty(applytype)) {
			cursor = db.query("applycardrecordtable", null, null, null, null, null, orderBy);
		} else {
			cursor = db.query("applycardrecordtable", null, ApplyCardRecordColumn.applytype.name() + "=?", new String[] { applytype }, null, null, null);
		}

		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					do {
						ApplyCardRecordData data = new ApplyCardRecordData();
						data.setCardTitle(cursor.getString(cursor.getColumnIndex(ApplyCardRecordColumn.ccardname.name())));
						data.setActiveMethod(cursor.getString(cursor.getColumnIndex(ApplyCardRecordColumn.cactivemethod.name())));// 激活方式
						data.setApplyDate(cursor.getString(cursor.getColumnIndex(ApplyCardRecordColumn.capplydate.name())));// 申请时间
						data.setCardImageUrl(cursor.getString(cursor.getColumnIndex(ApplyCardRecordColumn.ccardimgurl.name())));
						// The card image column is read as raw bytes with getBlob, unlike the
						// other columns, which are read as strings.
						data.setCcardimgsrc(cursor.getBlob(cursor.getColumnIndex(ApplyCardRecordColumn.ccardimgsrc.name())));
						data.setBankId(cursor.getString(cursor.getColumnIndex(ApplyCardRecordColumn.ibankid.name())));
						data.setIdcardid(cursor.getString(cursor.getColumnIndex(ApplyCardRecordColumn.cidcard.name())));
						data.setName(cursor.getString(cursor.getColumnIndex(ApplyCardRecordColumn.cname.name())));
						data.setApplyphonenum(cursor.getString(cursor.getColumnIndex(ApplyCardRecordColumn.cphone.name())));
						data.setApplyStatusDesc(cursor.getString(cursor.getColumnIndex(ApplyCardRecordColumn.cresults.name())));// 申请状态描述信息
						data.setActiveType(cursor.getString(cursor.getColumnIndex(ApplyCardRecordColumn.iactivetype.name())));
						data.setApplyId(cursor.getString(cursor.getColumnIndex(ApplyCardRecordColumn.iapplyid.name())));// 申请单ID
						data.setApplytype(cursor.getString(cursor.getColumnIndex(ApplyCardRecordColumn.applytype.name())));
						data.setCardId(cursor.getString(cursor.getColumnIndex(ApplyCardRecordColumn.icreditid.name())));
						data.setNetqureyurl(cursor.getString(cursor.getColumnIndex(ApplyCardRecordColumn.netqureyurl.name())));
						data.setParamType(cursor.getString(cursor.getColumnIndex(ApplyCardRecordColumn.iparamtype.name())));// 请求参数类型
						data.setApplyStatus(cursor.getString(cursor.getColumnIndex(ApplyCardRecordColumn.istatus.name())));// 申请状态
						data.setHaveQuered(cursor.getInt(cursor.getColumnIndex(ApplyCardRecordColumn.temp1.name())));
						alist.add(data);
					} while (cursor.moveToNext());
				}
			} finally {
				// The finally block closes the cursor even if a column lookup throws partway
				// through the rows.
				cursor.close();
			}
		}

		if(db!=null){
			db.close();
		}
		
		return alist;
	}
	
	/**
	 * data must not be null, because its applyId is read directly for the selection argument. Any
	 * row count above zero counts as present.
	 */
	synchronized public boolean exists(ApplyCardRecordData data){
		boolean exists = false;
		SQLiteDatabase db = openHelper.getWritableDatabase();
		Cursor cursor = db.query("applycardrecordtable", null, ApplyCardRecordColumn.iapplyid.name() + "=?", new String[] { data.getApplyId() }, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			exists = true;
		}
		if (cursor != null) {
			cursor.close();
		}
		if (db != null) {
			db.close();
		}
		return exists;
	}
	
	/**
	 * Builds a record from the first row whose iapplyid equals applyId, or returns null when none
	 * matches.
	 */
	synchronized public ApplyCardRecordData findByApplyId(String applyId){
		ApplyCardRecordData data = null;
		SQLiteDatabase db = openHelper.getWritableDatabase();
		Cursor cursor = db.query("applycardrecordtable", null, ApplyCardRecordColumn.iapplyid.name() + "=?", new String[] {applyId}, null, null, null);
		// getCount rules out an empty result before moveToFirst. If several rows share the
		// applyId, only the first one returned is used.
		if (cursor != null&&cursor.getCount()>0&&cursor.moveToFirst()) {
			 data = new ApplyCardRecordData();
				data.setCardTitle(cursor.getString(cursor.getColumnIndex(ApplyCardRecordColumn.ccardname.name())));
				data.setActiveMethod(cursor.getString(cursor.getColumnIndex(ApplyCardRecordColumn.cactivemethod.name())));// 激活方式
				data.setApplyDate(cursor.getString(cursor.getColumnIndex(ApplyCardRecordColumn.capplydate.name())));// 申请时间
				data.setCardImageUrl(cursor.getString(cursor.getColumnIndex(ApplyCardRecordColumn.ccardimgurl.name())));
				data.setCcardimgsrc(cursor.getBlob(cursor.getColumnIndex(ApplyCardRecordColumn.ccardimgsrc.name())));
				data.setBankId(cursor.getString(cursor.getColumnIndex(ApplyCardRecordColumn.ibankid.name())));
				data.setIdcardid(cursor.getString(cursor.getColumnIndex(ApplyCardRecordColumn.cidcard.name())));
				data.setName(cursor.getString(cursor.getColumnIndex(ApplyCardRecordColumn.cname.name())));
				data.setApplyphonenum(cursor.getString(cursor.getColumnIndex(ApplyCardRecordColumn.cphone.name())));
				data.setApplyStatusDesc(cursor.getString(cursor.getColumnIndex(ApplyCardRecordColumn.cresults.name())));// 申请状态描述信息
				data.setActiveType(cursor.getString(cursor.getColumnIndex(ApplyCardRecordColumn.iactivetype.name())));
				data.setApplyId(cursor.getString(cursor.getColumnIndex(ApplyCardRecordColumn.iapplyid.name())));// 申请单ID
				data.setApplytype(cursor.getString(cursor.getColumnIndex(ApplyCardRecordColumn.applytype.name())));
				data.setCardId(cursor.getString(cursor.getColumnIndex(ApplyCardRecordColumn.icreditid.name())));
				data.setNetqureyurl(cursor.getString(cursor.getColumnIndex(ApplyCardRecordColumn.netqureyurl.name())));
				data.setParamType(cursor.getString(cursor.getColumnIndex(ApplyCardRecordColumn.iparamtype.name())));// 请求参数类型
				data.setApplyStatus(cursor.getString(cursor.getColumnIndex(ApplyCardRecordColumn.istatus.name())));// 申请状态
				data.setHaveQuered(cursor.getInt(cursor.getColumnIndex(ApplyCardRecordColumn.temp1.name())));
				cursor.close();
		}else{
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return data;
	}
	
	/**
	 * Overwrites the mapped columns of every row whose iapplyid equals data's applyId and returns
	 * how many rows changed, which is 0 when none match. As in insert, a null query flag is
	 * written as 0.
	 */
	synchronized public int update(ApplyCardRecordData data,String type){
		SQLiteDatabase db = openHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(ApplyCardRecordColumn.cactivemethod.name(), data.getActiveMethod());
		values.put(ApplyCardRecordColumn.capplydate.name(), data.getApplyDate());
		values.put(ApplyCardRecordColumn.ccardimgurl.name(), data.getCardImageUrl());
		values.put(ApplyCardRecordColumn.ccardimgsrc.name(), data.getCcardimgsrc());
		values.put(ApplyCardRecordColumn.ccardname.name(), data.getCardTitle());
		values.put(ApplyCardRecordColumn.ibankid.name(), data.getBankId());
		values.put(ApplyCardRecordColumn.cidcard.name(), data.getIdcardid());
		values.put(ApplyCardRecordColumn.cname.name(), data.getName());
		values.put(ApplyCardRecordColumn.cphone.name(), data.getApplyphonenum());
		values.put(ApplyCardRecordColumn.cresults.name(), data.getApplyStatusDesc());
		values.put(ApplyCardRecordColumn.iactivetype.name(), data.getActiveType());
		values.put(ApplyCardRecordColumn.iapplyid.name(), data.getApplyId());
		values.put(ApplyCardRecordColumn.icreditid.name(), data.getCardId());
		values.put(ApplyCardRecordColumn.iparamtype.name(), data.getParamType());
		values.put(ApplyCardRecordColumn.istatus.name(), data.getApplyStatus());
		values.put(ApplyCardRecordColumn.netqureyurl.name(), data.getNetqureyurl());
		values.put(ApplyCardRecordColumn.applytype.name(), type);
		values.put(ApplyCardRecordColumn.appointmentphone.name(), data.getAppointmentphone());
		
		if (data.getHaveQuered() == null) {
			values.put(ApplyCardRecordColumn.temp1.name(), 0);
		} else {
			values.put(ApplyCardRecordColumn.temp1.name(), data.getHaveQuered());
		}
		return db.update("applycardrecordtable", values, ApplyCardRecordColumn.iapplyid.name() + "=?", new String[]{data.getApplyId()});
	}
	
	/**
	 * Returns the number of rows deleted. A null or empty applyId returns -1 without touching the
	 * database, which keeps bad input apart from a valid id with zero matches.
	 */
	synchronized public int deleteByApplyId(String applyId){
		 if(TextUtils.isEmpty(applyId)){
			 return -1;
		 }else{
			 SQLiteDatabase db = openHelper.getWritableDatabase();
			return db.delete("applycardrecordtable", ApplyCardRecordColumn.iapplyid.name()+"=?", new String[]{applyId});
		 }
	}

	/**
	 * Constant names are used verbatim as column names through name(), so renaming a constant
	 * renames the column this class reads and writes. Several constants, such as brithday, ctag,
	 * cgift and temp2, are not referenced by this class.
	 */
	public enum ApplyCardRecordColumn {
		_id, brithday, cardid, cactivebankpoit, cactivebankpoitphone, cactivemethod, // 激活方式
		capplydate, // 申请时间
		ccardgain, ccardimgurl, ccardimgsrc, ccardname,  cgift, ibankid, // 银行ID				
		cidcard, cname, cphone, cresults, // 申请状态描述
		ctag,
		iactivetype, iapplyid, // 申请ID
		icreditid, imaterialid, iparamtype, // 请求参数类型
		istatus, // 申请状态
		netqureyurl, applytype, appointmentphone, // 网申预约电话
		temp1, temp2;
	}

}
