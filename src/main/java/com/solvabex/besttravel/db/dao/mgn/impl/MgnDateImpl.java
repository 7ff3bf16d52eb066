/*
 * Keeps the dated price entries of a published service in pub_mgn_date. Each ServiceDate becomes
 * one row with year, month, day, a date string, price and type, grouped under pub_mgn_id.
 * deleteByServiceId clears a service's entries, saveAll appends a list of them and findByServiceId
 * rebuilds the list. Each method opens and closes its own database handle.
 */
package com.solvabex.besttravel.db.dao.mgn.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solvabex.besttravel.module.calendar._bean.ServiceDate;

import app.db.DbPubHelper;

import app.dao.MgnServiceDateDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 管家发布地区，时间，价格
 *
 */
public class MgnDateImpl implements MgnServiceDateDao {

    private DbPubHelper dbHelper;

    public MgnDateImpl(Context context) {
        dbHelper = DbPubHelper.getInstance(context);
    }


    @Override
    public void deleteByServiceId(int id) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("delete from pub_mgn_date where pub_mgn_id=?", new Object[]{id});
        db.close();
    }

    @Override
    public void saveAll(List<ServiceDate> list) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // A null or empty list skips the loop, but the database is opened and closed either way.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // The bean's pubId fills pub_mgn_id and links the row to its service; the numeric
                // year, month and day are stored beside the date string.
                db.execSQL(
                        "insert into pub_mgn_date(pub_mgn_id,year,month,day,date,price,type) values(?,?,?,?,?,?,?)",
                        new Object[]{list.get(i).getPubId(), list.get(i).getYear(), list.get(i).getMonth(),
                                list.get(i).getDay(), list.get(i).getDate(), list.get(i).getPrice(), list.get(i).getType()});
            }
        }
        db.close();
    }

    @Override
    public ArrayList<ServiceDate> findByServiceId(int id) {

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<ServiceDate> list = new ArrayList<ServiceDate>();

        // Each matching row becomes one ServiceDate in cursor order; with no match the method
        // returns an empty list, not null.
        Cursor cursor = db.rawQuery("select * from pub_mgn_date where pub_mgn_id=?", new String[]{id + ""});
        while (cursor.moveToNext()) {
            ServiceDate bean = new ServiceDate();
            bean.setPubId(cursor.getInt(cursor.getColumnIndex("pub_mgn_id")));
            bean.setYear(cursor.getInt(cursor.getColumnIndex("year")));
            bean.setMonth(cursor.getInt(cursor.getColumnIndex("month")));
            bean.setDay(cursor.getInt(cursor.getColumnIndex("day")));
            bean.setDate(cursor.getString(cursor.getColumnIndex("date")));
            bean.setPrice(cursor.getString(cursor.getColumnIndex("price")));
            bean.setType(cursor.getString(cursor.getColumnIndex("type")));
            list.add(bean);
        }

        cursor.close();
        db.close();

        return list;
    }

}
