/*
 * Stores and reads per-car service choices in the local SQLite database that DbPubHelper provides.
 * Three tables with the same columns (pub_car_add_service, pub_car_add_service1,
 * pub_car_add_service2) hold one row per car, title and content item, with an is_select state.
 * pub_car_add_service3 holds a single content string per car, and hose_car_add_service holds title
 * and content id pairs keyed by pub_car_hose_id. Each method gets a database handle from the
 * shared helper, runs one query or a loop of statements, and closes the handle before returning.
 * The is_select setters only change rows that already exist, so a bulk insert for the same table
 * has to run first.
 */
package com.solvabex.besttravel.db.dao.car;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.db.DbPubHelper;
import com.solvabex.besttravel.module.tabmodule.my.pubcar.bean.CarAddHoseData;
import com.solvabex.besttravel.module.tabmodule.my.pubcar.bean.CarAddServiceData;
import com.solvabex.besttravel.module.tabmodule.my.pubcar.bean.CarAddServiceData1;

import java.util.ArrayList;
import java.util.List;

public class PubCarAddServiceInImpl implements CarAddServiceDao{
	
	
	/**
	 * Shared helper instance; no other state is kept, so every method fetches its own readable or
	 * writable handle from it.
	 */
	private DbPubHelper dbHelper;
	
	public PubCarAddServiceInImpl(Context context) {
		dbHelper = DbPubHelper.getInstance(context);
	}
	
	
	@Override
	public CarAddServiceData findAddService(int pubCarId,int select,int titleId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor query = db.rawQuery("select * from pub_car_add_service where pub_car_add_id=? and is_select=? and title_id=?",
				new String[]{""+pubCarId,""+select,""+titleId});
		// If several rows match, only the first row is mapped. If none match, moveToFirst is false
		// and null is returned.
		if (query!=null&&query.moveToFirst()) {
			CarAddServiceData addService = new CarAddServiceData();
			addService.setPubCarId(query.getInt(query.getColumnIndex("pub_car_add_id")));
			// title_id and content_id are read back as strings even though the lookup passes
			// title_id as an int.
			addService.setTitle_id(query.getString(query.getColumnIndex("title_id")));
			addService.setTitle_name(query.getString(query.getColumnIndex("title_name")));
			addService.setContent_id(query.getString(query.getColumnIndex("content_id")));
			addService.setContent_name(query.getString(query.getColumnIndex("content_name")));
			addService.setIsSelect(query.getInt(query.getColumnIndex("is_select")));
			query.close();
			db.close();
			return addService;
		}
		return null;
	}
	
	
	@Override
	public ArrayList<CarAddServiceData> listAddServices(int pubCarId,int titleId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ArrayList<CarAddServiceData> list = new ArrayList<CarAddServiceData>();
		CarAddServiceData addService = null;
		Cursor query = db.rawQuery("select * from pub_car_add_service where pub_car_add_id=? and title_id=?",
				new String[]{""+pubCarId,""+titleId});
		// The cursor starts before the first row, so moveToNext visits each row exactly once and
		// stops after the last.
		while (query.moveToNext()) {
			addService = new CarAddServiceData();
			addService.setPubCarId(query.getInt(query.getColumnIndex("pub_car_add_id")));
			addService.setTitle_id(query.getString(query.getColumnIndex("title_id")));
			addService.setTitle_name(query.getString(query.getColumnIndex("title_name")));
			addService.setContent_id(query.getString(query.getColumnIndex("content_id")));
			addService.setContent_name(query.getString(query.getColumnIndex("content_name")));
			addService.setIsSelect(query.getInt(query.getColumnIndex("is_select")));
			list.add(addService);
		}
		query.close();
		db.close();
		return list;
	}
	
	
	@Override
	public void deleteAddServices(int pubCarId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("delete from pub_car_add_service where pub_car_add_id=?",new Object[]{pubCarId});
		db.close();
	}
	
	 @Override
	 public void insertAddService(int pubCarId,String contentId,int isSelect){
	    	SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.execSQL("update pub_car_add_service set is_select=? where pub_car_add_id=? and content_id=?",
					new Object[] { ""+isSelect, pubCarId, contentId });
	    	db.close();
	    }
	 
	 
	 
	 
	@Override
	public void insertAddServiceInfo(CarAddServiceData1 service) {
		System.out.println("000000000000000000000000");
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (service!= null) {
			db.execSQL("insert into pub_car_add_service3(pub_car_add_id,content) values(?,?)", new Object[]{
					service.getPubCarId(),service.getContent()
			});
		}
		db.close();
	}

