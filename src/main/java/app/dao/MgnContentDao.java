/*
 * Declares storage for a managed product's content beans: delete by id, bulk save, and lookup by
 * service id.
 */
package app.dao;

import com.solvabex.besttravel.db.bean.mgn.MgnContentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品管理内容逻辑接口
 * 
 *
 */

public interface MgnContentDao {
	void deleteById(int id);

	void saveAll(List<MgnContentBean> contentBean);

	ArrayList<MgnContentBean> findByServiceId(int id);
}
