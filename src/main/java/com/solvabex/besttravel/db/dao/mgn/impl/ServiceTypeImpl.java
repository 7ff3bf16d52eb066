/*
 * Reads and writes rows of the pub_mgn_type table, where each row holds a service type id, its
 * name and an is_selected flag under one pub_mgn_id. Every method opens a database from the
 * helper, runs one bound SQL statement or query, and closes the database before it returns.
 * Columns are mapped by name onto ServiceTypeBean, so the column names used here and the bean
 * setters must stay in step.
 */
package com.solvabex.besttravel.db.dao.mgn.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solvabex.besttravel.db.bean.mgn.ServiceTypeBean;

import app.db.DbPubHelper;

import app.dao.ServiceTypeDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务类型
 */
public class ServiceTypeImpl implements ServiceTypeDao {
	/**
	 * Gives each method below its readable or writable database handle; it is set once in the
	 * constructor.
	 */
	private DbPubHelper dbHelper;

	public ServiceTypeImpl(Context context) {
		dbHelper = DbPubHelper.getInstance(context);
	}

	/**
	 * 根据发布id和选中状态获取服务类型
	 * 
	 * @param pubMgnId
	 * @param isSelected
	 * @return 没有记录时返回null
	 */
	@Override
	public ServiceTypeBean findByTypeAndPage(int pubMgnId, int isSelected) {
		ServiceTypeBean typeBean = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Both ints are turned into strings for binding; for example, pubMgnId 7 and isSelected 1
		// bind as "7" and "1". Only the first matching row is read.
		Cursor cursor = db
				.rawQuery(
						"select * from pub_mgn_type where pub_mgn_id=? and is_selected=?",
						new String[] { pubMgnId + "", isSelected + "" });
		// With no match, moveToFirst is false and typeBean stays null, which is the documented
		// empty result.
		if (cursor != null && cursor.moveToFirst()) {
			typeBean = new ServiceTypeBean();
			typeBean.setIsSelected(cursor.getInt(cursor
					.getColumnIndex("is_selected")));
			typeBean.setPubMgnId(cursor.getInt(cursor
					.getColumnIndex("pub_mgn_id")));
			typeBean.setServiceTypeId(cursor.getString(cursor
					.getColumnIndex("service_type_id")));
			typeBean.setServiceTypeName(cursor.getString(cursor
					.getColumnIndex("service_type_name")));

			cursor.close();
			db.close();
		}

		return typeBean;
	}

	/**
	 * 根据发布id获取服务类型
	 * 
	 * @param pubMgnId
	 * @return
	 */
	@Override
	public List<ServiceTypeBean> findByParentId(int pubMgnId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// The list exists before the query runs, so a publication with no rows yields an empty
		// list, not null.
		List<ServiceTypeBean> typeList = new ArrayList<ServiceTypeBean>();
		ServiceTypeBean typeBean = null;
		Cursor cursor = db.rawQuery(
				"select * from pub_mgn_type where pub_mgn_id=?",
				new String[] { pubMgnId + "" });
		// moveToNext starts before the first row, so each matching row becomes one new bean, added
		// in cursor order.
		while (cursor.moveToNext()) {
			typeBean = new ServiceTypeBean();

			typeBean.setIsSelected(cursor.getInt(cursor
					.getColumnIndex("is_selected")));
			typeBean.setPubMgnId(cursor.getInt(cursor
					.getColumnIndex("pub_mgn_id")));
			typeBean.setServiceTypeId(cursor.getString(cursor
					.getColumnIndex("service_type_id")));
			typeBean.setServiceTypeName(cursor.getString(cursor
					.getColumnIndex("service_type_name")));
			typeList.add(typeBean);

		}
		cursor.close();
		db.close();
		return typeList;
	}

	/**
	 * 选中行程服务
	 * 
	 **/
	@Override
	public void update(int pubMgnId, String serviceTypeId, int isSelected) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The WHERE clause needs both pub_mgn_id and service_type_id, so only that type's flag
		// under that publication changes. A pair with no row changes nothing.
		db.execSQL(
				"update pub_mgn_type set is_selected=? where pub_mgn_id=? and service_type_id=?",
				new Object[] { isSelected + "", pubMgnId, serviceTypeId });
		db.close();
	}

	/**
	 * 保存一批服务类型
	 */
	@Override
	public void saveAll(List<ServiceTypeBean> beanList) {
		SQLiteDatabase dbdb = dbHelper.getWritableDatabase();
		// A null or empty list writes nothing but still opens and closes the database.
		if (beanList != null && beanList.size() > 0) {
			for (int i = 0; i < beanList.size(); i++) {
				// Each bean is its own insert statement, with no transaction around the loop.
				dbdb.execSQL(
						"insert into pub_mgn_type(pub_mgn_id,service_type_id,service_type_name,is_selected) values(?,?,?,?)",
						new Object[] { beanList.get(i).getPubMgnId(),
								beanList.get(i).getServiceTypeId(),
								beanList.get(i).getServiceTypeName(),
								beanList.get(i).getIsSelected() });
			}
		}
		dbdb.close();
	}

	/**
	 * 根据发布id删除记录
	 */
	@Override
	public void deleteById(int pubMgnId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Removes every type row of the publication, whether selected or not.
		db.execSQL("delete from pub_mgn_type where pub_mgn_id = ?",
				new Object[] { pubMgnId });
		db.close();
	}

}
