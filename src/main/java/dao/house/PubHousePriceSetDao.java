/*
 * Declares delete, save and find by integer id for a published house's price-setting bean.
 */
package dao.house;

import com.solvabex.besttravel.db.bean.house.PubHousePriceSetBean;

/**
 * 已发布的房源价格调整逻辑接口
 * 
 *
 */

public interface PubHousePriceSetDao {

	void deleteById(int id);

	void save(PubHousePriceSetBean priceSetBean);

	PubHousePriceSetBean findById(int id);
}
