/*
 * Stores and reads the bookable dates of a car service in the pub_car_date table, one row per
 * ServiceDate keyed by pub_car_id. Each method opens the shared DbPubHelper database, runs its SQL
 * and closes the database before returning, so no connection is held between calls.
 */
package com.solvabex.besttravel.db.dao.car;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.db.DbPubHelper;

import com.solvabex.besttravel.module.calendar._bean.ServiceDate;

import java.util.ArrayList;
import java.util.List;

public class CarDataImpl implements ServiceDateDao {

    private DbPubHelper dbHelper;

    public CarDataImpl(Context context) {
        dbHelper = DbPubHelper.getInstance(context);
    }

    /**
     * 删除该服务的可预订日期数据
     */
    @Override
    public void deleteByPubId(int pub_car_id) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // insertAll only adds rows, so unless this runs first, newly inserted dates sit beside the
        // old ones for the same service.
        db.execSQL("delete from pub_car_date where pub_car_id=?", new Object[]{pub_car_id});
        db.close();
    }

    /**
     * 批量插入服务可预订的天信息
     *
     * @param serviceDate
     */
    @Override
    public void insertAll(List<ServiceDate> serviceDate) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "insert into pub_car_date(pub_car_id,year,month,day,date,price,type) values(?,?,?,?,?,?,?)";
        // A null or empty list inserts nothing but still opens and closes the database; each
        // element is inserted by its own statement, with values given in the column order of the
        // SQL above.
        if (serviceDate != null && serviceDate.size() > 0) {
            for (int i = 0; i < serviceDate.size(); i++) {
                db.execSQL(sql, new Object[]{serviceDate.get(i).getPubId(), serviceDate.get(i).getYear(), serviceDate.get(i).getMonth(), serviceDate.get(i).getDay(), serviceDate.get(i).getDate(), serviceDate.get(i).getPrice(), serviceDate.get(i).getType()});
            }
        }
        db.close();
    }

    /**
     * 按商户pub_id，获得改商户的服务可预约的时间信息
     *
     * @param pubId
     */
    @Override
    public List<ServiceDate> findByPubId(int pubId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sql = "select * from pub_car_date where pub_car_id=?";
        List<ServiceDate> datas = new ArrayList<>();
        // The int id is passed as a string selection argument; when no rows match, the loop does
        // not run and an empty list is returned rather than null.
        Cursor cursor = db.rawQuery(sql, new String[]{pubId + ""});
        while (cursor.moveToNext()) {
            ServiceDate sd = new ServiceDate();
            sd.setPubId(cursor.getInt(cursor.getColumnIndex("pub_car_id")));
            sd.setYear(cursor.getInt(cursor.getColumnIndex("year")));
            sd.setMonth(cursor.getInt(cursor.getColumnIndex("month")));
            sd.setDay(cursor.getInt(cursor.getColumnIndex("day")));
            sd.setDate(cursor.getString(cursor.getColumnIndex("date")));
            sd.setPrice(cursor.getString(cursor.getColumnIndex("price")));
            sd.setType(cursor.getString(cursor.getColumnIndex("type")));
            datas.add(sd);
        }
        cursor.close();
        db.close();
        return datas;
    }

}
