/*
 * Reads and writes the facility rows of a house in the pub_house_dev table, turning each row into
 * a PubHouseDevBean with six columns: pub_house_id, dev_id, dev_name, is_common, is_selected and
 * img. The three finders share one pattern: open a readable database, run a select with bound
 * arguments, copy every matching row into a new list, then close the cursor and the database
 * before returning. saveAll and deleteByHouseId write through execSQL with bound arguments. Each
 * method opens and closes its own database handle, so no cursor or connection outlives a call.
 */
package com.solvabex.besttravel.db.dao.house.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solvabex.besttravel.db.bean.house.PubHouseDevBean;

import app.db.DbPubHelper;

import dao.house.PubHouseDevDao;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: PubHouseDevImpl
 * @Description: TODO(房源设施接口实现,SQL语句实现)
 */
public class PubHouseDevImpl implements PubHouseDevDao {
    /**
     * Helper obtained from DbPubHelper.getInstance in the constructor. Each method asks it for a
     * database and closes that database again before returning.
     */
    private DbPubHelper dbHelper;

    public PubHouseDevImpl(Context context) {
        this.dbHelper = DbPubHelper.getInstance(context);
    }

    /**
     * 根据房源ID获取房源设施的所有数据
     *
     * @param id
     * @return
     */
    @Override
    public ArrayList<PubHouseDevBean> findByHouseId(int id) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<PubHouseDevBean> devs = new ArrayList<PubHouseDevBean>();
        // rawQuery takes String arguments, so the int id is bound as text; for example, 42 becomes
        // "42". If no row has that pub_house_id, the loop never runs and an empty list is
        // returned, never null.
        Cursor cursor = db.rawQuery(
                "select * from pub_house_dev where pub_house_id=?",
                new String[]{id + ""});
        while (cursor.moveToNext()) {
            PubHouseDevBean dev = new PubHouseDevBean();
            // Columns are looked up by name, so the mapping does not depend on the column order
            // that select * produces.
            dev.setPubHouseId(cursor.getInt(cursor.getColumnIndex("pub_house_id")));
            dev.setDevId(cursor.getString(cursor.getColumnIndex("dev_id")));
            dev.setDevName(cursor.getString(cursor.getColumnIndex("dev_name")));
            dev.setIsCommon(cursor.getInt(cursor.getColumnIndex("is_common")));
            dev.setIsSelected(cursor.getInt(cursor.getColumnIndex("is_selected")));
            dev.setImg(cursor.getString(cursor.getColumnIndex("img")));
            devs.add(dev);
        }
        // The cursor is closed before the database it came from, and both are closed on the normal
        // path before the list is handed back.
        cursor.close();
        db.close();
        return devs;
    }

    /**
     * 根据房源ID和是否已选来设施
     */
    @Override
    public ArrayList<PubHouseDevBean> findByHouseAndPage(int pubHouseId, int isSelected) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<PubHouseDevBean> devs = new ArrayList<PubHouseDevBean>();
        // Filters on both house id and is_selected. For example, (7, 1) returns only rows of house
        // 7 stored with is_selected=1. Rows are mapped the same way as in findByHouseId.
        Cursor cursor = db.rawQuery(
                "select * from pub_house_dev where pub_house_id=? and is_selected=?",
                new String[]{pubHouseId + "", isSelected + ""});
        while (cursor.moveToNext()) {
            PubHouseDevBean dev = new PubHouseDevBean();
            dev.setPubHouseId(cursor.getInt(cursor.getColumnIndex("pub_house_id")));
            dev.setDevId(cursor.getString(cursor.getColumnIndex("dev_id")));
            dev.setDevName(cursor.getString(cursor.getColumnIndex("dev_name")));
            dev.setIsCommon(cursor.getInt(cursor.getColumnIndex("is_common")));
            dev.setIsSelected(cursor.getInt(cursor.getColumnIndex("is_selected")));
            dev.setImg(cursor.getString(cursor.getColumnIndex("img")));
            devs.add(dev);
        }
        cursor.close();
        db.close();
        return devs;
    }

    /**
     * 根据房源ID和是否是常用或者非常用设施
     *
     * @param pubHouseId
     * @param isCommom
     * @return
     */
    @Override
    public ArrayList<PubHouseDevBean> findByHouseAndRange(int pubHouseId, int isCommom, int isSelected) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<PubHouseDevBean> devs = new ArrayList<PubHouseDevBean>();
        // Narrows findByHouseAndPage further by also matching is_common. For example, (7, 1, 0)
        // returns the rows of house 7 that have is_common=1 and is_selected=0.
        Cursor cursor = db
                .rawQuery(
                        "select * from pub_house_dev where pub_house_id=? and is_common=? and is_selected=?",
                        new String[]{pubHouseId + "", isCommom + "", isSelected + ""});

        while (cursor.moveToNext()) {
            PubHouseDevBean dev = new PubHouseDevBean();
            dev.setPubHouseId(cursor.getInt(cursor.getColumnIndex("pub_house_id")));
            dev.setDevId(cursor.getString(cursor.getColumnIndex("dev_id")));
            dev.setDevName(cursor.getString(cursor.getColumnIndex("dev_name")));
            dev.setIsCommon(cursor.getInt(cursor.getColumnIndex("is_common")));
            dev.setIsSelected(cursor.getInt(cursor.getColumnIndex("is_selected")));
            dev.setImg(cursor.getString(cursor.getColumnIndex("img")));
            devs.add(dev);
        }
        cursor.close();
        db.close();
        return devs;
    }

    /**
     * 顺序执行插入房源设施
     *
     * @param pubHouseDevs
     */
    @Override
    public synchronized void saveAll(List<PubHouseDevBean> pubHouseDevs) {

        // The method is synchronized, so two saveAll calls on the same instance do not interleave
        // their inserts.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // A null or empty list inserts nothing, but the database is still opened and closed.
        if (pubHouseDevs != null && pubHouseDevs.size() > 0) {
            for (int i = 0; i < pubHouseDevs.size(); i++) {
                // Each bean becomes its own insert statement with no surrounding transaction, so
                // an exception part way leaves the rows already inserted in place. Nothing here
                // removes existing rows for the same house first; deleteByHouseId does that when
                // called beforehand.
                db.execSQL(
                        "insert into pub_house_dev(pub_house_id,dev_id,dev_name,is_common,is_selected,img) values(?,?,?,?,?,?)",
                        new Object[]{pubHouseDevs.get(i).getPubHouseId(),
                                pubHouseDevs.get(i).getDevId(),
                                pubHouseDevs.get(i).getDevName(),
                                pubHouseDevs.get(i).getIsCommon(),
                                pubHouseDevs.get(i).getIsSelected(),
                                pubHouseDevs.get(i).getImg()});
            }
        }
        db.close();
    }

    /**
     * 根据房源ID删除房源设施数据库
     *
     * @param id
     */
    @Override
    public void deleteByHouseId(int id) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Removes every facility row of the house. If there are none, nothing changes and no error
        // is raised.
        db.execSQL("delete from pub_house_dev where pub_house_id=?",
                new Object[]{id});
        db.close();

    }

}
