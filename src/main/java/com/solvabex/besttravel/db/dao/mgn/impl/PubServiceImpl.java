/*
 * Tracks the progress of a published service in pub_mgn: one row per pub_mgn_id with nine integer
 * state columns (upload, introduce, content, type, price, date, image, video and audio). save
 * creates the row, isPublished tells whether it exists, findById reads it back and deleteById
 * removes it. Each update method writes a single column and changes nothing unless save has
 * already created the row for that id. Every method opens its own database from the helper and
 * closes it before returning.
 */
package com.solvabex.besttravel.db.dao.mgn.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solvabex.besttravel.common.utils.LogUtils;
import com.solvabex.besttravel.db.bean.mgn.PubServiceBean;

import app.db.DbPubHelper;

import app.dao.PubServiceDao;

/**
 * 类说明: 发布的状态信息
 *
 */
public class PubServiceImpl implements PubServiceDao {

    /**
     * Log tag for LogUtils, equal to the class's simple name, "PubServiceImpl".
     */
    public static final String TAG = PubServiceImpl.class.getSimpleName();

    private DbPubHelper dbHelper;

    public PubServiceImpl(Context context) {
        dbHelper = DbPubHelper.getInstance(context);
    }

    /**
     * 更新发布状态
     *
     * @param id       对应的ID
     * @param pubState 要更新的发布状态
     */
    @Override
    public void updateStatus(int id, int pubState) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Writes pubState into ser_type_finished only, leaving the other eight state columns as
        // they were.
        db.execSQL("update pub_mgn set ser_type_finished = ? where pub_mgn_id=?", new Object[]{pubState, id});
        db.close();
    }

    @Override
    public void save(PubServiceBean bean) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Ten placeholders take ten values in the same order: the id first, then the nine state
        // values.
        db.execSQL(
                "insert into pub_mgn(pub_mgn_id,ser_upload_finished,ser_introduce_finished,ser_content_finished,"
                        + "ser_type_finished,ser_price_finished,ser_date_finished,"
                        + "ser_image_finished,ser_video_finished,ser_audio_finished)"
                        + " values(?,?,?,?,?,?,?,"
                        + "?,?,?)",
                new Object[]{bean.getPubMgnId(), bean.getSerUploadFinished(), bean.getSerIntroduceFinished(),
                        bean.getSerContentFinished(),
                        bean.getSerTypeFinished(), bean.getSerPriceFinished(), bean.getSerDateFinished(),
                        bean.getSerImageFinished(),
                        bean.getSerVideoFinished(), bean.getSerAudioFinished()
                });

        db.close();
    }

    /**
     * 该服务是否已有发布记录
     */
    @Override
    public boolean isPublished(int id) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from pub_mgn where pub_mgn_id=?", new String[]{id + ""});
        // True when at least one row has this id; the cursor moves only once, so duplicate rows
        // count the same as one.
        boolean result = cursor.moveToNext();
        cursor.close();
        db.close();
        return result;
    }

    /**
     * 根据ID 获取服务的状态
     *
     * @param id 服务ID
     */
    @Override
    public PubServiceBean findById(int id) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery("select * from pub_mgn where pub_mgn_id=?", new String[]{id + ""});
        PubServiceBean bean = null;
        // Only the first matching row is mapped; with no row the method returns null.
        if (cursor != null && cursor.moveToFirst()) {
            //封装对象
            bean = new PubServiceBean();
            //基本介绍
            bean.setSerIntroduceFinished(
                    cursor.getInt(cursor.getColumnIndex("ser_introduce_finished")));
            //服务内容
            bean.setSerContentFinished(
                    cursor.getInt(cursor.getColumnIndex("ser_content_finished")));
            //地区时间价格
            bean.setSerDateFinished(cursor.getInt(cursor.getColumnIndex("ser_date_finished")));
            bean.setSerPriceFinished(cursor.getInt(cursor.getColumnIndex("ser_price_finished")));
            bean.setSerUploadFinished(cursor.getInt(cursor.getColumnIndex("ser_upload_finished")));
            //服务种类
            bean.setSerTypeFinished(cursor.getInt(cursor.getColumnIndex("ser_type_finished")));


            bean.setSerImageFinished(cursor.getInt(cursor.getColumnIndex("ser_image_finished")));


            bean.setSerVideoFinished(cursor.getInt(cursor.getColumnIndex("ser_video_finished")));

            bean.setSerAudioFinished(cursor.getInt(cursor.getColumnIndex("ser_audio_finished")));

            bean.setPubMgnId(cursor.getInt(cursor.getColumnIndex("pub_mgn_id")));

            // Reads the image state from the cursor a second time and logs it as
            // "ser_image_finished=" followed by the stored int.
            LogUtils.info(TAG, "ser_image_finished=" + cursor.getInt(cursor.getColumnIndex("ser_image_finished")));

            cursor.close();
            db.close();
        }
        return bean;
    }

    /**
     * 更新标题及上传图片的完成状态
     */
    @Override
    public void updateCover(int id, int state) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Changes only ser_upload_finished for this id; if no row has the id, nothing changes.
        db.execSQL("update pub_mgn set ser_upload_finished = ? where pub_mgn_id=?", new Object[]{state, id});
        db.close();
    }

    /**
     * 根据服务ID删除 服务的状态
     */
    @Override
    public void deleteById(int id) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Deletes only this status row; the content, date, price and introduction rows keyed by
        // the same id live in other tables and are removed through their own DAO classes.
        db.execSQL("delete from pub_mgn where pub_mgn_id = ?", new Object[]{id});
        db.close();
    }

    /**
     * The column each update method writes is set by its SQL, not by the method name; for example,
     * updateAudit(5, 1) sets ser_price_finished to 1 on the row whose pub_mgn_id is 5.
     */
    @Override
    public void updateAudit(int id, int state) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("update pub_mgn set ser_price_finished = ? where pub_mgn_id=?", new Object[]{state, id});
        db.close();
    }

    @Override
    public void updatePrice(int id, int state) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Stores state in ser_date_finished.
        db.execSQL("update pub_mgn set ser_date_finished = ? where pub_mgn_id=?", new Object[]{state, id});
        db.close();
    }

    @Override
    public void updateOwner(int id, int state) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Stores state in ser_content_finished.
        db.execSQL("update pub_mgn set ser_content_finished = ? where pub_mgn_id=?", new Object[]{state, id});
        db.close();
    }

    @Override
    public void updateLevel(int id, int state) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Stores state in ser_introduce_finished.
        db.execSQL("update pub_mgn set ser_introduce_finished = ? where pub_mgn_id=?", new Object[]{state, id});
        db.close();
    }

    @Override
    public void updateTop(int id, int state) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Stores state in ser_image_finished.
        db.execSQL("update pub_mgn set ser_image_finished = ? where pub_mgn_id=?", new Object[]{state, id});
        db.close();
    }

    @Override
    public void updateHot(int id, int state) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Stores state in ser_video_finished.
        db.execSQL("update pub_mgn set ser_video_finished = ? where pub_mgn_id=?", new Object[]{state, id});
        db.close();
    }

    @Override
    public void updateRecommend(int id, int state) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Stores state in ser_audio_finished.
        db.execSQL("update pub_mgn set ser_audio_finished = ? where pub_mgn_id=?", new Object[]{state, id});
        db.close();
    }

}
