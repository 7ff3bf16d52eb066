/*
 * Keeps one service's price text, and what is and isn't included, in pub_mgn_service_price, keyed
 * by a string pub_mgn_id. save inserts and findByCode maps the first match to a bean, or returns
 * null. deleteByCode removes all matches. Each call opens and closes its own database.
 */
package com.solvabex.besttravel.db.dao.mgn.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solvabex.besttravel.module.bean.dbbean.MgnServicePriceBean;

import app.db.DbPubHelper;

import app.dao.MgnServicePriceDao;

/**
 * 管家服务价格 数据库dao实现类
 *
 */
public class MgnServicePriceImpl implements MgnServicePriceDao {

    private DbPubHelper dbHelper;

    public MgnServicePriceImpl(Context context) {
        dbHelper = DbPubHelper.getInstance(context);
    }

    @Override
    public MgnServicePriceBean findByCode(String code) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from pub_mgn_service_price where pub_mgn_id=?", new String[]{code});
        MgnServicePriceBean bean = null;
        // Only price, contain and no_contain are copied; the bean's id is not set from the row, so
        // the caller keeps the code it passed in.
        if (cursor != null && cursor.moveToFirst()) {
            bean = new MgnServicePriceBean();
            bean.setPrice(cursor.getString(cursor.getColumnIndex("price")));
            bean.setContain(cursor.getString(cursor.getColumnIndex("contain")));
            bean.setNo_contain(cursor.getString(cursor.getColumnIndex("no_contain")));
            cursor.close();
            db.close();
        }
        return bean;
    }

    @Override
    public void save(MgnServicePriceBean bean) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // getMgn_id supplies pub_mgn_id, the key that findByCode and deleteByCode later match
        // against.
        db.execSQL("insert into pub_mgn_service_price(pub_mgn_id,price,contain,no_contain) values(?,?,?,?)",
                new Object[]{bean.getMgn_id(), bean.getPrice(), bean.getContain(), bean.getNo_contain()});
        db.close();
    }

    @Override
    public void deleteByCode(String code) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("delete from pub_mgn_service_price where pub_mgn_id=?", new Object[]{code});
        db.close();
    }
}
