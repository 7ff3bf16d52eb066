/*
 * Declares space type storage per house: a single lookup by house and type id, two list queries by
 * house id, an update by row id with a name and count, bulk save, and delete.
 */
package dao.house;

import com.solvabex.besttravel.db.bean.house.SpaceTypeBean;

import java.util.List;

/**
 * 空间类型 逻辑接口
 *
 */

public interface SpaceTypeDao {
	SpaceTypeBean findBySpace(int houseId, int typeId);

	List<SpaceTypeBean> findByHouseId(int houseId);

	void update(int id, String name, int count);
	
	void saveAll(List<SpaceTypeBean> list);
	
	void deleteByHouseId(int houseId);
	
	List<SpaceTypeBean> findAllByHouseId(int houseId);
}
