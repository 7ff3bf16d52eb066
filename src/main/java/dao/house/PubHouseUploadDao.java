/*
 * Declares storage for a published house's uploaded images. Records are filtered by house and an
 * isTitle flag, checked by id, type and name, and bulk saved.
 */
package dao.house;

import com.solvabex.besttravel.db.bean.house.PubHouseUploadBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 已发布的房源图片逻辑接口
 * 
 *
 */

public interface PubHouseUploadDao {
	

	/**
	 * The house's uploads whose is_title is the given value.
	 */
	ArrayList<PubHouseUploadBean> findByHouseAndTitle(int houseId, int isTitle);
	
	void deleteByHouse(int houseId);
	
	void save(PubHouseUploadBean uploadBean);
	
	void saveAll(List<PubHouseUploadBean> list);
	
	/**
	 * Existence is keyed on three values together: id, type and name.
	 */
	boolean existsByName(int id, int type, String name);
	
	/**
	 * Uses the same house and isTitle pair as findByHouseAndTitle, so it removes the set that
	 * query returns.
	 */
	void deleteByHouseAndTitle(int houseId, int isTitle);

	boolean isUploaded(int houseId, int type);
}