	@Override
	public synchronized void insertAddServices(List<CarAddServiceData> services) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (services != null&&services.size()>0) {
			for (int i = 0; i < services.size(); i++) {
				db.execSQL("insert into pub_car_add_service(pub_car_add_id,title_id,title_name,content_id,content_name,is_select) values(?,?,?,?,?,?)", new Object[]{
						services.get(i).getPubCarId(),services.get(i).getTitle_id(),services.get(i).getTitle_name(),
						services.get(i).getContent_id(),services.get(i).getContent_name(),services.get(i).getIsSelect() });
			}
		}
		db.close();
	}

	@Override
	public CarAddServiceData findSubService(int pubCarId, int select,int titleId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor query = db.rawQuery("select * from pub_car_add_service1 where pub_car_add_id=? and is_select=? and title_id=?",
				new String[]{""+pubCarId,""+select,""+titleId});
		if (query!=null&&query.moveToFirst()) {
			CarAddServiceData addService = new CarAddServiceData();
			addService.setPubCarId(query.getInt(query.getColumnIndex("pub_car_add_id")));
			addService.setTitle_id(query.getString(query.getColumnIndex("title_id")));
			addService.setTitle_name(query.getString(query.getColumnIndex("title_name")));
			addService.setContent_id(query.getString(query.getColumnIndex("content_id")));
			addService.setContent_name(query.getString(query.getColumnIndex("content_name")));
			addService.setIsSelect(query.getInt(query.getColumnIndex("is_select")));
			query.close();
			db.close();
			return addService;
		}
		return null;
	}

	@Override
	public ArrayList<CarAddServiceData> listSubServices(int pubCarId,int titleId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ArrayList<CarAddServiceData> list = new ArrayList<CarAddServiceData>();
		CarAddServiceData addService = null;
		Cursor query = db.rawQuery("select * from pub_car_add_service1 where pub_car_add_id=? and title_id=?",
				new String[]{""+pubCarId,""+titleId});
		while (query.moveToNext()) {
			addService = new CarAddServiceData();
			addService.setPubCarId(query.getInt(query.getColumnIndex("pub_car_add_id")));
			addService.setTitle_id(query.getString(query.getColumnIndex("title_id")));
			addService.setTitle_name(query.getString(query.getColumnIndex("title_name")));
			addService.setContent_id(query.getString(query.getColumnIndex("content_id")));
			addService.setContent_name(query.getString(query.getColumnIndex("content_name")));
			addService.setIsSelect(query.getInt(query.getColumnIndex("is_select")));
			list.add(addService);
		}
		query.close();
		db.close();
		return list;
	}

	@Override
	public void deleteSubServices(int pubCarId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("delete from pub_car_add_service3 where pub_car_add_id=?",new Object[]{pubCarId});
		db.close();
	}

	
	@Override
	public void insertSubService(int pubCarId, String contentId,int isSelect) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("update pub_car_add_service1 set is_select=? where pub_car_add_id=? and content_id=?",
				new Object[] { ""+isSelect, pubCarId, contentId });
    	db.close();
	}

	@Override
	public synchronized void insertSubServices(List<CarAddServiceData> services) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (services != null&&services.size()>0) {
			for (int i = 0; i < services.size(); i++) {
				db.execSQL("insert into pub_car_add_service1(pub_car_add_id,title_id,title_name,content_id,content_name,is_select) values(?,?,?,?,?,?)", new Object[]{
						services.get(i).getPubCarId(),services.get(i).getTitle_id(),services.get(i).getTitle_name(),
						services.get(i).getContent_id(),services.get(i).getContent_name(),services.get(i).getIsSelect()});
			}
		}
		db.close();
	}

	@Override
	public CarAddServiceData findExtraService(int pubCarId, int select,int titleId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor query = db.rawQuery("select * from pub_car_add_service2 where pub_car_add_id=? and is_select=? and title_id=?",
				new String[]{""+pubCarId,""+select,""+titleId});
		if (query!=null&&query.moveToFirst()) {
			CarAddServiceData addService = new CarAddServiceData();
			addService.setPubCarId(query.getInt(query.getColumnIndex("pub_car_add_id")));
			addService.setTitle_id(query.getString(query.getColumnIndex("title_id")));
			addService.setTitle_name(query.getString(query.getColumnIndex("title_name")));
			addService.setContent_id(query.getString(query.getColumnIndex("content_id")));
			addService.setContent_name(query.getString(query.getColumnIndex("content_name")));
			addService.setIsSelect(query.getInt(query.getColumnIndex("is_select")));
			query.close();
			db.close();
			return addService;
		}
		return null;
	}

	@Override
	public ArrayList<CarAddServiceData> listExtraServices(int pubCarId,int titleId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ArrayList<CarAddServiceData> list = new ArrayList<CarAddServiceData>();
		CarAddServiceData addService = null;
		Cursor query = db.rawQuery("select * from pub_car_add_service2 where pub_car_add_id=? and title_id=?",
				new String[]{""+pubCarId,""+titleId});
		while (query.moveToNext()) {
			addService = new CarAddServiceData();
			addService.setPubCarId(query.getInt(query.getColumnIndex("pub_car_add_id")));
			addService.setTitle_id(query.getString(query.getColumnIndex("title_id")));
			addService.setTitle_name(query.getString(query.getColumnIndex("title_name")));
			addService.setContent_id(query.getString(query.getColumnIndex("content_id")));
			addService.setContent_name(query.getString(query.getColumnIndex("content_name")));
			addService.setIsSelect(query.getInt(query.getColumnIndex("is_select")));
			list.add(addService);
		}
		query.close();
		db.close();
		return list;
	}

	@Override
	public void deleteExtraServices(int pubCarId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("delete from pub_car_add_service where pub_car_add_id=?",new Object[]{pubCarId});
		db.close();
	}

	@Override
	public void insertExtraService(int pubCarId, String contentId,int isSelect) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("update pub_car_add_service2 set is_select=? where pub_car_add_id=? and content_id=?",
				new Object[] { ""+isSelect, pubCarId, contentId });
    	db.close();
	}

	@Override
	public synchronized void insertExtraServices(List<CarAddServiceData> services) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (services != null&&services.size()>0) {
			for (int i = 0; i < services.size(); i++) {
				db.execSQL("insert into pub_car_add_service2(pub_car_add_id,title_id,title_name,content_id,content_name,is_select) values(?,?,?,?,?,?)", new Object[]{
						services.get(i).getPubCarId(),services.get(i).getTitle_id(),services.get(i).getTitle_name(),
						services.get(i).getContent_id(),services.get(i).getContent_name(),services.get(i).getIsSelect()});
			}
		}
		db.close();
	}

	
	
	@Override
	public void deleteAddHoses(int pubCarId) {
		 SQLiteDatabase db = dbHelper.getWritableDatabase();
	        db.execSQL("delete from pub_car_add_service1 where pub_car_add_id=?", new Object[] { pubCarId });
	        db.close();
	}

	@Override
	public synchronized void updateAddHose(int pubCarId, int num) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("update pub_car_add_service set is_select=? where pub_car_add_id=?",
				new Object[] { num, pubCarId });
		db.close();
	}

	@Override
	public void insertAddHoses(List<CarAddHoseData> hoseServices) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (hoseServices != null&&hoseServices.size()>0) {
			for (int i = 0; i < hoseServices.size(); i++) {
				db.execSQL("insert into hose_car_add_service(pub_car_hose_id,title_id,content_id) values(?,?,?)", new Object[]{
						hoseServices.get(i).getPubCarId(),hoseServices.get(i).getTitle_id(),hoseServices.get(i).getContent_id()});
			}
		}
		db.close();
	}

	@Override
	public void deleteServiceInfo(int pubCarId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("delete from pub_car_add_service2 where pub_car_add_id=?", new Object[] {pubCarId });
        db.close();
	}

	@Override
	public void setServiceStatus(int pubCarId, int num) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("update pub_car_add_service set flag=? where pub_car_add_id=?", new Object[] {num,pubCarId });
        db.close();
	}

	@Override
	public void deleteServiceInfos(int pubCarId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("delete from hose_car_add_service where pub_car_hose_id=?", new Object[] {pubCarId });
        db.close();
	}

	@Override
	public CarAddServiceData1 findServiceInfo(int pubCarId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor query = db.rawQuery("select * from pub_car_add_service3 where pub_car_add_id=?",
				new String[]{""+pubCarId});
		if (query!=null&&query.moveToFirst()) {
			CarAddServiceData1 addService = new CarAddServiceData1();
			addService.setPubCarId(query.getInt(query.getColumnIndex("pub_car_add_id")));
			addService.setContent(query.getString(query.getColumnIndex("content")));
			query.close();
			db.close();
			return addService;
		}
		return null;
	}

	@Override
	public ArrayList<CarAddHoseData> listAddHoses(int pubCarId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ArrayList<CarAddHoseData> list = new ArrayList<CarAddHoseData>();
		CarAddHoseData addServices = null;
		Cursor query = db.rawQuery("select * from hose_car_add_service where pub_car_hose_id=?",
				new String[]{""+pubCarId});
		while (query.moveToNext()) {
			addServices = new CarAddHoseData();
			addServices.setPubCarId(query.getInt(query.getColumnIndex("pub_car_hose_id")));
			addServices.setTitle_id(query.getString(query.getColumnIndex("title_id")));
			addServices.setContent_id(query.getString(query.getColumnIndex("content_id")));
			list.add(addServices);
		}
		query.close();
		db.close();
		return list;
	}

}
