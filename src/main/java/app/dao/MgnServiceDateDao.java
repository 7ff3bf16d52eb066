/*
 * Declares ServiceDate storage keyed by service id: clear all, bulk save, and fetch as an
 * ArrayList.
 */
package app.dao;

import com.solvabex.besttravel.module.calendar._bean.ServiceDate;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品管理服务日期逻辑接口
 * 
 *
 */

public interface MgnServiceDateDao {

	void deleteByServiceId(int serviceId);

	void saveAll(List<ServiceDate> dates);
	
	ArrayList<ServiceDate> findByServiceId(int serviceId);
}
