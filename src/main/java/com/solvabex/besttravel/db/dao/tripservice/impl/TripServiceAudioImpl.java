/*
 * Stores audio entries for a trip service in trip_mgn_audio, keyed by pub_mgn_id and located by
 * audio_url. Rows are written from TripServiceMediaBean by save or saveAll. Afterwards the row
 * whose pub_mgn_id and audio_url match gets is_upload or audio_id set, is read back as a list or
 * as one bean, and is removed per service id. Each method opens a database from the helper and
 * closes it before returning.
 */
package com.solvabex.besttravel.db.dao.tripservice.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solvabex.besttravel.db.bean.tripservice.TripServiceMediaBean;

import app.db.DbPubHelper;

import app.dao.tripservice.TripServiceMediaDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 与音频表有关的数据库操作
 */
public class TripServiceAudioImpl implements TripServiceMediaDao {
	private DbPubHelper dbHelper;

	public TripServiceAudioImpl(Context context) {
		dbHelper = DbPubHelper.getInstance(context);
	}

	/**
	 * 根据服务id删除音频信息
	 * 
	 * @param tripServiceId
	 */
	@Override
	public void deleteById(int tripServiceId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Removes all audio rows of the service, whatever their URL or upload state.
		db.execSQL("delete from trip_mgn_audio where pub_mgn_id=?",
				new Object[] { tripServiceId });
		db.close();
	}

	@Override
	public void updateStatusByName(int tripServiceID, String url, int isUpload) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Matches on both service id and audio URL, so only entries for that URL under that
		// service get the new upload flag. An unknown URL changes nothing.
		db.execSQL(
				"update trip_mgn_audio set is_upload=? where pub_mgn_id=? and audio_url=?",
				new Object[] { isUpload, tripServiceID, url });
		db.close();
	}

	@Override
	public void updateByName(int tripServiceId, String url, String media_id) {
		SQLiteDatabase dbdb = dbHelper.getWritableDatabase();
		// Writes the media id for the matching URL. A null media_id is bound as SQL NULL.
		dbdb.execSQL(
				"update trip_mgn_audio set audio_id=? where pub_mgn_id=? and audio_url=?",
				new Object[] { media_id, tripServiceId, url });
		dbdb.close();
	}

	/**
	 * 保存<插入>一条音频信息
	 * 
	 * @param mediaBean
	 */
	@Override
	public void save(TripServiceMediaBean mediaBean) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// A null bean inserts nothing, though the database is still opened and closed.
		if (mediaBean != null) {
			db.execSQL(
					"insert into trip_mgn_audio(pub_mgn_id,audio_url,audio_source_url,is_local_url,is_upload,audio_id) values(?,?,?,?,?,?)",
					new Object[] { mediaBean.getPubMgnId(),
							mediaBean.getUrl(), mediaBean.getSourceUrl(),
							mediaBean.getIsLocal(), mediaBean.getIsUpload(),
							mediaBean.getMediaId() });
		}
		db.close();
	}

	/**
	 * 保存一批音频信息
	 * 
	 * @param mediaBeans
	 */
	@Override
	public void saveAll(List<TripServiceMediaBean> mediaBeans) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (mediaBeans != null && mediaBeans.size() > 0) {
			for (int i = 0; i < mediaBeans.size(); i++) {
				// One insert per bean, in list order, using the same six columns as save. A null
				// or empty list inserts nothing.
				db.execSQL(
						"insert into trip_mgn_audio(pub_mgn_id,audio_url,audio_source_url,is_local_url,is_upload,audio_id) values(?,?,?,?,?,?)",
						new Object[] { mediaBeans.get(i).getPubMgnId(),
								mediaBeans.get(i).getUrl(),
								mediaBeans.get(i).getSourceUrl(),
								mediaBeans.get(i).getIsLocal(),
								mediaBeans.get(i).getIsUpload(),
								mediaBeans.get(i).getMediaId() });

			}
		}
		db.close();
	}

	/**
	 * 根据服务id获取音频列表
	 * 
	 * @param serviceId
	 * @return
	 */
	@Override
	public ArrayList<TripServiceMediaBean> findByServiceId(int serviceId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ArrayList<TripServiceMediaBean> serviceMediaBeans = new ArrayList<TripServiceMediaBean>();
		TripServiceMediaBean mediaBean = null;
		// serviceId is bound as text, so 12 becomes "12". No ORDER BY is given, so the list order
		// is whatever SQLite returns.
		Cursor cursor = db.rawQuery(
				"select * from trip_mgn_audio where pub_mgn_id=?",
				new String[] { serviceId + "" });
		while (cursor.moveToNext()) {
			mediaBean = new TripServiceMediaBean();
			mediaBean.setPubMgnId(cursor.getInt(cursor
					.getColumnIndex("pub_mgn_id")));
			mediaBean.setUrl(cursor.getString(cursor
					.getColumnIndex("audio_url")));
			mediaBean.setSourceUrl(cursor.getString(cursor
					.getColumnIndex("audio_source_url")));
			// is_local_url is read as a string while is_upload uses getInt, so the bean's local
			// flag holds the column's text form.
			mediaBean.setIsLocal(cursor.getString(cursor
					.getColumnIndex("is_local_url")));
			mediaBean.setIsUpload(cursor.getInt(cursor
					.getColumnIndex("is_upload")));
			mediaBean.setMediaId(cursor.getString(cursor
					.getColumnIndex("audio_id")));
			serviceMediaBeans.add(mediaBean);
		}

		cursor.close();
		db.close();
		return serviceMediaBeans;
	}

	/**
	 * 根据发布id获取第一条音频信息
	 * 
	 * @param pubMgnId
	 * @return 没有记录时返回null
	 */
	@Override
	public TripServiceMediaBean findById(int pubMgnId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		TripServiceMediaBean mediaBean = null;
		Cursor cursor = db.rawQuery(
				"select * from trip_mgn_audio where pub_mgn_id=?",
				new String[] { pubMgnId + "" });
		// Only the first returned row is mapped. With no rows, mediaBean stays null.
		if (cursor != null && cursor.moveToFirst()) {
			mediaBean = new TripServiceMediaBean();
			mediaBean.setPubMgnId(cursor.getInt(cursor
					.getColumnIndex("pub_mgn_id")));
			mediaBean.setUrl(cursor.getString(cursor
					.getColumnIndex("audio_url")));
			mediaBean.setSourceUrl(cursor.getString(cursor
					.getColumnIndex("audio_source_url")));
			mediaBean.setIsLocal(cursor.getString(cursor
					.getColumnIndex("is_local_url")));
			mediaBean.setIsUpload(cursor.getInt(cursor
					.getColumnIndex("is_upload")));
			mediaBean.setMediaId(cursor.getString(cursor
					.getColumnIndex("audio_id")));

			cursor.close();
			db.close();
		}
		return mediaBean;

	}

}
