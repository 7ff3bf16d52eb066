/*
 * Declares ServiceDate storage keyed by house id: clear, bulk save, and fetch as an ArrayList.
 */
package dao.house;

import com.solvabex.besttravel.module.calendar._bean.ServiceDate;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务日期 逻辑接口
 * 
 *
 */

public interface ServiceDateDao {
	void deleteByHouseId(int houseId);

	void saveAll(List<ServiceDate> dates);
	ArrayList<ServiceDate> findByHouseId(int houseId);	
}
