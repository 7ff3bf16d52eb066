/*
 * Saves, reads and deletes the details of a car service in the service_message table, keyed by
 * pub_car_id and mapped to ServiceMessageData. Each call opens the shared DbPubHelper database and
 * closes it before returning.
 */
package com.solvabex.besttravel.db.dao.car;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.db.DbPubHelper;

import com.solvabex.besttravel.module.tabmodule.my.pubcar.bean.ServiceMessageData;

public class CarServiceImpl implements ServiceMessageDao {

    private DbPubHelper dbHelper;

    public CarServiceImpl(Context context) {
        dbHelper = DbPubHelper.getInstance(context);
    }

    /**
     * 根据商家pubId获取服务信息
     *
     * @param pubId
     * @return
     */
    @Override
    public ServiceMessageData findByPubId(int pubId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sql = "select * from service_message where pub_car_id=?";
        Cursor cursor = db.rawQuery(sql, new String[]{pubId + ""});
        // Stays null when no row matches, so callers get null rather than an empty object.
        ServiceMessageData datas = null;
        // Only the first matching row is read; if several rows share the pub_car_id, the rest are
        // ignored.
        if (cursor != null && cursor.moveToFirst()) {
            datas = new ServiceMessageData();
            datas.setPubCarId(cursor.getInt(cursor.getColumnIndex("pub_car_id")));
            datas.setService_content(cursor.getString(cursor.getColumnIndex("service_content")));
            datas.setDay_price(cursor.getString(cursor.getColumnIndex("day_price")));
            datas.setInvoice(cursor.getString(cursor.getColumnIndex("invoice")));
            datas.setService_time(cursor.getString(cursor.getColumnIndex("service_time")));
            // The column is spelled with a capital S, matching the insert statement; lookups by
            // name must use the same spelling.
            datas.setService_mileage(cursor.getString(cursor.getColumnIndex("Service_mileage")));
            datas.setOvertime_content(cursor.getString(cursor.getColumnIndex("overtime_content")));
            datas.setPrice_contain(cursor.getString(cursor.getColumnIndex("price_contain")));
            datas.setPrice_no_contain(cursor.getString(cursor.getColumnIndex("price_no_contain")));
            datas.setPerson_number(cursor.getString(cursor.getColumnIndex("person_number")));
            datas.setLuggage_number(cursor.getString(cursor.getColumnIndex("luggage_number")));
            cursor.close();
            db.close();
        } else {
            // Both branches close the cursor and the database, so no handle stays open whether or
            // not a row was found.
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return datas;
    }

    /**
     * 插入服务信息
     *
     * @param serviceMessageData
     */
    @Override
    public void insert(ServiceMessageData serviceMessageData) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "insert into service_message(pub_car_id,service_content,day_price,invoice,service_time,Service_mileage,overtime_content,price_contain,price_no_contain,person_number,luggage_number) values(?,?,?,?,?,?,?,?,?,?,?)";
        // Values follow the eleven columns of the SQL in order; reordering either side would store
        // fields in the wrong columns. A null serviceMessageData throws before anything is
        // written.
        db.execSQL(sql, new Object[]{serviceMessageData.getPubCarId(), serviceMessageData.getService_content(), serviceMessageData.getDay_price(), serviceMessageData.getInvoice(), serviceMessageData.getService_time(), serviceMessageData.getService_mileage(), serviceMessageData.getOvertime_content(), serviceMessageData.getPrice_contain(), serviceMessageData.getPrice_no_contain(), serviceMessageData.getPerson_number(), serviceMessageData.getLuggage_number()});
        db.close();
    }

    @Override
    public void deleteByPubId(int pub_car_id) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "delete from service_message where pub_car_id = ?";
        // Removes every row for that id; insert adds without removing, so running this first keeps
        // one row per service for findByPubId.
        db.execSQL(sql, new Object[]{pub_car_id});
        db.close();
    }
}
