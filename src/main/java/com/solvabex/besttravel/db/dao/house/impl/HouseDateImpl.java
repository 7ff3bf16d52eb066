/*
 * Keeps the calendar days of a published house in the pub_house_date table, one row per
 * ServiceDate with its year, month, day, date text, price and type. saveAll appends a batch,
 * findByHouseId reads a house's days back into ServiceDate objects and deleteByHouseId removes
 * them. Each call opens the database from the shared DbPubHelper and closes it before returning.
 */
package com.solvabex.besttravel.db.dao.house.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.db.DbPubHelper;
import dao.house.ServiceDateDao;
import com.solvabex.besttravel.module.calendar._bean.ServiceDate;

import java.util.ArrayList;
import java.util.List;

public class HouseDateImpl implements ServiceDateDao {

    private DbPubHelper dbHelper;

    public HouseDateImpl(Context context) {
        this.dbHelper = DbPubHelper.getInstance(context);
    }

    @Override
    public void deleteByHouseId(int pubHouseId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "delete from pub_house_date where pub_house_id=?";
        db.execSQL(sql, new Object[] {
                pubHouseId
        });
        db.close();
    }

    @Override
    public void saveAll(List<ServiceDate> list) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (null != list && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                String sql = "insert into pub_house_date(pub_house_id,year,month,day,date,price,type) values(?,?,?,?,?,?,?)";
                db.execSQL(
                        sql,
                        new Object[] {
                                list.get(i).getPubId(), list.get(i).getYear(),
                                list.get(i).getMonth(), list.get(i).getDay(),
                                list.get(i).getDate(), list.get(i).getPrice(),
                                list.get(i).getType()
                        });
            }
        }
        db.close();
    }

    @Override
    public ArrayList<ServiceDate> findByHouseId(int pubHouseId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<ServiceDate> list = new ArrayList<ServiceDate>();
        String sql = "select * from pub_house_date where pub_house_id=?";
        String args[] = {
            pubHouseId + ""
        };
        Cursor cursor = db.rawQuery(sql, args);
        // year, month and day are read as ints while date, price and type are read back as
        // strings. A house with no saved days yields an empty list rather than null.
        while (cursor.moveToNext()) {
            ServiceDate info = new ServiceDate();
            info.setPubId(cursor.getInt(cursor.getColumnIndex("pub_house_id")));
            info.setYear(cursor.getInt(cursor.getColumnIndex("year")));
            info.setMonth(cursor.getInt(cursor.getColumnIndex("month")));
            info.setDay(cursor.getInt(cursor.getColumnIndex("day")));
            info.setDate(cursor.getString(cursor.getColumnIndex("date")));
            info.setPrice(cursor.getString(cursor.getColumnIndex("price")));
            info.setType(cursor.getString(cursor.getColumnIndex("type")));
            list.add(info);
        }
        cursor.close();
        db.close();
        return list;
    }

}
