/*
 * Stores a house's counts in pub_house_info, with one default, maximum and minimum value each for
 * persons, rooms, beds and wcs, keyed by pub_house_id. save inserts all twelve counts together
 * with the id, and findByHouseId reads the first matching row back into a PubHouseInfoBean. update
 * rewrites only default_persons, and deleteByHouseId clears the house's rows. Each method opens
 * and closes its own database through DbPubHelper.
 */
package com.solvabex.besttravel.db.dao.house.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solvabex.besttravel.db.bean.house.PubHouseInfoBean;

import app.db.DbPubHelper;

import dao.house.PubHouseInfoDao;

/**
 * @ClassName: PubHouseInfoImpl
 * @Description: TODO(房源介绍接口实现,SQL语句实现)
 */
public class PubHouseInfoImpl implements PubHouseInfoDao {

    private DbPubHelper dbHelper;

    public PubHouseInfoImpl(Context context) {
        dbHelper = DbPubHelper.getInstance(context);
    }


    /**
     * 获取房源介绍各种数据.
     */
    @Override
    public PubHouseInfoBean findByHouseId(int houseId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        PubHouseInfoBean bean = null;
        // The int id is bound as text because rawQuery takes String arguments. With no match the
        // method returns null rather than an empty bean.
        Cursor cursor = db.rawQuery(
                "select * from pub_house_info where pub_house_id=?",
                new String[]{houseId + ""});
        // Only the first row is read; if several rows share the id, the later ones are ignored.
        if (cursor != null && cursor.moveToFirst()) {
            bean = new PubHouseInfoBean();
            bean.setPubHouseId(cursor.getInt(cursor.getColumnIndex("pub_house_id")));
            bean.setDefaultPersons(cursor.getInt(cursor.getColumnIndex("default_persons")));
            bean.setMaxPersons(cursor.getInt(cursor.getColumnIndex("max_persons")));
            bean.setMinPersons(cursor.getInt(cursor.getColumnIndex("min_persons")));

            bean.setDefaultRooms(cursor.getInt(cursor.getColumnIndex("default_rooms")));
            bean.setMaxRooms(cursor.getInt(cursor.getColumnIndex("max_rooms")));
            bean.setMinRooms(cursor.getInt(cursor.getColumnIndex("min_rooms")));

            bean.setDefaultBeds(cursor.getInt(cursor.getColumnIndex("default_beds")));
            bean.setMaxBeds(cursor.getInt(cursor.getColumnIndex("max_beds")));
            bean.setMinBeds(cursor.getInt(cursor.getColumnIndex("min_beds")));

            bean.setDefaultWcs(cursor.getInt(cursor.getColumnIndex("default_wcs")));
            bean.setMaxWcs(cursor.getInt(cursor.getColumnIndex("max_wcs")));
            bean.setMinWcs(cursor.getInt(cursor.getColumnIndex("min_wcs")));
        }
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return bean;
    }


    /**
     * 保存房源介绍
     */
    @Override
    public void save(PubHouseInfoBean houseInfo) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The thirteen placeholders match the thirteen values in column order: the id first, then
        // default, max and min for persons, rooms, beds and wcs in turn. Reordering either side
        // would store values under the wrong columns without any error.
        db.execSQL(
                "insert into pub_house_info(pub_house_id,default_persons,max_persons,min_persons,default_rooms,max_rooms,min_rooms,default_beds,max_beds,min_beds,default_wcs,max_wcs,min_wcs) values(?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{houseInfo.getPubHouseId(),
                        houseInfo.getDefaultPersons(),
                        houseInfo.getMaxPersons(),
                        houseInfo.getMinPersons(),
                        houseInfo.getDefaultRooms(),
                        houseInfo.getMaxRooms(),
                        houseInfo.getMinRooms(),
                        houseInfo.getDefaultBeds(),
                        houseInfo.getMaxBeds(),
                        houseInfo.getMinBeds(),
                        houseInfo.getDefaultWcs(),
                        houseInfo.getMaxWcs(),
                        houseInfo.getMinWcs()
                });
        db.close();
    }

    /**
     * 根据ID删除房源介绍
     */
    @Override
    public void deleteByHouseId(int houseId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Deletes every row with this id, so a following save leaves exactly one row for the
        // house.
        db.execSQL("delete from pub_house_info where pub_house_id = ?",
                new Object[]{houseId});
        db.close();
    }

    @Override
    public void update(PubHouseInfoBean houseInfo) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Only default_persons changes; the other eleven counts keep their stored values. The
        // count is bound as a string, so 3 becomes "3". A house with no row stays without one,
        // because nothing is inserted.
        db.execSQL(
                "update pub_house_info set default_persons=? where pub_house_id=?",
                new Object[]{houseInfo.getDefaultPersons() + "", houseInfo.getPubHouseId()});
        db.close();
    }

}
