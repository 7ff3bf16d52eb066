/*
 * Keeps the pub_car_base table, where each row links a pub_car_id to a pub_type_id and an integer
 * flag, in the shared DbPubHelper database. Reads turn rows into PubBaseBean objects, and each
 * write runs one SQL statement on a writable handle that is then closed.
 */
package com.solvabex.besttravel.db.dao.car;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.db.DbPubHelper;
import com.solvabex.besttravel.db.bean.PubBaseBean;

import java.util.ArrayList;
import java.util.List;

public class PubCarBase implements PubBaseDao{
	
	/**
	 * Shared helper; each method takes a fresh handle from it.
	 */
	private DbPubHelper dbHelper;
	
	public PubCarBase(Context context) {
		dbHelper = DbPubHelper.getInstance(context);
	}
	
	
	// 查询最大的 pub_car_id，没有数据时返回 0
	@Override
	public int countPubBases() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		int num=0;
		Cursor query = db.rawQuery("select * from pub_car_base where pub_car_id=(select max(pub_car_id) from pub_car_base)",null);
		if (query!=null&&query.moveToFirst()) {
			num = query.getInt(query.getColumnIndex("pub_car_id"));
			return num;
		}
		return 0;
	}
	// 删除某条
	@Override
	public void deleteByPubId(int pubId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("delete from pub_car_base where pub_car_id = ?", new Object[] {pubId});
        db.close();
	}
	// 更新某条的状态
	@Override
	public void updatePubBaseStatus(int pubId, int flag) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("update pub_car_base set flag=? where pub_car_id=?",
                new Object[] { flag, pubId });
        db.close();
	}
	// 插入某一条
	@Override
	public void updatePubBaseItem(int pubId, int id, int flag) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("insert into pub_car_base(pub_car_id,pub_type_id,flag) values(?,?,?)",
                new Object[] { pubId, id, flag });
        db.close();
	}
	
	// 查询数据库中所有数据
	@Override
	public List<PubBaseBean> listAllPubBases() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor query = db.rawQuery("select * from pub_car_base", null);
		List<PubBaseBean> list = new ArrayList<PubBaseBean>();
		PubBaseBean pubBase =null;
		while (query.moveToNext()) {
			pubBase = new PubBaseBean();
			pubBase.setPubId(query.getInt(query.getColumnIndex("pub_car_id")));
			pubBase.setPubTypeId(query.getInt(query.getColumnIndex("pub_type_id")));
			pubBase.setFlag(query.getInt(query.getColumnIndex("flag")));
			list.add(pubBase);
		}
		query.close();
		db.close();
		return list;
	}
	// 查询 flag 等于给定值的数据
	@Override
	public List<PubBaseBean> findPubBasesByPubId(int isSelect) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor query = db.rawQuery("select * from pub_car_base where flag=?", new String[]{""+isSelect});
		List<PubBaseBean> list = new ArrayList<PubBaseBean>();
		PubBaseBean pubBase =null;
		while (query.moveToNext()) {
			pubBase = new PubBaseBean();
			pubBase.setPubId(query.getInt(query.getColumnIndex("pub_car_id")));
			pubBase.setPubTypeId(query.getInt(query.getColumnIndex("pub_type_id")));
			pubBase.setFlag(query.getInt(query.getColumnIndex("flag")));
			list.add(pubBase);
		}
		query.close();
		db.close();
		return list;
	}
	// 更新某条的 flag
	@Override
	public void saveBaseFlag(int pubId, int isSelect) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("update pub_car_base set flag=? where pub_car_id=?",
                new Object[] { isSelect, pubId });
        db.close();
	}
	// 更新某条的 flag
	@Override
	public void saveBaseValue(int pubId, int isSelect) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("update pub_car_base set flag=? where pub_car_id=?",
                new Object[] { isSelect, pubId });
        db.close();
	}
	// 更新某条的 flag
	@Override
	public void removeBaseValue(int pubId , int isSelect) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("update pub_car_base set flag=? where pub_car_id=?",
                new Object[] { isSelect, pubId });
        db.close();
	}
	

}
