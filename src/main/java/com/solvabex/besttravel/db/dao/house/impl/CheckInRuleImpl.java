/*
 * Persists the check-in rules of a published house in the checkin_rule table, one row per rule
 * with its id, name and an integer checked flag. findByHouseId reads all rows of a house into a
 * list, saveAll inserts a batch and deleteByHouseId clears a house; the two writing methods are
 * synchronized on this instance, the read is not. Each method opens the database from the shared
 * DbPubHelper and closes it before returning.
 */
package com.solvabex.besttravel.db.dao.house.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.db.DbPubHelper;
import com.solvabex.besttravel.db.bean.house.CheckInRuleBean;
import dao.house.CheckInRuleDao;

import java.util.ArrayList;
import java.util.List;

public class CheckInRuleImpl implements CheckInRuleDao {

    private DbPubHelper dbHelper;

    public CheckInRuleImpl(Context context) {
        this.dbHelper = DbPubHelper.getInstance(context);
    }

    @Override
    public ArrayList<CheckInRuleBean> findByHouseId(int pubHouseId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sql = "select * from checkin_rule where pub_house_id=?";
        String args[] = {
            pubHouseId + ""
        };
        ArrayList<CheckInRuleBean> list = new ArrayList<CheckInRuleBean>();
        Cursor cursor = db.rawQuery(sql, args);
        while (cursor.moveToNext()) {
            CheckInRuleBean bean = new CheckInRuleBean();
            bean.setPubHouseId(cursor.getInt(cursor.getColumnIndex("pub_house_id")));
            bean.setRuleId(cursor.getString(cursor.getColumnIndex("rule_id")));
            bean.setRuleName(cursor.getString(cursor.getColumnIndex("rule_name")));
            bean.setIsChecked(cursor.getInt(cursor.getColumnIndex("isChecked")));
            list.add(bean);
        }
        cursor.close();
        db.close();
        return list;
    }

    @Override
    public synchronized void saveAll(List<CheckInRuleBean> list) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (null != list && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                String sql = "insert into checkin_rule(pub_house_id,rule_id,rule_name,isChecked) values(?,?,?,?)";
                db.execSQL(
                        sql,
                        new Object[] {
                                list.get(i).getPubHouseId(), list.get(i).getRuleId(),
                                list.get(i).getRuleName(), list.get(i).getIsChecked()
                        });
            }
        }
        db.close();
    }

    @Override
    public synchronized void deleteByHouseId(int pubHouseId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "delete from checkin_rule where pub_house_id=?";
        db.execSQL(sql, new Object[] {
                pubHouseId
        });
        db.close();
    }
}
