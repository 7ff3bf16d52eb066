/*
 * Stores and reads content entries (text, image path and image id) in the pub_mgn_content table,
 * where many rows can share one pub_mgn_id. Each method opens a database from the helper, runs its
 * SQL and closes the database before returning. Because of this the calls are independent and need
 * no order between them.
 */
package com.solvabex.besttravel.db.dao.mgn.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solvabex.besttravel.db.bean.mgn.MgnContentBean;

import app.dao.MgnContentDao;

import app.db.DbPubHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明: 管家发布服务管理的内容 数据库 实现类
 *
 */
public class MgnContentImpl implements MgnContentDao {
    /**
     * Supplies the readable and writable databases that every method in this class opens and
     * closes.
     */
    private DbPubHelper dbHelper;

    public MgnContentImpl(Context context) {
        dbHelper = DbPubHelper.getInstance(context);
    }


    @Override
    public void deleteById(int id) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("delete from pub_mgn_content where pub_mgn_id=?", new Object[]{id});
        db.close();
    }

    @Override
    public void saveAll(List<MgnContentBean> list) {

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // A null or empty list inserts nothing, but the database is still opened and closed.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // Runs one insert per bean, so a list of three beans adds three rows; no check for
                // an existing row is made first.
                db.execSQL(
                        "insert into pub_mgn_content(pub_mgn_id,content,image_path,image_id) values(?,?,?,?)",
                        new Object[]{list.get(i).getPubMgnId(), list.get(i).getText(), list.get(i).getImagePath(), list.get(i).getImageId()});
            }
        }

        db.close();
    }

    @Override
    public ArrayList<MgnContentBean> findByServiceId(int id) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<MgnContentBean> list = new ArrayList<MgnContentBean>();

        // The int id is bound as a string, so 12 becomes "12", because rawQuery takes only string
        // arguments.
        Cursor cursor = db.rawQuery("select * from pub_mgn_content where pub_mgn_id=?", new String[]{id + ""});
        while (cursor.moveToNext()) {
            MgnContentBean bean = new MgnContentBean();
            bean.setPubMgnId(cursor.getInt(cursor.getColumnIndex("pub_mgn_id")));
            bean.setImagePath(cursor.getString(cursor.getColumnIndex("image_path")));
            bean.setImageId(cursor.getString(cursor.getColumnIndex("image_id")));
            bean.setText(cursor.getString(cursor.getColumnIndex("content")));
            list.add(bean);
        }


        // Closing happens only after the loop has copied every row, since the beans read their
        // values from the open cursor.
        cursor.close();
        db.close();
        return list;
    }


}
