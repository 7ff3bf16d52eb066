/*
 * Manages rows of pub_base, where each row holds pub_id, pub_type_id and flag, using the shared
 * DbPubHelper. Reads copy rows into PubBaseBean and filter on flag when a value is given. Writes
 * insert, update or delete rows by pub_id. Every method except getCount closes the database before
 * it returns.
 */
package com.solvabex.besttravel.db.dao.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solvabex.besttravel.db.bean.PubBaseBean;

import app.db.DbPubHelper;

import dao.base.BaseBeanDao;

import java.util.ArrayList;
import java.util.List;

public class PubBaseImpl implements BaseBeanDao {
	
	private DbPubHelper dbHelper;
	
	public PubBaseImpl(Context context) {
		dbHelper = DbPubHelper.getInstance(context);
	}
	
	/** Returns the highest pub_id in pub_base, or 0 when the table is empty. */
	@Override
	public int getCount() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// The subquery picks the largest pub_id, so only rows carrying that id come back; ids 3, 8
		// and 5 give 8.
		Cursor cursor=db.rawQuery("select * from pub_base where pub_id=(select max(pub_id) from pub_base)", null);
		int pub_id=0;
		if(cursor!=null && cursor.moveToFirst()){
			pub_id=cursor.getInt(cursor.getColumnIndex("pub_id"));
		}
		return pub_id;
	}
	
	@Override
	public void remove(int id) {
		SQLiteDatabase db=dbHelper.getWritableDatabase();
		// Deletes the rows with this pub_id; an unknown id changes nothing.
		db.execSQL("delete from pub_base where pub_id = ?", new Object[]{id});
		db.close();
	}
	
	@Override
	public void updateStatus(int id, int flag) {
		SQLiteDatabase db=dbHelper.getWritableDatabase();
		// Sets flag on the rows with this pub_id; if no row matches, nothing changes.
		db.execSQL("update pub_base set flag=? where pub_id=?",new Object[]{flag,id});
		db.close();
	}
	
	@Override
	public void updateRange(int id, int type, int range) {
		SQLiteDatabase db=dbHelper.getWritableDatabase();
		// Inserts a new row rather than changing an existing one: id goes to pub_id, type to
		// pub_type_id and range to the flag column.
		db.execSQL("insert into pub_base(pub_id,pub_type_id,flag) values(?,?,?)", new Object[]{id, type, range});
		db.close();
	}
	
	
	@Override
	public List<PubBaseBean> getAll() {
		SQLiteDatabase db=dbHelper.getReadableDatabase();
		Cursor cursor=db.rawQuery("select * from pub_base", null);
		List<PubBaseBean> result=new ArrayList<PubBaseBean>();
		// Every row of the table becomes a bean; an empty table gives an empty list.
		while(cursor.moveToNext()){
			PubBaseBean bean=new PubBaseBean();
			bean.setPubId(cursor.getInt(cursor.getColumnIndex("pub_id")));
			bean.setPubTypeId(cursor.getInt(cursor.getColumnIndex("pub_type_id")));
			bean.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
			result.add(bean);
		}
		cursor.close();
		db.close();
		return result;
	}
	
	@Override
	public List<PubBaseBean> getByType(int type) {
		SQLiteDatabase db=dbHelper.getReadableDatabase();
		// The type argument is matched against flag, not pub_type_id, so this returns the rows
		// whose flag equals it, or an empty list.
		Cursor cursor=db.rawQuery("select * from pub_base where flag=?", new String[]{type+""});
		List<PubBaseBean> result=new ArrayList<PubBaseBean>();
		while(cursor.moveToNext()){
			PubBaseBean bean=new PubBaseBean();
			bean.setPubId(cursor.getInt(cursor.getColumnIndex("pub_id")));
			bean.setPubTypeId(cursor.getInt(cursor.getColumnIndex("pub_type_id")));
			bean.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
			result.add(bean);
		}
		cursor.close();
		db.close();
		return result;
	}

	@Override
	public boolean hasItem(int type) {
		SQLiteDatabase db=dbHelper.getReadableDatabase();
		// Runs the same flag query as getByType but only checks whether a first row exists,
		// without reading any column.
		Cursor cursor=db.rawQuery("select * from pub_base where flag=?", new String[]{type+""});
		boolean isHas = false;
		if(cursor != null && cursor.moveToFirst()){
			isHas = true;
		}
		cursor.close();
		db.close();
		return isHas;
	}
}
