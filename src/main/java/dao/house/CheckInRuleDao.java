/*
 * Declares check-in rule storage keyed by house id: clear all rules, bulk save, and fetch as an
 * ArrayList.
 */
package dao.house;

import com.solvabex.besttravel.db.bean.house.CheckInRuleBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 入住规则 逻辑接口 
 *
 */

public interface CheckInRuleDao {
	void deleteByHouseId(int houseId);

	void saveAll(List<CheckInRuleBean> rules);
	ArrayList<CheckInRuleBean> findByHouseId(int houseId);	
	
}
