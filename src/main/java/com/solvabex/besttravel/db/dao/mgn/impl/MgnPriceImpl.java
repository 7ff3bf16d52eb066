/*
 * Stores a published service's price record in pub_mgn_price, keyed by pub_mgn_id. The record
 * holds a day price and two text fields for what is and isn't included. save inserts the row and
 * then reads it straight back through findById, while deleteById removes the record.
 */
package com.solvabex.besttravel.db.dao.mgn.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solvabex.besttravel.db.bean.mgn.MgnPriceBean;

import app.db.DbPubHelper;

import app.dao.MgnPriceDao;

/**
 * 类说明: 管家发布服务管理的价格 数据库 实现类
 *
 */

public class MgnPriceImpl implements MgnPriceDao {
    private DbPubHelper dbHelper;

    public MgnPriceImpl(Context context) {
        dbHelper = DbPubHelper.getInstance(context);
    }


    @Override
    public void deleteById(int id) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("delete from pub_mgn_price where pub_mgn_id=?", new Object[]{id});
        db.close();
    }

    @Override
    public void save(MgnPriceBean bean) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // lost_contains receives getContains and lost_uncontains receives getUnContains.
        db.execSQL("insert into pub_mgn_price(pub_mgn_id,price_day,lost_contains,lost_uncontains) values(?,?,?,?)",
                new Object[]{bean.getPubMgnId(), bean.getPriceDay(), bean.getContains(),
                        bean.getUnContains()});
        db.close();

        // The insert's database is already closed here, so findById opens a fresh one and returns
        // the first row for this id, whose price_day is printed to standard output.
        MgnPriceBean bean1 = findById(bean.getPubMgnId());
        System.out.println("=222===" + bean1.getPriceDay());
    }

    /**
     * 根据ID 获取管家服务的价格信息
     *
     * @param id 服务ID
     */
    @Override
    public MgnPriceBean findById(int id) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from pub_mgn_price where pub_mgn_id=?", new String[]{id + ""});
        MgnPriceBean bean = null;
        // With no matching row, bean stays null and is returned as null.
        if (cursor != null && cursor.moveToFirst()) {
            bean = new MgnPriceBean();
            bean.setPriceDay(cursor.getString(cursor.getColumnIndex("price_day")));
            bean.setPubMgnId(cursor.getInt(cursor.getColumnIndex("pub_mgn_id")));
            bean.setContains(cursor.getString(cursor.getColumnIndex("lost_contains")));
            bean.setUnContains(cursor.getString(cursor.getColumnIndex("lost_uncontains")));

            cursor.close();
            db.close();
        }
        return bean;
    }

}
