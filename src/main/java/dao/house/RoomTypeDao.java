/*
 * Declares room type storage per house: a single lookup by house and type id, a list by house,
 * bulk save and delete.
 */
package dao.house;

import com.solvabex.besttravel.db.bean.house.RoomTypeBean;

import java.util.List;

/**
 * 房间类型逻辑接口
 * 
 *
 */

public interface RoomTypeDao {
	RoomTypeBean findByHouseAndType(int houseId, int typeId);

	List<RoomTypeBean> findByHouseId(int houseId);

	/**
	 * Updates by row id with a name and count, not by house and type.
	 */
	void update(int id, String name, int count);
	
	void saveAll(List<RoomTypeBean> list);
	
	void deleteByHouseId(int houseId);
}
