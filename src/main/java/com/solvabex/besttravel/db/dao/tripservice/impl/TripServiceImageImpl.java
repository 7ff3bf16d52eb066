/*
 * Stores image entries for a trip service in trip_mgn_image; each row carries its URL, source URL,
 * local, upload and first-image flags, and two ids. Beans are inserted by save or saveAll. Single
 * rows are then found by pub_mgn_id plus image_url and either have one column set (is_local_url,
 * is_upload, image_id or image_source_id) or are deleted. Reads filter on pub_mgn_id and
 * is_first_image, returning every match as a list or the first as one bean. Every method opens a
 * database from the helper and closes it before returning.
 */
package com.solvabex.besttravel.db.dao.tripservice.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solvabex.besttravel.common.utils.LogUtils;
import com.solvabex.besttravel.db.bean.tripservice.TripServiceMediaBean;

import app.db.DbPubHelper;

import app.dao.tripservice.TripServiceMediaStoreDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 与图片表有关的数据库操作
 */
public class TripServiceImageImpl implements TripServiceMediaStoreDao {
	/**
	 * Log tag for the messages written by findById.
	 */
	public static final String TAG = TripServiceImageImpl.class.getSimpleName();
	private DbPubHelper dbHelper;

	public TripServiceImageImpl(Context context) {
		dbHelper = DbPubHelper.getInstance(context);
	}

