package dao.house;

import com.solvabex.besttravel.db.bean.house.PubHouseDevBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 已发布的房源对象逻辑接口
 * 
 *
 */

public interface PubHouseDevDao {
	/**
	 * 根据房源ID 查询该集合
	 */
	ArrayList<PubHouseDevBean> findByHouseId(int houseId);
	/**
	 * 根据房源ID & 页 查询该集合
	 */
	ArrayList<PubHouseDevBean> findByHouseAndPage(int houseId, int page);
	/**
	 * 根据房源ID & 开始 & 结束 查询该集合
	 */
	ArrayList<PubHouseDevBean> findByHouseAndRange(int houseId, int start,
			int end);
	
	/**
	 * 保存集合
	 */
	void saveAll(List<PubHouseDevBean> items);
	/**
	 * 根据房源ID 删除所有对应数据
	 */
	void deleteByHouseId(int houseId);
}
