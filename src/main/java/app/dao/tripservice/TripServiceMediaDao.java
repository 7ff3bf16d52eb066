/*
 * Declares storage for trip service media beans. Records are read and deleted by id or service id,
 * while the two update methods locate rows by an int type plus a name.
 */
package app.dao.tripservice;

import com.solvabex.besttravel.db.bean.tripservice.TripServiceMediaBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 旅游服务媒体 逻辑接口
 * 
 */

public interface TripServiceMediaDao {
	
	void deleteById(int id);

	/**
	 * Updating by type and name affects whichever rows match that pair, not one id.
	 */
	void updateByName(int type, String name, String imgUrl);
	
	void updateStatusByName(int type, String name, int status);

	void save(TripServiceMediaBean tripServiceMediaBean);

	void saveAll(List<TripServiceMediaBean> items);

	ArrayList<TripServiceMediaBean> findByServiceId(int id);

	TripServiceMediaBean findById(int id);
}
