/*
 * Declares find, save and delete by integer id for a managed product's introduce bean.
 */
package app.dao;

import com.solvabex.besttravel.db.bean.mgn.MgnIntroduceBean;

/**
 * 产品管理介绍逻辑接口
 * 
 *
 */

public interface MgnIntroduceDao {

	MgnIntroduceBean findById(int id);

	void save(MgnIntroduceBean introduceBean);
	void deleteById(int id);
}
