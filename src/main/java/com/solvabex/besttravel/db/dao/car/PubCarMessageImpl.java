/*
 * Stores and reads the vehicle details of one published car in the car_message table, keyed by
 * pub_car_id. Each method takes a database from the shared DbPubHelper instance, runs one
 * parameterized statement and closes the database before returning, so no connection is held
 * between calls. Writing is split into insert and deleteByPubCarId; insert adds a row and by
 * itself does not remove an existing row for the same id.
 */
package com.solvabex.besttravel.db.dao.car;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.db.DbPubHelper;
import com.solvabex.besttravel.module.tabmodule.my.pubcar.bean.CarMessageData;

public class PubCarMessageImpl implements CarMessageDao {

    /**
     * Set once in the constructor from DbPubHelper.getInstance(context) and used by all three
     * methods.
     */
    private DbPubHelper dbHelper;

    public PubCarMessageImpl(Context context) {
        this.dbHelper = DbPubHelper.getInstance(context);
    }

    @Override
    public CarMessageData findByPubCarId(int pubId) {
        CarMessageData carMessageData = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sql = "select * from car_message where pub_car_id=?";
        String selection[] = {
            "" + pubId
        };

        Cursor cursor = db.rawQuery(sql, selection);
        // Columns are looked up by name with getColumnIndex, so the table's column order does not
        // matter, but each name here must match the schema exactly; note that the car_brand column
        // fills setBrand.
        if (cursor != null && cursor.moveToFirst()) {
            carMessageData = new CarMessageData();
            carMessageData.setPubCarId(cursor.getInt(cursor.getColumnIndex("pub_car_id")));
            carMessageData.setCity(cursor.getString(cursor.getColumnIndex("city")));
            carMessageData.setCarType(cursor.getString(cursor.getColumnIndex("car_type")));
            carMessageData.setCarType1(cursor.getString(cursor.getColumnIndex("car_type1")));
            carMessageData.setBrand(cursor.getString(cursor.getColumnIndex("car_brand")));
            carMessageData.setCarModel(cursor.getString(cursor.getColumnIndex("car_model")));
            carMessageData.setCarNumber(cursor.getString(cursor.getColumnIndex("car_number")));
            carMessageData.setCarMileage(cursor.getString(cursor.getColumnIndex("car_mileage")));
            carMessageData.setCarAge(cursor.getString(cursor.getColumnIndex("car_age")));
            carMessageData.setCarFront(cursor.getString(cursor.getColumnIndex("car_front")));
            carMessageData.setCarHomeAge(cursor.getString(cursor.getColumnIndex("car_homeage")));
            carMessageData.setCarSecondSheets(cursor.getString(cursor
                    .getColumnIndex("car_secondsheets")));
            carMessageData
                    .setCarFrontpath(cursor.getString(cursor.getColumnIndex("car_front_path")));
            carMessageData.setCarHomeAgepath(cursor.getString(cursor
                    .getColumnIndex("car_homeage_path")));
            carMessageData.setCarSecondSheetspath(cursor.getString(cursor
                    .getColumnIndex("car_secondsheets_path")));
            carMessageData.setDriverAge(cursor.getString(cursor.getColumnIndex("driver_age")));
            carMessageData
                    .setDriverIntroduce(cursor.getString(cursor.getColumnIndex("driver_introduce")));
            cursor.close();
            db.close();
        }
        return carMessageData;
    }

    @Override
    public void insert(CarMessageData carMessageData) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "insert into car_message(pub_car_id,city,car_type,car_type1,car_brand,car_model,car_number,car_mileage,car_age,car_front,car_homeage,car_secondsheets,car_front_path,car_homeage_path,car_secondsheets_path,driver_age,driver_introduce)"
                + " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        db.execSQL(
                sql,
                new Object[] {
                        carMessageData.getPubCarId(), carMessageData.getCity(),
                        carMessageData.getCarType(), carMessageData.getCarType1(),
                        carMessageData.getBrand(), carMessageData.getCarModel(),
                        carMessageData.getCarNumber(), carMessageData.getCarMileage(),
                        carMessageData.getCarAge(), carMessageData.getCarFront(),
                        carMessageData.getCarHomeAge(), carMessageData.getCarSecondSheets(),
                        carMessageData.getCarFrontpath(), carMessageData.getCarHomeAgepath(),
                        carMessageData.getCarSecondSheetspath(), carMessageData.getDriverAge(),
                        carMessageData.getDriverIntroduce()
                });
        db.close();
    }

    @Override
    public void deleteByPubCarId(int pubCarId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "delete from car_message where pub_car_id = ?";
        db.execSQL(sql, new Object[] {
                pubCarId
        });
        db.close();
    }
}
