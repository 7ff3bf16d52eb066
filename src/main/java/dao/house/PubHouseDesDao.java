package dao.house;

import com.solvabex.besttravel.db.bean.house.PubHouseDesBean;

import java.util.List;

/**
 * 已发布房源的特色逻辑接口
 *
 */

public interface PubHouseDesDao {
	/**
	 * 根据房源ID查询对应的已发布房源特色
	 */
	List<PubHouseDesBean> findByHouseId(int id);
	/**
	 * 保存房源特色Bean集合
	 */
	void saveAll(List<PubHouseDesBean> desBean);
	/**
	 * 根据房源ID 删除所有对应数据
	 */
	void deleteByHouseId(int houseId);
}
