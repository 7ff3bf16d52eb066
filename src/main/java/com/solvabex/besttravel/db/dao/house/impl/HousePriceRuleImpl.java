/*
 * Records the pricing rules chosen for a published house in house_priceset_rule, each row holding
 * a rule id, title and info text. saveAll inserts a batch, findByHouseId rebuilds the beans for
 * one house and deleteByHouseId clears them. Every method opens its database from the shared
 * DbPubHelper and closes it before returning.
 */
package com.solvabex.besttravel.db.dao.house.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.db.DbPubHelper;
import com.solvabex.besttravel.db.bean.house.HousePriceRuleBean;
import dao.house.HousePriceRuleDao;

import java.util.ArrayList;
import java.util.List;

public class HousePriceRuleImpl implements HousePriceRuleDao {

    private DbPubHelper dbHelper;

    public HousePriceRuleImpl(Context context) {
        this.dbHelper = DbPubHelper.getInstance(context);
    }

    @Override
    public void deleteByHouseId(int pubHouseId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "delete from house_priceset_rule where pub_house_id=?";
        db.execSQL(sql, new Object[] {
                pubHouseId
        });
        db.close();
    }

    @Override
    public void saveAll(List<HousePriceRuleBean> list) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (null != list && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                String sql = "insert into house_priceset_rule(pub_house_id,rule_id,rule_title,rule_info) values(?,?,?,?)";
                db.execSQL(
                        sql,
                        new Object[] {
                                list.get(i).getPubHouseId(), list.get(i).getRuleId(),
                                list.get(i).getRuleTitle(), list.get(i).getRuleInfo()
                        });
            }
        }
        db.close();
    }

    @Override
    public ArrayList<HousePriceRuleBean> findByHouseId(int pubHouseId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sql = "select * from house_priceset_rule where pub_house_id=?";
        String args[] = {
            pubHouseId + ""
        };
        ArrayList<HousePriceRuleBean> list = new ArrayList<HousePriceRuleBean>();
        Cursor cursor = db.rawQuery(sql, args);
        while (cursor.moveToNext()) {
            HousePriceRuleBean bean = new HousePriceRuleBean();
            bean.setPubHouseId(cursor.getInt(cursor.getColumnIndex("pub_house_id")));
            bean.setRuleId(cursor.getString(cursor.getColumnIndex("rule_id")));
            bean.setRuleTitle(cursor.getString(cursor.getColumnIndex("rule_title")));
            bean.setRuleInfo(cursor.getString(cursor.getColumnIndex("rule_info")));
            list.add(bean);
        }
        cursor.close();
        db.close();
        return list;
    }

}
