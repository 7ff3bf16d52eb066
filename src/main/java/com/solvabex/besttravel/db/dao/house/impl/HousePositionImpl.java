/*
 * Saves and loads the location of a published house in pub_house_position: country, city, region,
 * town, street, longitude, latitude and a map image path. save inserts a row, findById reads the
 * first row matching the house id and deleteById removes all rows of that house. Each call opens
 * the database from the shared DbPubHelper and closes it before returning.
 */
package com.solvabex.besttravel.db.dao.house.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.db.DbPubHelper;
import com.solvabex.besttravel.db.bean.house.HousePositionBean;
import dao.house.HousePositionDao;

public class HousePositionImpl implements HousePositionDao {

    private DbPubHelper dbHelper;

    public HousePositionImpl(Context context) {
        this.dbHelper = DbPubHelper.getInstance(context);
    }

    @Override
    public void deleteById(int pubHouseId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "delete from pub_house_position where pub_house_id=?";
        db.execSQL(sql, new Object[] {
                pubHouseId
        });
        db.close();
    }

    @Override
    public void save(HousePositionBean houseBean) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The bean's country goes to the nation column and its map screenshot to image_path;
        // findById maps them back the same way. The nine columns and nine values are matched by
        // position, so their orders must stay aligned.
        String sql = "insert into pub_house_position(pub_house_id,nation,city,region,town,street,lon,lat,image_path) values(?,?,?,?,?,?,?,?,?)";
        db.execSQL(sql, new Object[] {
                houseBean.getPubHouseId(), houseBean.getCountry(), houseBean.getCity(),
                houseBean.getRegion(), houseBean.getTown(), houseBean.getStreet(),
                houseBean.getLon(), houseBean.getLat(), houseBean.getMapScreenShot()
        });
        db.close();
    }

    @Override
    public HousePositionBean findById(int pubHouseId) {
        HousePositionBean houseBean = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sql = "select * from pub_house_position where pub_house_id=?";
        String args[] = {
            pubHouseId + ""
        };
        Cursor cursor = db.rawQuery(sql, args);
        if (cursor != null && cursor.moveToFirst()) {
            houseBean = new HousePositionBean();
            houseBean.setPubHouseId(cursor.getInt(cursor.getColumnIndex("pub_house_id")));
            houseBean.setCountry(cursor.getString(cursor.getColumnIndex("nation")));
            houseBean.setCity(cursor.getString(cursor.getColumnIndex("city")));
            houseBean.setRegion(cursor.getString(cursor.getColumnIndex("region")));
            houseBean.setTown(cursor.getString(cursor.getColumnIndex("town")));
            houseBean.setStreet(cursor.getString(cursor.getColumnIndex("street")));
            houseBean.setLon(cursor.getString(cursor.getColumnIndex("lon")));
            houseBean.setLat(cursor.getString(cursor.getColumnIndex("lat")));
            houseBean.setMapScreenShot(cursor.getString(cursor.getColumnIndex("image_path")));
        }
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return houseBean;
    }

}
