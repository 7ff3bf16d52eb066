/*
 * Stores and loads the space-type rows of a house in pub_house_spacetype, mapping six columns to
 * and from SpaceTypeBean: space id, title, second title, house id, is_selected and an icon
 * resource string. Each method gets a database from the shared DbPubHelper, runs its statement,
 * closes any cursor and the database, and returns. Lookups come in three forms: the first row for
 * a house and selection value, all rows of a house, and all rows with a given selection value
 * across every house. Writes can update one row's is_selected, insert a list of beans one at a
 * time, or delete all rows of a house.
 */
package com.solvabex.besttravel.db.dao.house.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solvabex.besttravel.db.bean.house.SpaceTypeBean;

import app.db.DbPubHelper;

import dao.house.SpaceTypeDao;

import java.util.ArrayList;
import java.util.List;

public class SpaceTypeImpl implements SpaceTypeDao {
	
	/**
	 * Shared helper from DbPubHelper.getInstance; it is the only state this class holds.
	 */
	private DbPubHelper dbHelper;
	public SpaceTypeImpl(Context context){
		dbHelper = DbPubHelper.getInstance(context);
	}
	@Override
	public SpaceTypeBean findBySpace(int pubHouseId,int isSelected) {
		SQLiteDatabase db=dbHelper.getReadableDatabase();
		// rawQuery takes String arguments only, so both ints are joined with an empty string;
		// house 7 with selection 1 binds "7" and "1".
		Cursor cursor=db.rawQuery("select * from pub_house_spacetype where pub_house_id=? and is_selected=?", new String[]{pubHouseId+"",isSelected+""});
		SpaceTypeBean bean = null;
		// Reads just the first match and returns null when there is none. Among several matches
		// the first one is not fixed, because the query has no ORDER BY.
		if(cursor!=null && cursor.moveToFirst()){
			bean = new SpaceTypeBean();
			bean.setSpaceId(cursor.getString(cursor.getColumnIndex("space_id")));
			bean.setSpaceTitle(cursor.getString(cursor.getColumnIndex("space_title")));
			// Column names read here must match the ones saveAll writes; space_sec_title feeds
			// setSecSpaceTitle.
			bean.setSecSpaceTitle(cursor.getString(cursor.getColumnIndex("space_sec_title")));
			bean.setPubHouseId(cursor.getInt(cursor.getColumnIndex("pub_house_id")));
			bean.setIsSelected(cursor.getInt(cursor.getColumnIndex("is_selected")));
			bean.setiConRes(cursor.getString(cursor.getColumnIndex("icon_res")));
		}
		if(cursor!=null){
			cursor.close();
		}
		db.close();
		return bean;
	}
	
	@Override
	public List<SpaceTypeBean> findByHouseId(int pubHouseId) {
		SQLiteDatabase db=dbHelper.getReadableDatabase();
		List<SpaceTypeBean> list = new ArrayList<SpaceTypeBean>();
		Cursor cursor=db.rawQuery("select * from pub_house_spacetype where pub_house_id=?", new String[]{pubHouseId+""});
		SpaceTypeBean bean = null;
		// Every matching row becomes a new bean; a house with no rows gives an empty list, not
		// null.
		while(cursor.moveToNext()){
			bean = new SpaceTypeBean();
			bean.setSpaceId(cursor.getString(cursor.getColumnIndex("space_id")));
			bean.setSpaceTitle(cursor.getString(cursor.getColumnIndex("space_title")));
			bean.setSecSpaceTitle(cursor.getString(cursor.getColumnIndex("space_sec_title")));
			bean.setPubHouseId(cursor.getInt(cursor.getColumnIndex("pub_house_id")));
			bean.setIsSelected(cursor.getInt(cursor.getColumnIndex("is_selected")));
			bean.setiConRes(cursor.getString(cursor.getColumnIndex("icon_res")));
			list.add(bean);
		}
		cursor.close();
		db.close();
		return list;
	}
	@Override
	public synchronized void update(int pubHouseId, String spaceId, int isSelected) {
		// synchronized only orders this against saveAll and other updates on the same instance;
		// reads and deletes take no lock.
		SQLiteDatabase db=dbHelper.getWritableDatabase();
		// is_selected is bound as a string; a house and spaceId pair with no row updates nothing
		// and reports nothing.
		db.execSQL("update pub_house_spacetype set is_selected=? where pub_house_id=? and space_id=?", new Object[]{isSelected+"",pubHouseId,spaceId});
		db.close();
	}
	@Override
	public synchronized void saveAll(List<SpaceTypeBean> list) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// A null or empty list inserts nothing but still opens and closes the database.
		if(list!=null && list.size()>0){
			for (int i=0;i<list.size();i++) {
				// One insert runs per bean with no transaction around them. Rows commit one by
				// one, so an exception partway keeps the rows before it, and saving the same list
				// twice adds the rows again unless the schema rejects them.
				db.execSQL("insert into pub_house_spacetype(pub_house_id,space_id,space_title,space_sec_title,is_selected,icon_res) values(?,?,?,?,?,?)", new Object[]{
						list.get(i).getPubHouseId(),
						list.get(i).getSpaceId(),
						list.get(i).getSpaceTitle(),
						list.get(i).getSecSpaceTitle(),
						list.get(i).getIsSelected(),
						list.get(i).getiConRes()
				});
			}
		}
		db.close();
	}
	@Override
	public void deleteByHouseId(int pubHouseId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Deletes all space-type rows of that house in one statement; a house with no rows is
		// unaffected.
		db.execSQL("delete from pub_house_spacetype where pub_house_id = ?", new Object[]{pubHouseId});
		db.close();
	}
	@Override
	public List<SpaceTypeBean> findAllByHouseId(int isSelected) {
		SQLiteDatabase db=dbHelper.getReadableDatabase();
		List<SpaceTypeBean> list = new ArrayList<SpaceTypeBean>();
		// The query filters only on is_selected and spans every house; the argument is the
		// selection value, so passing 1 returns every selected space of every house.
		Cursor cursor=db.rawQuery("select * from pub_house_spacetype where is_selected=?", new String[]{isSelected+""});
		SpaceTypeBean bean = null;
		while(cursor.moveToNext()){
			bean = new SpaceTypeBean();
			bean.setSpaceId(cursor.getString(cursor.getColumnIndex("space_id")));
			bean.setSpaceTitle(cursor.getString(cursor.getColumnIndex("space_title")));
			bean.setSecSpaceTitle(cursor.getString(cursor.getColumnIndex("space_sec_title")));
			bean.setPubHouseId(cursor.getInt(cursor.getColumnIndex("pub_house_id")));
			bean.setIsSelected(cursor.getInt(cursor.getColumnIndex("is_selected")));
			bean.setiConRes(cursor.getString(cursor.getColumnIndex("icon_res")));
			list.add(bean);
		}
		cursor.close();
		db.close();
		return list;
	}
	
}
