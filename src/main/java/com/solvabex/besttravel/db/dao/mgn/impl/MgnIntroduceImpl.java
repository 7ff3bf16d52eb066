/*
 * Persists the basic introduction of a published service, a title plus service fields, in
 * pub_mgn_introduce keyed by pub_mgn_id. save inserts a row and findById maps the first matching
 * row back to a bean, or returns null. deleteById removes every row for the id. Each method takes
 * a database from the helper and closes it itself.
 */
package com.solvabex.besttravel.db.dao.mgn.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solvabex.besttravel.db.bean.mgn.MgnIntroduceBean;

import app.db.DbPubHelper;

import app.dao.MgnIntroduceDao;

/**
 * 类说明: 管家发布服务管理的基本介绍 数据库 实现类
 *
 */
public class MgnIntroduceImpl implements MgnIntroduceDao {

    private DbPubHelper dbHelper;

    public MgnIntroduceImpl(Context context) {
        dbHelper = DbPubHelper.getInstance(context);
    }


    /**
     * 根据ID 获取管家的服务信息
     *
     * @param id 服务ID
     */
    @Override
    public MgnIntroduceBean findById(int id) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from pub_mgn_introduce where pub_mgn_id=?", new String[]{id + ""});
        MgnIntroduceBean bean = null;
        // Only the first matching row is read; with no match the bean is never built and null is
        // returned.
        if (cursor != null && cursor.moveToFirst()) {
            bean = new MgnIntroduceBean();
            bean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            bean.setPubMgnId(cursor.getInt(cursor.getColumnIndex("pub_mgn_id")));
            //伴游领域
            bean.setSerDomain(cursor.getString(cursor.getColumnIndex("ser_domain")));
            //服务时限
            bean.setSerTime(cursor.getInt(cursor.getColumnIndex("ser_time")));
            //服务城市
            bean.setSerCity(cursor.getString(cursor.getColumnIndex("ser_city")));
            //伴游人数
            bean.setSerPersons(cursor.getInt(cursor.getColumnIndex("ser_persons")));
            //伴游语言
            bean.setSerLanguage(cursor.getInt(cursor.getColumnIndex("ser_language")));
            //注意事项
            bean.setSerNotice(cursor.getString(cursor.getColumnIndex("ser_notice")));
            //服务介绍
            bean.setSerIntro(cursor.getString(cursor.getColumnIndex("ser_intro")));
            cursor.close();
            db.close();
        }
        return bean;
    }


    @Override
    public void save(MgnIntroduceBean bean) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The column list and the nine bound values must stay in the same order; for example, the
        // fourth placeholder, ser_time, takes getSerTime.
        db.execSQL(
                "insert into pub_mgn_introduce(pub_mgn_id,title,ser_domain,ser_time,ser_city,ser_persons,ser_language,ser_notice,ser_intro) values(?,?,?,?,?,?,?,?,?)",
                new Object[]{bean.getPubMgnId(), bean.getTitle(), bean.getSerDomain(), bean.getSerTime(),
                        bean.getSerCity(),
                        bean.getSerPersons(), bean.getSerLanguage(), bean.getSerNotice(), bean.getSerIntro()});
        db.close();
    }


    /**
     * 根据ID删除
     */
    @Override
    public void deleteById(int id) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Removes every introduction row whose pub_mgn_id equals the given id.
        db.execSQL("delete from pub_mgn_introduce where pub_mgn_id=?", new Object[]{id});
        db.close();
    }

}
