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
	 * Uploads are fetched per house one page at a time.
	 */
	ArrayList<PubHouseUploadBean> findByHouseAndPage(int houseId, int page);
	
	void deleteById(int id);
	
	void save(PubHouseUploadBean uploadBean);
	
	void saveAll(List<PubHouseUploadBean> list);
	
	/**
	 * Tells whether an upload with this name exists for the id and type.
	 */
	boolean existsByName(int id, int type, String name);
	
	void updateStatus(int id, int status);

	boolean isUploaded(int houseId, int type);
}