	/**
	 * 根据服务id和图片属性<顺序显示>获取图片列表
	 * 
	 * @param serviceId
	 * @param isFirstImage
	 * @return
	 */
	@Override
	public ArrayList<TripServiceMediaBean> findByServicePage(int serviceId,
			int isFirstImage) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		TripServiceMediaBean mediaBean = null;
		ArrayList<TripServiceMediaBean> serviceImages = new ArrayList<TripServiceMediaBean>();
		// Both filters are bound as strings. For example, serviceId 3 and isFirstImage 1 return
		// only rows of service 3 whose is_first_image is 1; no match gives an empty list.
		Cursor cursor = db
				.rawQuery(
						"select * from trip_mgn_image where pub_mgn_id=? and is_first_image=?",
						new String[] { serviceId + "", isFirstImage + "" });
		while (cursor.moveToNext()) {
			mediaBean = new TripServiceMediaBean();
			mediaBean.setPubMgnId(cursor.getInt(cursor
					.getColumnIndex("pub_mgn_id")));
			mediaBean.setUrl(cursor.getString(cursor
					.getColumnIndex("image_url")));
			mediaBean.setSourceUrl(cursor.getString(cursor
					.getColumnIndex("image_source_url")));
			mediaBean.setIsLocal(cursor.getString(cursor
					.getColumnIndex("is_local_url")));
			mediaBean.setIsUpload(cursor.getInt(cursor
					.getColumnIndex("is_upload")));
			// Unlike the audio and video readers, this mapping also fills the first-image flag and
			// image_source_id.
			mediaBean.setIsFirst(cursor.getInt(cursor
					.getColumnIndex("is_first_image")));
			mediaBean.setMediaId(cursor.getString(cursor
					.getColumnIndex("image_id")));
			mediaBean.setMediaSourceId(cursor.getString(cursor
					.getColumnIndex("image_source_id")));
			serviceImages.add(mediaBean);
		}
		cursor.close();
		db.close();
		return serviceImages;
	}

	/**
	 * 根据服务id删除图片数据
	 * 
	 * @param pubMgnId
	 */
	@Override
	public void deleteById(int pubMgnId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Removes every image row of the service, whatever its first-image flag.
		db.execSQL("delete from trip_mgn_image where pub_mgn_id=?",
				new Object[] { pubMgnId });
		db.close();
	}

	@Override
	public void deleteByName(int pubMgnId, String imageUrl) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Deletes only the rows of this service with exactly this URL; other images of the service
		// stay.
		db.execSQL(
				"delete from trip_mgn_image where pub_mgn_id=? and image_url=?",
				new Object[] { pubMgnId, imageUrl });
		db.close();
	}

	@Override
	public void updateStatusByName(int pubMgnId, String imageUrl, int isLocal) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Sets is_local_url, not is_upload, for the matching URL; updateStatusByNameAndType below
		// is the method that sets is_upload.
		db.execSQL(
				"update trip_mgn_image set is_local_url=? where pub_mgn_id=? and image_url=?",
				new Object[] { isLocal, pubMgnId, imageUrl });
		db.close();
	}

	@Override
	public void updateByName(int pubMgnId, String imageUrl, String media_id) {
		SQLiteDatabase dbdb = dbHelper.getWritableDatabase();
		// Stores the given media id in image_id for rows matching both service id and URL.
		dbdb.execSQL(
				"update trip_mgn_image set image_id=? where pub_mgn_id=? and image_url=?",
				new Object[] { media_id, pubMgnId, imageUrl });
		dbdb.close();
	}

	/**
	 * 保存一条图片数据
	 * 
	 * @param mediaBean
	 */
	@Override
	public void save(TripServiceMediaBean mediaBean) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// A null bean skips the insert, but the database is still opened and closed.
		if (mediaBean != null) {
			db.execSQL(
					"insert into trip_mgn_image(pub_mgn_id,image_url,image_source_url,is_local_url,is_upload,is_first_image,image_id,image_source_id) values(?,?,?,?,?,?,?,?)",
					new Object[] { mediaBean.getPubMgnId(),
							mediaBean.getUrl(), mediaBean.getSourceUrl(),
							mediaBean.getIsLocal(), mediaBean.getIsUpload(),
							mediaBean.getIsFirst(), mediaBean.getMediaId(),
							mediaBean.getMediaSourceId() });
		}

		db.close();
	}

	/**
	 * 保存一批图片数据
	 * 
	 * @param mediaBeans
	 */
	@Override
	public void saveAll(List<TripServiceMediaBean> mediaBeans) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (mediaBeans != null && mediaBeans.size() > 0) {
			for (int i = 0; i < mediaBeans.size(); i++) {
				// Each bean is a separate eight-column insert, with the same columns and order as
				// save. A null or empty list inserts nothing.
				db.execSQL(
						"insert into trip_mgn_image(pub_mgn_id,image_url,image_source_url,is_local_url,is_upload,is_first_image,image_id,image_source_id) values(?,?,?,?,?,?,?,?)",
						new Object[] { mediaBeans.get(i).getPubMgnId(),
								mediaBeans.get(i).getUrl(),
								mediaBeans.get(i).getSourceUrl(),
								mediaBeans.get(i).getIsLocal(),
								mediaBeans.get(i).getIsUpload(),
								mediaBeans.get(i).getIsFirst(),
								mediaBeans.get(i).getMediaId(),
								mediaBeans.get(i).getMediaSourceId() });
			}
		}
		db.close();
	}

	/**
	 * 获取服务图片的第一张
	 * 
	 * @param serviceId
	 * @param isFirstImg
	 * @return 没有记录时返回null
	 */
	@Override
	public TripServiceMediaBean findById(int serviceId, int isFirstImg) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		TripServiceMediaBean mediaBean = null;
		Cursor cursor = db
				.rawQuery(
						"select * from trip_mgn_image where pub_mgn_id=? and is_first_image=?",
						new String[] { serviceId + "", isFirstImg + "" });
		// Logs the cursor object itself before it is checked.
		LogUtils.info(TAG, "getTripServiceFirstImage cursor=" + cursor);
		if (cursor != null && cursor.moveToFirst()) {
			// Logs the image_url of the first row before the bean is built from it.
			LogUtils.info(TAG,
					cursor.getString(cursor.getColumnIndex("image_url")));
			mediaBean = new TripServiceMediaBean();
			mediaBean.setPubMgnId(cursor.getInt(cursor
					.getColumnIndex("pub_mgn_id")));
			mediaBean.setUrl(cursor.getString(cursor
					.getColumnIndex("image_url")));
			mediaBean.setSourceUrl(cursor.getString(cursor
					.getColumnIndex("image_source_url")));
			mediaBean.setIsLocal(cursor.getString(cursor
					.getColumnIndex("is_local_url")));
			mediaBean.setIsUpload(cursor.getInt(cursor
					.getColumnIndex("is_upload")));
			mediaBean.setIsFirst(cursor.getInt(cursor
					.getColumnIndex("is_first_image")));
			mediaBean.setMediaId(cursor.getString(cursor
					.getColumnIndex("image_id")));
			mediaBean.setMediaSourceId(cursor.getString(cursor
					.getColumnIndex("image_source_id")));

			cursor.close();
			db.close();
		}
		return mediaBean;
	}

	@Override
	public void updateStatusByNameAndType(int pubMgnId, String imageUrl,
			int isUpload) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Only is_upload changes, and only on rows matching both service id and URL.
		db.execSQL(
				"update trip_mgn_image set is_upload=? where pub_mgn_id=? and image_url=?",
				new Object[] { isUpload, pubMgnId, imageUrl });
		db.close();
	}

	@Override
	public void updateContentByName(int serviceId, String imageUrl,
			String image_source_id) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Sets image_source_id for the matching URL and leaves image_id unchanged.
		db.execSQL(
				"update trip_mgn_image set image_source_id=? where pub_mgn_id=? and image_url=?",
				new Object[] { image_source_id, serviceId, imageUrl });
		db.close();
	}

	/**
	 * 根据服务id和图片属性删除图片数据
	 */
	@Override
	public void updateOrder(int pubMgnId, int isFirstImage) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// This deletes rather than updates: it removes every row of the service with the given
		// is_first_image value. For example, (3, 1) removes the first-image rows of service 3 and
		// keeps the rest.
		db.execSQL(
				"delete from trip_mgn_image where pub_mgn_id=? and is_first_image=?",
				new Object[] { pubMgnId, isFirstImage });
		db.close();
	}
}
