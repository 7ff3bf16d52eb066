/*
 * Declares shared operations over PubBaseBean records: removal, count, status and range updates,
 * and lookups across all records or filtered by type.
 */
package dao.base;

import com.solvabex.besttravel.db.bean.PubBaseBean;

import java.util.List;

public interface BaseBeanDao {
	void remove(int id);

	int getCount();

	void updateStatus(int id, int status);

	/**
	 * Takes a traveler value along with the range for a single id.
	 */
	void updateRange(int id, int traveler, int range);
	List<PubBaseBean> getAll();
	/**
	 * 根据类型查询
	 * 
	 * @param type
	 * 		对象类型
	 */
	List<PubBaseBean> getByType(int type);
	
	boolean hasItem(int id);
}
