/*
 * Declares delete, save and find by integer id for a managed product's price bean.
 */
package app.dao;

import com.solvabex.besttravel.db.bean.mgn.MgnPriceBean;

/**
 * 产品管理价格逻辑接口
 * 
 *
 */

public interface MgnPriceDao {

	void deleteById(int id);

	void save(MgnPriceBean priceBean);
	MgnPriceBean findById(int id);	
}
