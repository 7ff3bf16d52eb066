/*
 * Reads and writes a service's introduction text (title, explanation, time, language, notice and
 * person) in pub_mgn_service_intro, keyed by a string pub_mgn_id. findByCode returns the first
 * matching row as a bean, or null. save inserts one row and deleteByCode deletes by the same key.
 * Each method opens and closes its own database.
 */
package com.solvabex.besttravel.db.dao.mgn.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solvabex.besttravel.module.bean.dbbean.MgnServiceIntroBean;

import app.db.DbPubHelper;

import app.dao.MgnServiceIntroDao;

/**
 * 管家服务介绍 数据库dao实现类
 *
 */
public class MgnServiceIntroImpl implements MgnServiceIntroDao {

    /**
     * Has package access, so other classes in this package can read or replace it.
     */
    DbPubHelper dbHelper;

    public MgnServiceIntroImpl(Context context) {
        dbHelper = DbPubHelper.getInstance(context);
    }


    @Override
    public MgnServiceIntroBean findByCode(String code) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // The code string is bound unchanged, so pub_mgn_id is compared against text such as "12".
        Cursor cursor = db.rawQuery("select * from pub_mgn_service_intro where pub_mgn_id=?", new String[]{code});
        MgnServiceIntroBean bean = null;
        if (cursor != null && cursor.moveToFirst()) {
            bean = new MgnServiceIntroBean();
            bean.setMgnId(cursor.getString(cursor.getColumnIndex("pub_mgn_id")));
            bean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            bean.setExplain(cursor.getString(cursor.getColumnIndex("explain")));
            bean.setTime(cursor.getString(cursor.getColumnIndex("time")));
            bean.setLanguage(cursor.getString(cursor.getColumnIndex("language")));
            bean.setNotice(cursor.getString(cursor.getColumnIndex("notice")));
            bean.setPerson(cursor.getString(cursor.getColumnIndex("person")));
            cursor.close();
            db.close();
        }
        return bean;
    }

    @Override
    public void save(MgnServiceIntroBean bean) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL(
                "insert into pub_mgn_service_intro(pub_mgn_id,title,explain,time,language,notice,person) values(?,?,?,?,?,?,?)",
                new Object[]{bean.getMgnId(), bean.getTitle(), bean.getExplain(), bean.getTime(), bean.getLanguage(),
                        bean.getNotice(), bean.getPerson()});
        db.close();
    }

    @Override
    public void deleteByCode(String code) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Concatenating with "" makes the bound value a String, so a null code is bound as the
        // text "null".
        db.execSQL("delete from pub_mgn_service_intro where pub_mgn_id=?", new Object[]{code + ""});
        db.close();
    }
}
