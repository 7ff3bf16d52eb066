/*
 * Keeps a progress record for each house in the pub_house table. A row is keyed by pub_house_id
 * and holds integer flags for the upload and for each publishing step: room type, house info,
 * facilities, check-in, space type, description, price, position and dates. save inserts the whole
 * row and isPublished and findById read it back. The update methods each overwrite a single flag
 * column by house id, so a row must already exist from save before any update has an effect.
 * deleteById removes the row, and every method opens and closes its own database through
 * DbPubHelper.
 */
package com.solvabex.besttravel.db.dao.house.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solvabex.besttravel.db.bean.house.PubHouseBean;

import app.db.DbPubHelper;

import dao.house.PubHouseDao;

/**
 * @ClassName: PubHouseImpl
 * @Description: TODO(房源临时数据实现接口,sql实现)
 */
public class PubHouseImpl implements PubHouseDao {

    /**
     * Helper obtained from DbPubHelper.getInstance; each method gets a fresh database from it and
     * closes it at the end.
     */
    private DbPubHelper dbHelper;

    public PubHouseImpl(Context context) {
        this.dbHelper = DbPubHelper.getInstance(context);
    }

    /**
     * 更新房源上传完成的状态
     */

    @Override
    public synchronized void updateStatus(int pubHouseId, int isFinished) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Writes only is_upload_finished. For example, updateStatus(12, 1) sets that flag to 1 on
        // house 12's row. An id that matches no row changes nothing and raises no error.
        db.execSQL("update pub_house set is_upload_finished = ? "
                        + "where pub_house_id=?",
                new Object[]{isFinished, pubHouseId});
        db.close();
    }

    /**
     * 保存发布房源的进度
     *
     * @param pubHouse
     */
    @Override
    public synchronized void save(PubHouseBean pubHouse) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // A plain insert of all eleven columns, with values listed in the same order as the
        // placeholders. Nothing checks for an existing row with this id first; a saved record is
        // changed through the update methods.
        db.execSQL(
                "insert into pub_house(pub_house_id,is_upload_finished,is_roomtype_finished,is_houseinfo_finished,is_housedev_finished,is_checkin_finished,is_spacetype_finished,is_housedes_finished,is_priceset_finished,is_housepos_finished,is_housedate_finished) values(?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{pubHouse.getPubHouseId(),
                        pubHouse.getIsUploadFinished(),
                        pubHouse.getIsRoomTypeFinished(),
                        pubHouse.getIsHouseInfoFinished(),
                        pubHouse.getIsHouseDevFinished(),
                        pubHouse.getIsCheckInFinished(),
                        pubHouse.getIsSpaceTypeFinished(),
                        pubHouse.getIsHouseDesFinished(),
                        pubHouse.getIsPriceSetFinished(),
                        pubHouse.getIsHousePositionFinished(),
                        pubHouse.getIsHouseDateFinished(),});
        db.close();

    }

    @Override
    public boolean isPublished(int PubHouseId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // The id is bound as text because rawQuery takes String arguments.
        Cursor cursor = db.rawQuery(
                "select * from pub_house where pub_house_id=?",
                new String[]{PubHouseId + ""});
        // moveToNext on a fresh cursor returns true when at least one row matches. The result is
        // therefore true as soon as save has stored a row for this id, whatever its flags hold.
        boolean exist = cursor.moveToNext();
        cursor.close();
        db.close();
        return exist;

    }

    /**
     * 根据ID查找房源信息
     */
    @Override
    public PubHouseBean findById(int pubHouseId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        PubHouseBean bean = null;
        Cursor cursor = db.rawQuery(
                "select * from pub_house where pub_house_id=?",
                new String[]{pubHouseId + ""});
        // Only the first matching row is read. With no row the method returns null, so callers
        // need a null check before reading flags.
        if (cursor != null && cursor.moveToFirst()) {
            bean = new PubHouseBean();
            bean.setIsUploadFinished(cursor.getInt(cursor.getColumnIndex("is_upload_finished")));
            bean.setIsRoomTypeFinished(cursor.getInt(cursor.getColumnIndex("is_roomtype_finished")));
            bean.setIsHouseInfoFinished(cursor.getInt(cursor.getColumnIndex("is_houseinfo_finished")));
            bean.setIsHouseDevFinished(cursor.getInt(cursor.getColumnIndex("is_housedev_finished")));
            bean.setIsCheckInFinished(cursor.getInt(cursor.getColumnIndex("is_checkin_finished")));
            bean.setIsSpaceTypeFinished(cursor.getInt(cursor.getColumnIndex("is_spacetype_finished")));
            bean.setIsHouseDesFinished(cursor.getInt(cursor.getColumnIndex("is_housedes_finished")));
            bean.setIsPriceSetFinished(cursor.getInt(cursor.getColumnIndex("is_priceset_finished")));
            bean.setIsHousePositionFinished(cursor.getInt(cursor.getColumnIndex("is_housepos_finished")));
            bean.setPubHouseId(cursor.getInt(cursor.getColumnIndex("pub_house_id")));
            bean.setIsHouseDateFinished(cursor.getInt(cursor.getColumnIndex("is_housedate_finished")));
        }
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return bean;
    }

    /**
     * This and the following update methods share one shape: each overwrites exactly one step flag
     * for the given house. Here it is is_roomtype_finished. The others map as follows: updateAudit
     * sets is_houseinfo_finished, updatePrice sets is_housedev_finished, updateOwner sets
     * is_checkin_finished, updateLevel sets is_spacetype_finished, updateTop sets
     * is_housedes_finished, updateHot sets is_priceset_finished, updateRecommend sets
     * is_housepos_finished, and updateVisible sets is_housedate_finished.
     */
    @Override
    public synchronized void updateCover(int pubHouseId, int isFinished) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL(
                "update pub_house set is_roomtype_finished=? where pub_house_id=?",
                new Object[]{isFinished, pubHouseId});
        db.close();
    }

    /**
     * 根据ID删除房源进度
     *
     * @param pubHouseId
     */
    @Override
    public void deleteById(int pubHouseId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Removes only the progress row. Rows keyed by the same id in pub_house_dev,
        // pub_house_info, pub_house_priceset and pub_house_upload are left untouched; each of
        // those tables has its own delete method.
        db.execSQL("delete from pub_house where pub_house_id = ?",
                new Object[]{pubHouseId});
        db.close();
    }

    @Override
    public synchronized void updateAudit(int pubHouseId, int isFinished) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL(
                "update pub_house set is_houseinfo_finished=? where pub_house_id=?",
                new Object[]{isFinished, pubHouseId});
        db.close();

    }

    @Override
    public synchronized void updatePrice(int pubHouseId, int isFinished) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL(
                "update pub_house set is_housedev_finished=? where pub_house_id=?",
                new Object[]{isFinished, pubHouseId});
        db.close();

    }

    @Override
    public synchronized void updateOwner(int pubHouseId, int isFinished) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL(
                "update pub_house set is_checkin_finished=? where pub_house_id=?",
                new Object[]{isFinished, pubHouseId});
        db.close();

    }

    /**
     * Unlike the updates above it, this method and the four after it are not synchronized, so they
     * do not wait on the instance lock held by save, updateStatus or the synchronized updates.
     */
    @Override
    public void updateLevel(int pubHouseId, int isFinished) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL(
                "update pub_house set is_spacetype_finished=? where pub_house_id=?",
                new Object[]{isFinished, pubHouseId});
        db.close();

    }

    @Override
    public void updateTop(int pubHouseId, int isFinished) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL(
                "update pub_house set is_housedes_finished=? where pub_house_id=?",
                new Object[]{isFinished, pubHouseId});
        db.close();

    }

    @Override
    public void updateHot(int pubHouseId, int isFinished) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL(
                "update pub_house set is_priceset_finished=? where pub_house_id=?",
                new Object[]{isFinished, pubHouseId});
        db.close();

    }

    @Override
    public void updateRecommend(int pubHouseId, int isFinished) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL(
                "update pub_house set is_housepos_finished=? where pub_house_id=?",
                new Object[]{isFinished, pubHouseId});
        db.close();

    }

    @Override
    public void updateVisible(int pubHouseId, int isFinished) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL(
                "update pub_house set is_housedate_finished=? where pub_house_id=?",
                new Object[]{isFinished, pubHouseId});
        db.close();

    }

}
