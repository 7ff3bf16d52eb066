/*
 * Reads and writes rows of the pub_house_roomtype table, where each row links a pub_house_id to a
 * roomtype id, a name and an is_selected value. Every method gets a database from the shared
 * DbPubHelper instance, runs its statements and closes that database before returning, so no
 * connection or cursor is held between calls. Reads copy each row onto a RoomTypeBean column by
 * column. Writes take either plain values or a list of beans.
 */
package com.solvabex.besttravel.db.dao.house.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solvabex.besttravel.db.bean.house.RoomTypeBean;

import app.db.DbPubHelper;

import dao.house.RoomTypeDao;

import java.util.ArrayList;
import java.util.List;

public class RoomTypeImpl implements RoomTypeDao {
	
	/**
	 * Shared helper returned by DbPubHelper.getInstance; the class keeps no other state.
	 */
	private DbPubHelper dbHelper;
	public RoomTypeImpl(Context context){
		dbHelper = DbPubHelper.getInstance(context);
	}
	@Override
	public RoomTypeBean findByHouseAndType(int pubHouseId,int isSelected) {
		SQLiteDatabase db=dbHelper.getReadableDatabase();
		// rawQuery accepts only String arguments, so both ints are turned into text; house 5 with
		// selection 1 binds "5" and "1".
		Cursor cursor=db.rawQuery("select * from pub_house_roomtype where pub_house_id=? and is_selected=?", new String[]{pubHouseId+"",isSelected+""});
		RoomTypeBean bean = null;
		// Only the first matching row is read, and null is returned when nothing matches. Without
		// ORDER BY, SQLite decides which of several matches comes first.
		if(cursor!=null && cursor.moveToFirst()){
			bean = new RoomTypeBean();
			bean.setIsSelected(cursor.getInt(cursor.getColumnIndex("is_selected")));
			bean.setPubHouseId(cursor.getInt(cursor.getColumnIndex("pub_house_id")));
			bean.setRoomTypeId(cursor.getString(cursor.getColumnIndex("roomtype_id")));
			bean.setRoomTypeName(cursor.getString(cursor.getColumnIndex("roomtype_name")));
		}
		if(cursor!=null){
			cursor.close();
		}
		db.close();
		return bean;
	}
	@Override
	public List<RoomTypeBean> findByHouseId(int pubHouseId) {
		SQLiteDatabase db=dbHelper.getReadableDatabase();
		List<RoomTypeBean> list = new ArrayList<RoomTypeBean>();
		Cursor cursor=db.rawQuery("select * from pub_house_roomtype where pub_house_id=?", new String[]{pubHouseId+""});
		RoomTypeBean bean = null;
		// A new cursor starts before the first row, so moveToNext visits every row; no match gives
		// an empty list, never null.
		while(cursor.moveToNext()){
			bean = new RoomTypeBean();
			bean.setIsSelected(cursor.getInt(cursor.getColumnIndex("is_selected")));
			bean.setPubHouseId(cursor.getInt(cursor.getColumnIndex("pub_house_id")));
			bean.setRoomTypeId(cursor.getString(cursor.getColumnIndex("roomtype_id")));
			bean.setRoomTypeName(cursor.getString(cursor.getColumnIndex("roomtype_name")));
			list.add(bean);
		}
		cursor.close();
		db.close();
		return list;
	}
	@Override
	public synchronized void update(int pubHouseId, String roomTypeId, int isSelected) {
		SQLiteDatabase db=dbHelper.getWritableDatabase();
		// is_selected is bound as a string while the ids are bound as given; a house and roomtype
		// pair with no row changes nothing and reports nothing.
		db.execSQL("update pub_house_roomtype set is_selected=? where pub_house_id=? and roomtype_id=?", new Object[]{isSelected+"",pubHouseId,roomTypeId});
		db.close();
	}
	@Override
	public synchronized void saveAll(List<RoomTypeBean> list) {
		SQLiteDatabase db=dbHelper.getWritableDatabase();
		// A null or empty list inserts nothing, though the database is still opened and closed.
		if(list!=null && list.size()>0){
			for (int i=0;i<list.size();i++) {
				// Each bean becomes its own insert with no surrounding transaction. Rows commit
				// one at a time, so an exception partway keeps the earlier rows, and saving the
				// same list twice adds them again unless the schema rejects duplicates.
				db.execSQL("insert into pub_house_roomtype(pub_house_id,roomtype_id,roomtype_name,is_selected) values(?,?,?,?)", new Object[]{
						list.get(i).getPubHouseId(),
						list.get(i).getRoomTypeId(),
						list.get(i).getRoomTypeName(),
						list.get(i).getIsSelected()
				});
			}
		}
		db.close();
	}
	@Override
	public void deleteByHouseId(int pubHouseId) {
		SQLiteDatabase db=dbHelper.getWritableDatabase();
		// Removes every room-type row of the house in one statement; a house with no rows is left
		// as it is.
		db.execSQL("delete from pub_house_roomtype where pub_house_id = ?", new Object[]{pubHouseId});
		db.close();
	}
}
