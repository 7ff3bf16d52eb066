/*
 * Declares find, save and delete for a service intro bean, keyed by a string code.
 */
package app.dao;

import com.solvabex.besttravel.module.bean.dbbean.MgnServiceIntroBean;

/**
 * 服务介绍逻辑接口
 * 
 *
 */

public interface MgnServiceIntroDao {
	MgnServiceIntroBean findByCode(String code);
	void save(MgnServiceIntroBean introBean);
	void deleteByCode(String code);
}
