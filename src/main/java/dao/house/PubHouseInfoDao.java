package dao.house;

import com.solvabex.besttravel.db.bean.house.PubHouseInfoBean;

/**
 * 已发布房源信息逻辑接口
 * 
 *
 */
public interface PubHouseInfoDao {
	/**
	 * 根据房源ID取已发布房源信息
	 */
	PubHouseInfoBean findByHouseId(int houseId);
	/**
	 * 保存信息
	 */
	void save(PubHouseInfoBean houseBean);
	/**
	 * 根据房源ID删除房源信息
	 */
	void deleteByHouseId(int houseId);
	/**
	 * 更新房源信息
	 * @param infoBean 房源信息
	 */
	void update(PubHouseInfoBean infoBean);
}
