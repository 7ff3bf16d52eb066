/*
 * Stores the description items of a published house in pub_house_des, each with an id, a title, a
 * hint title and two integer flags. findByHouseId delegates to queryByPubHouseId, which is public
 * and returns the concrete ArrayList. saveAll inserts a batch and deleteByHouseId removes a
 * house's items. Each call takes the database from the shared DbPubHelper and closes it
 * afterwards.
 */
package com.solvabex.besttravel.db.dao.house.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.db.DbPubHelper;
import com.solvabex.besttravel.db.bean.house.PubHouseDesBean;
import dao.house.PubHouseDesDao;

import java.util.ArrayList;
import java.util.List;

public class PubHouseDesImpl implements PubHouseDesDao {

    private DbPubHelper dbHelper;

    public PubHouseDesImpl(Context context) {
        this.dbHelper = DbPubHelper.getInstance(context);
    }

    @Override
    public List<PubHouseDesBean> findByHouseId(int pubHouseId) {
        return queryByPubHouseId(pubHouseId);
    }

    @Override
    public void saveAll(List<PubHouseDesBean> list) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (null != list && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                String sql = "insert into pub_house_des(pub_house_id,des_id,des_title,des_hint_title,not_null,is_change) values(?,?,?,?,?,?)";
                db.execSQL(
                        sql,
                        new Object[] {
                                list.get(i).getPubHouseId(), list.get(i).getDesId(),
                                list.get(i).getDesTitle(), list.get(i).getDesHintTitle(),
                                list.get(i).getNotNull(), list.get(i).getIsChange()
                        });
            }
        }
        db.close();
    }

    @Override
    public void deleteByHouseId(int pubHouseId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "delete from pub_house_des where pub_house_id = ?";
        db.execSQL(sql, new Object[] {
                pubHouseId
        });
        db.close();
    }

    /**
     * Returns an empty list, not null, for a house with no items. des_id is read back as a string,
     * and not_null and is_change are read as ints.
     */
    public ArrayList<PubHouseDesBean> queryByPubHouseId(int pubHouseId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sql = "select * from pub_house_des where pub_house_id=?";
        String args[] = {
            pubHouseId + ""
        };
        ArrayList<PubHouseDesBean> list = new ArrayList<PubHouseDesBean>();
        Cursor cursor = db.rawQuery(sql, args);
        while (cursor.moveToNext()) {
            PubHouseDesBean bean = new PubHouseDesBean();
            bean.setDesId(cursor.getString(cursor.getColumnIndex("des_id")));
            bean.setPubHouseId(cursor.getInt(cursor.getColumnIndex("pub_house_id")));
            bean.setDesTitle(cursor.getString(cursor.getColumnIndex("des_title")));
            bean.setDesHintTitle(cursor.getString(cursor.getColumnIndex("des_hint_title")));
            bean.setNotNull(cursor.getInt(cursor.getColumnIndex("not_null")));
            bean.setIsChange(cursor.getInt(cursor.getColumnIndex("is_change")));
            list.add(bean);
        }
        cursor.close();
        db.close();
        return list;
    }
}
