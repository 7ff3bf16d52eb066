/*
 * Declares delete, save and find by integer id for a house position bean.
 */
package dao.house;

import com.solvabex.besttravel.db.bean.house.HousePositionBean;

/**
 * 房源位置 逻辑接口
 *
 */

public interface HousePositionDao {
	void deleteById(int id);

	void save(HousePositionBean positionBean);
	HousePositionBean findById(int id);
}
