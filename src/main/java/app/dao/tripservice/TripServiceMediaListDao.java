/*
 * Declares storage for lists of trip service media beans, addressed by id, service id, or an id
 * plus a name.
 */
package app.dao.tripservice;

import com.solvabex.besttravel.db.bean.tripservice.TripServiceMediaBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 旅游服务媒体列表 逻辑接口
 * 
 *
 */

public interface TripServiceMediaListDao {
	
	void deleteById(int id);
	void deleteByName(int id, String type);
	void updateStatusByName(int id, String name, int status);
	void updateByName(int type, String name, String imgUrl);
	void save(TripServiceMediaBean tripServiceMediaBean);
	void saveAll(List<TripServiceMediaBean> items);
	ArrayList<TripServiceMediaBean> findByServiceId(int id);
	/**
	 * Has the same parameter list as updateStatusByName, so the two are told apart only by their
	 * method names.
	 */
	void updateStatusByNameAndType(int id, String name, int status);
}
