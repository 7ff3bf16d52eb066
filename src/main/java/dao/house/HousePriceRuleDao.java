/*
 * Declares house price rule storage keyed by house id: delete all rules for a house, bulk save,
 * and fetch as an ArrayList.
 */
package dao.house;

import com.solvabex.besttravel.db.bean.house.HousePriceRuleBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 房源价格规定 逻辑接口
 * 
 *
 */

public interface HousePriceRuleDao {
	void deleteByHouseId(int houseId);

	void saveAll(List<HousePriceRuleBean> rules);
	ArrayList<HousePriceRuleBean> findByHouseId(int houseId);	
}
