/*
 * Keeps a pair of JSON strings, key_json and value_json, per pub_mgn_id in trip_mgn_service_type.
 * Callers can check exists before adding a row with updateByName, read it back with findById, and
 * clear every row of the id with deleteById. Each method opens a database from the helper and
 * closes it before returning.
 */
package com.solvabex.besttravel.db.dao.tripservice.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solvabex.besttravel.db.bean.tripservice.TripServiceTypeBean;

import app.db.DbPubHelper;

import app.dao.tripservice.TripServiceTypeDao;

/**
 * 服务类型的json串操作
 */
public class TripServiceTypeImpl implements TripServiceTypeDao {
	private DbPubHelper dbHelper;

	public TripServiceTypeImpl(Context context) {
		dbHelper = DbPubHelper.getInstance(context);
	}

	/**
	 * 根据发布id删除服务类型json串
	 */
	@Override
	public void deleteById(int pubMgnId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("delete from trip_mgn_service_type where pub_mgn_id=?",
				new Object[] { pubMgnId });
		db.close();
	}

	/**
	 * 添加一条服务类型json串
	 * 
	 * @param keyJson
	 *            服务类型的键值串
	 * @param valueJson
	 *            服务类型的实际串
	 */
	@Override
	public void updateByName(int pubMgnId,String keyJson, String valueJson) {
		SQLiteDatabase dbdb = dbHelper.getWritableDatabase();
		// This always inserts a new row and never replaces an existing one; deleteById is what
		// clears earlier rows for the id.
		dbdb.execSQL(
				"insert into trip_mgn_service_type(pub_mgn_id,key_json,value_json) values(?,?,?)",
				new Object[] { pubMgnId, keyJson, valueJson });
		dbdb.close();
	}

	/**
	 * 是否存在数据
	 * 
	 * @param pubMgnId
	 * @return
	 */
	@Override
	public boolean exists(int pubMgnId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(
				"select * from trip_mgn_service_type where pub_mgn_id=?",
				new String[] { pubMgnId + "" });
		// Becomes true as soon as one row exists for the id; the row's contents are not read.
		boolean exists = false;
		if (cursor != null && cursor.moveToFirst()) {
			exists = true;
		}
		cursor.close();
		db.close();
		return exists;
	}

	/**
	 * 根据服务id获取服务类型json
	 * 
	 * @param pubMgnId
	 * @return 没有记录时返回null
	 */
	@Override
	public TripServiceTypeBean findById(int pubMgnId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// The bean is built before the query and replaced by null below when no row matches.
		TripServiceTypeBean typeBean = new TripServiceTypeBean();
		Cursor cursor = db.rawQuery(
				"select * from trip_mgn_service_type where pub_mgn_id=?",
				new String[] { pubMgnId + "" });
		if (cursor != null && cursor.moveToFirst()) {
			typeBean.setPubMgnId(cursor.getInt(cursor
					.getColumnIndex("pub_mgn_id")));
			typeBean.setKeyJson(cursor.getString(cursor
					.getColumnIndex("key_json")));
			typeBean.setValueJson(cursor.getString(cursor
					.getColumnIndex("value_json")));

			cursor.close();
			db.close();
		} else {
			// No row for the id gives null, so callers must check before reading the JSON strings.
			typeBean = null;
		}
		return typeBean;
	}

}
