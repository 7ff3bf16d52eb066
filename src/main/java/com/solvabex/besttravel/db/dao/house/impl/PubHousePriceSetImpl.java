/*
 * Persists the price settings of a house in pub_house_priceset. A row holds a day price, a
 * price_sec value, and a pricing rule flattened into the columns rule_id, rule_title and
 * rule_info. save splits the bean's HousePriceRuleBean into those three columns, and findById
 * builds a new rule object from them again. deleteById removes the house's rows, and each method
 * opens and closes its own database.
 */
package com.solvabex.besttravel.db.dao.house.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solvabex.besttravel.db.bean.house.HousePriceRuleBean;
import com.solvabex.besttravel.db.bean.house.PubHousePriceSetBean;

import app.db.DbPubHelper;

import dao.house.PubHousePriceSetDao;

/**
 * @ClassName: PubHousePriceSetImpl
 * @Description: TODO(房源价格实现类,SQL实现)
 */
public class PubHousePriceSetImpl implements PubHousePriceSetDao {

    private DbPubHelper dbHelper;

    public PubHousePriceSetImpl(Context context) {
        this.dbHelper = DbPubHelper.getInstance(context);
    }

    @Override
    public void deleteById(int pubHouseId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Removes all price rows of the house; if there are none, nothing changes.
        db.execSQL("delete from pub_house_priceset where pub_house_id=?",
                new Object[]{pubHouseId});
        db.close();

    }

    @Override
    public void save(PubHousePriceSetBean pubHousePriceSet) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // getRule() must return a non-null rule. Otherwise a NullPointerException is thrown while
        // the argument array is built, and nothing is inserted. No existing row is checked or
        // replaced first.
        db.execSQL(
                "insert into pub_house_priceset(pub_house_id,price_day,price_sec,rule_id,rule_title,rule_info) values(?,?,?,?,?,?)",
                new Object[]{pubHousePriceSet.getPubHouseId(),
                        pubHousePriceSet.getPriceDay(),
                        pubHousePriceSet.getPriceSec(),
                        pubHousePriceSet.getRule().getRuleId(),
                        pubHousePriceSet.getRule().getRuleTitle(),
                        pubHousePriceSet.getRule().getRuleInfo()
                });
        db.close();
    }

    @Override
    public PubHousePriceSetBean findById(int pubHouseId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        PubHousePriceSetBean pubHousePriceSet = null;
        Cursor cursor = db.rawQuery(
                "select * from pub_house_priceset where pub_house_id=?",
                new String[]{pubHouseId + ""});

        // With no matching row the result is null; otherwise only the first row is used. price_day
        // and price_sec are read back as strings.
        if (cursor != null && cursor.moveToFirst()) {
            pubHousePriceSet = new PubHousePriceSetBean();
            pubHousePriceSet.setPriceDay(cursor.getString(cursor.getColumnIndex("price_day")));
            pubHousePriceSet.setPubHouseId(cursor.getInt(cursor.getColumnIndex("pub_house_id")));
            pubHousePriceSet.setPriceSec(cursor.getString(cursor.getColumnIndex("price_sec")));

            // A new HousePriceRuleBean is filled from the three rule columns and attached, so the
            // returned bean carries its rule object even though the row stores it as flat columns.
            HousePriceRuleBean rule = new HousePriceRuleBean();
            rule.setRuleId(cursor.getString(cursor.getColumnIndex("rule_id")));
            rule.setRuleTitle(cursor.getString(cursor.getColumnIndex("rule_title")));
            rule.setRuleInfo(cursor.getString(cursor.getColumnIndex("rule_info")));
            pubHousePriceSet.setRule(rule);
        }
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return pubHousePriceSet;
    }

}
