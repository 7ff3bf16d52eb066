/*
 * Tracks the images queued for upload for each house in pub_house_upload. Each row holds the house
 * id, an is_title type flag, the local image_path, a file_name and an image_id. Rows are added one
 * at a time with save or in bulk with saveAll, listed by house and type, checked with existsByName
 * or isUploaded, and removed per house or per house and type. The methods that write are
 * synchronized on the instance while the reads are not, and each method opens and closes its own
 * database through DbPubHelper.
 */
package com.solvabex.besttravel.db.dao.house.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solvabex.besttravel.db.bean.house.PubHouseUploadBean;

import app.db.DbPubHelper;

import dao.house.PubHouseUploadDao;

import java.util.ArrayList;
import java.util.List;

public class PubHouseUploadImpl implements PubHouseUploadDao {

    private DbPubHelper dbHelper;

    public PubHouseUploadImpl(Context context) {
        this.dbHelper = DbPubHelper.getInstance(context);
    }

    /**
     * 根据房源ID和图片类型获取离线上传列表
     */
    @Override
    public ArrayList<PubHouseUploadBean> findByHouseAndTitle(int pubHouseId,
                                                             int isTitle) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<PubHouseUploadBean> upload = new ArrayList<PubHouseUploadBean>();
        // Both filters are bound as text; for example, (5, 1) becomes "5" and "1". The returned
        // list is empty, not null, when nothing matches.
        Cursor cursor = db
                .rawQuery(
                        "select * from pub_house_upload where pub_house_id =? and is_title=?",
                        new String[]{pubHouseId + "", isTitle + ""});
        while (cursor.moveToNext()) {
            PubHouseUploadBean currUpload = new PubHouseUploadBean();
            // Bean and column names differ: imgPath comes from image_path, imgName from file_name
            // and imgId from image_id.
            currUpload.setIsTitle(cursor.getInt(cursor.getColumnIndex("is_title")));
            currUpload.setImgPath(cursor.getString(cursor.getColumnIndex("image_path")));
            currUpload.setPubHouseId(cursor.getInt(cursor.getColumnIndex("pub_house_id")));
            currUpload.setImgName(cursor.getString(cursor.getColumnIndex("file_name")));
            currUpload.setImgId(cursor.getInt(cursor.getColumnIndex("image_id")));
            upload.add(currUpload);
        }
        cursor.close();
        db.close();
        return upload;
    }

    /**
     * 根据ID删除离线上传
     *
     * @param pubHouseId
     */
    @Override
    public synchronized void deleteByHouse(int pubHouseId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("delete from pub_house_upload where pub_house_id = ?",
                new Object[]{pubHouseId});
        db.close();
    }

    /**
     * 保存离线上传
     */
    @Override
    public synchronized void save(PubHouseUploadBean uploadBean) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Uses the same column order as saveAll. It is a single insert with no check for an
        // existing row that has the same path; existsByName can be asked first.
        db.execSQL(
                "insert into pub_house_upload(pub_house_id,is_title,image_path,file_name,image_id) values(?,?,?,?,?)",
                new Object[]{uploadBean.getPubHouseId(),
                        uploadBean.getIsTitle(),
                        uploadBean.getImgPath(),
                        uploadBean.getImgName(),
                        uploadBean.getImgId(),
                });
        db.close();
    }

    /**
     * 保存上传
     */
    @Override
    public synchronized void saveAll(List<PubHouseUploadBean> pubHouseUploadBeans) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // A null or empty list inserts nothing. Each item is a separate insert without a
        // transaction, so an exception part way leaves the earlier items stored.
        if (pubHouseUploadBeans != null && pubHouseUploadBeans.size() > 0) {
            for (int i = 0; i < pubHouseUploadBeans.size(); i++) {
                db.execSQL(
                        "insert into pub_house_upload(pub_house_id,is_title,image_path,file_name,image_id) values(?,?,?,?,?)",
                        new Object[]{pubHouseUploadBeans.get(i)
                                .getPubHouseId(),
                                pubHouseUploadBeans.get(i).getIsTitle(),
                                pubHouseUploadBeans.get(i).getImgPath(),
                                pubHouseUploadBeans.get(i).getImgName(),
                                pubHouseUploadBeans.get(i).getImgId()});
            }
        }
        db.close();
    }

    /**
     * 根据路径是否存在
     */
    @Override
    public boolean existsByName(int pubHouseId, int isTitle, String path) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Returns true when at least one row matches all three values. path + "" turns a null path
        // into the text "null", which is then compared as that text and not as SQL NULL.
        Cursor cursor = db
                .rawQuery(
                        "select * from pub_house_upload where pub_house_id =? and is_title = ? and image_path = ?",
                        new String[]{pubHouseId + "", isTitle + "", path + ""});
        boolean exist = cursor.moveToNext();
        cursor.close();
        db.close();
        return exist;

    }

    /**
     * 根据房源ID和图片类型删除离线上传
     */
    @Override
    public synchronized void deleteByHouseAndTitle(int pubHouseId, int isTitle) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Deletes only the rows of the given type for the house and leaves rows with other
        // is_title values. The type is bound as a string, so 1 becomes "1".
        db.execSQL(
                "delete from pub_house_upload where pub_house_id = ? and is_title=?",
                new Object[]{pubHouseId, isTitle + ""});
        db.close();
    }

    @Override
    public boolean isUploaded(int pubHouseId, int isTitle) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Uses the same filter as findByHouseAndTitle but only checks whether a row exists: it
        // returns true if at least one image of this type is recorded for the house.
        Cursor cursor = db
                .rawQuery(
                        "select * from pub_house_upload where pub_house_id =? and is_title = ?",
                        new String[]{pubHouseId + "", isTitle + ""});
        boolean exist = cursor.moveToNext();
        cursor.close();
        db.close();
        return exist;
    }

}
