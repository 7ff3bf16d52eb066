/*
 * Holds the check-in terms of a published house in pub_checkin: minimum and maximum stay, check-in
 * and check-out values and a free-text customer rule. save inserts a row, findById reads the first
 * row for the house and deleteById removes all its rows. Each call opens the database and closes
 * it before returning.
 */
package com.solvabex.besttravel.db.dao.house.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.db.DbPubHelper;
import com.solvabex.besttravel.db.bean.house.PubCheckInBean;
import dao.house.PubCheckInDao;

public class PubCheckInImpl implements PubCheckInDao {

    private DbPubHelper dbHelper;

    public PubCheckInImpl(Context context) {
        this.dbHelper = DbPubHelper.getInstance(context);
    }

    @Override
    public void deleteById(int pubHouseId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "delete from pub_checkin where pub_house_id=?";
        db.execSQL(sql, new Object[] {
                pubHouseId
        });
        db.close();
    }

    @Override
    public void save(PubCheckInBean bean) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The six columns and six values are matched by position, so their orders must stay
        // aligned.
        String sql = "insert into pub_checkin(pub_house_id,min_day,max_day,checkin,checkout,customer_rule) values(?,?,?,?,?,?)";
        db.execSQL(sql, new Object[] {
                bean.getPubHouseId(), bean.getMinDay(), bean.getMaxDay(),
                bean.getCheckIn(), bean.getCheckOut(), bean.getCustomerRule()
        });
        db.close();
    }

    @Override
    public PubCheckInBean findById(int pubHouseId) {
        PubCheckInBean bean = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sql = "select * from pub_checkin where pub_house_id=?";
        String args[] = {
            pubHouseId + ""
        };
        Cursor cursor = db.rawQuery(sql, args);
        if (cursor != null && cursor.moveToFirst()) {
            bean = new PubCheckInBean();
            bean.setPubHouseId(cursor.getInt(cursor.getColumnIndex("pub_house_id")));
            bean.setCheckIn(cursor.getInt(cursor.getColumnIndex("checkin")));
            bean.setCheckOut(cursor.getInt(cursor.getColumnIndex("checkout")));
            bean.setCustomerRule(cursor.getString(cursor.getColumnIndex("customer_rule")));
            bean.setMinDay(cursor.getString(cursor.getColumnIndex("min_day")));
            bean.setMaxDay(cursor.getString(cursor.getColumnIndex("max_day")));
        }
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return bean;
    }

}
