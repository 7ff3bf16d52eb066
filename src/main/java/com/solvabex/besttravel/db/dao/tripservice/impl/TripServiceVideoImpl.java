/*
 * Stores video entries for a trip service in trip_mgn_video, keyed by pub_mgn_id and located by
 * video_url. save and saveAll insert rows from TripServiceMediaBean. Rows found by service id plus
 * URL can then have is_local_url, is_upload or video_id set, or be deleted. findByServiceId
 * returns all rows of a service as beans. Each method opens its own database from the helper and
 * closes it before returning.
 */
package com.solvabex.besttravel.db.dao.tripservice.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solvabex.besttravel.db.bean.tripservice.TripServiceMediaBean;

import app.db.DbPubHelper;

import app.dao.tripservice.TripServiceMediaListDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 与视频表有关的数据库操作
 */
public class TripServiceVideoImpl implements TripServiceMediaListDao {
	private DbPubHelper dbHelper;

	public TripServiceVideoImpl(Context context) {
		dbHelper = DbPubHelper.getInstance(context);
	}

	/**
	 * 根据服务id删除视频信息
	 * 
	 * @param pubMgnId
	 */
	@Override
	public void deleteById(int pubMgnId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Removes every video row of the service, whatever its URL.
		db.execSQL("delete from trip_mgn_video where pub_mgn_id=?",
				new Object[] { pubMgnId });
		db.close();
	}

	@Override
	public void deleteByName(int pubMgnId, String videoUrl) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Both the service id and the URL must match, so only that video's rows under that service
		// are removed.
		db.execSQL(
				"delete from trip_mgn_video where pub_mgn_id=? and video_url=?",
				new Object[] { pubMgnId, videoUrl });
		db.close();
	}

	@Override
	public void updateStatusByName(int pubMgnId, String videoUrl, int isLocal) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Sets is_local_url only; is_upload is set separately by updateStatusByNameAndType.
		db.execSQL(
				"update trip_mgn_video set is_local_url=? where pub_mgn_id=? and video_url=?",
				new Object[] { isLocal, pubMgnId, videoUrl });
		db.close();
	}

	@Override
	public void updateByName(int pubMgnId, String videoUrl, String media_id) {
		SQLiteDatabase dbdb = dbHelper.getWritableDatabase();
		// Records the media id in video_id for rows matching both service id and URL; a null id is
		// stored as NULL.
		dbdb.execSQL(
				"update trip_mgn_video set video_id=? where pub_mgn_id=? and video_url=?",
				new Object[] { media_id, pubMgnId, videoUrl });
		dbdb.close();
	}

	/**
	 * 保存一条视频信息
	 * 
	 * @param mediaBean
	 */
	@Override
	public void save(TripServiceMediaBean mediaBean) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// A null bean is skipped, but the database is still opened and closed.
		if (mediaBean != null) {
			db.execSQL(
					"insert into trip_mgn_video(pub_mgn_id,video_url,video_source_url,is_local_url,is_upload,video_id) values(?,?,?,?,?,?)",
					new Object[] { mediaBean.getPubMgnId(),
							mediaBean.getUrl(), mediaBean.getSourceUrl(),
							mediaBean.getIsLocal(), mediaBean.getIsUpload(),
							mediaBean.getMediaId(), });
		}
		db.close();
	}

	/**
	 * 保存一批视频信息
	 * 
	 * @param mediaBeans
	 */
	@Override
	public void saveAll(List<TripServiceMediaBean> mediaBeans) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (mediaBeans != null && mediaBeans.size() > 0) {
			for (int i = 0; i < mediaBeans.size(); i++) {
				// Each bean becomes its own six-column insert, in list order, with the same
				// columns as save. A null or empty list writes nothing.
				db.execSQL(
						"insert into trip_mgn_video(pub_mgn_id,video_url,video_source_url,is_local_url,is_upload,video_id) values(?,?,?,?,?,?)",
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
	 * 根据服务id获取视频列表
	 * 
	 * @param serviceId
	 * @return 视频列表
	 */
	@Override
	public ArrayList<TripServiceMediaBean> findByServiceId(int serviceId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ArrayList<TripServiceMediaBean> serviceMediaBeans = new ArrayList<TripServiceMediaBean>();
		TripServiceMediaBean mediaBean = null;
		// serviceId is bound as text, and no rows gives an empty list rather than null.
		Cursor cursor = db.rawQuery(
				"select * from trip_mgn_video where pub_mgn_id=?",
				new String[] { serviceId + "" });
		while (cursor.moveToNext()) {
			mediaBean = new TripServiceMediaBean();
			mediaBean.setPubMgnId(cursor.getInt(cursor
					.getColumnIndex("pub_mgn_id")));
			mediaBean.setUrl(cursor.getString(cursor
					.getColumnIndex("video_url")));
			mediaBean.setSourceUrl(cursor.getString(cursor
					.getColumnIndex("video_source_url")));
			// is_local_url is read with getString, so the bean receives the column's text form.
			mediaBean.setIsLocal(cursor.getString(cursor
					.getColumnIndex("is_local_url")));
			mediaBean.setIsUpload(cursor.getInt(cursor
					.getColumnIndex("is_upload")));
			mediaBean.setMediaId(cursor.getString(cursor
					.getColumnIndex("video_id")));

			serviceMediaBeans.add(mediaBean);
		}

		cursor.close();
		db.close();
		return serviceMediaBeans;
	}

	@Override
	public void updateStatusByNameAndType(int pubMgnId, String videoUrl,
			int isUpload) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Only the upload flag changes, on rows matching both service id and URL. An unmatched
		// pair updates nothing.
		db.execSQL(
				"update trip_mgn_video set is_upload=? where pub_mgn_id=? and video_url=?",
				new Object[] { isUpload, pubMgnId, videoUrl });
		db.close();
	}
}
