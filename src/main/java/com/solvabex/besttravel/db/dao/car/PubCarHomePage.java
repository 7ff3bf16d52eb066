/*
 * Tracks progress markers for each car in the pub_car_house table: whether the upload is finished
 * and integer states for car message, service, add service and car data. insertPubCar creates the
 * car's row, each update method rewrites one column of it, and findPubCar reads the whole row back
 * into a PubCarBean. The update methods change nothing until insertPubCar has stored a row for
 * that pub_car_id.
 */
package com.solvabex.besttravel.db.dao.car;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.db.DbPubHelper;
import com.solvabex.besttravel.module.tabmodule.my.pubcar.bean.PubCarBean;

public class PubCarHomePage implements PubCarDao{
	
	/**
	 * Shared helper; every method opens and closes its own handle from it.
	 */
	private DbPubHelper dbHelper;
	
	public PubCarHomePage(Context context) {
		dbHelper = DbPubHelper.getInstance(context);
	}
	
	@Override
	public PubCarBean findPubCar(int pubCarId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor query = db.rawQuery("select * from pub_car_house where pub_car_id=?",
				new String[]{""+pubCarId});
		if (query!=null&&query.moveToFirst()) {
			PubCarBean pubCar = new PubCarBean();
			pubCar.setPubCarId(query.getInt(query.getColumnIndex("pub_car_id")));
			pubCar.setIsUploadFinished(query.getInt(query.getColumnIndex("is_upload_finished")));
			pubCar.setCarMessage(query.getInt(query.getColumnIndex("is_car_message")));
			pubCar.setServiceMessage(query.getInt(query.getColumnIndex("is_car_service")));
			pubCar.setAddService(query.getInt(query.getColumnIndex("is_car_add_service")));
			pubCar.setDataStssing(query.getInt(query.getColumnIndex("is_car_data")));
			query.close();
			db.close();
			return pubCar;
		}
		return null;
	}

	@Override
	public void deletePubCar(int pubCarId) {
		
	}

	@Override
	public void updateServiceMessage(int pubCarId, int flag) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("update pub_car_house set is_car_service=? where pub_car_id=?",
                new Object[] { flag, pubCarId });
        db.close();
	}

	@Override
	public void updateAddService(int pubCarId, int flag) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("update pub_car_house set is_car_add_service=? where pub_car_id=?",
                new Object[] { flag, pubCarId });
        db.close();
	}

	@Override
	public void updateCarData(int pubCarId, int flag) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("update pub_car_house set is_car_data=? where pub_car_id=?",
                new Object[] { flag, pubCarId });
        db.close();
	}

	@Override
	public void updateUploadFinished(int pubCarId, int flag) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("update pub_car_house set is_upload_finished=? where pub_car_id=?",
                new Object[] { flag, pubCarId });
        db.close();
	}

	@Override
	public synchronized void insertPubCar(PubCarBean bean) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("insert into pub_car_house(pub_car_id,is_upload_finished,is_car_message,is_car_service,is_car_add_service,is_car_data) values(?,?,?,?,?,?)",
				new Object[]{bean.getPubCarId(),bean.getIsUploadFinished(),bean.getCarMessage(),bean.getServiceMessage(),
				bean.getAddService(),bean.getDataStssing()});
		db.close();
	}

	@Override
	public void updateCarMessage(int pubCarId, int flag) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("update pub_car_house set is_car_message=? where pub_car_id=?", 
				new Object[]{flag,pubCarId});
		db.close();
		
	}

}
