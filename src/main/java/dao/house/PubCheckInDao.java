/*
 * Declares delete, save and find by id for a published check-in bean.
 */
package dao.house;

import com.solvabex.besttravel.db.bean.house.PubCheckInBean;

/**
 * 已发布入住逻辑接口
 *
 */

public interface PubCheckInDao {
	void deleteById(int id);

	void save(PubCheckInBean pubCheckInBean);
	PubCheckInBean findById(int id);	
}
