package dao.house;

import com.solvabex.besttravel.db.bean.house.PubHouseBean;

/**
 * 已发布房源逻辑接口
 *
 */
public interface PubHouseDao {
	/**
	 * 更改房源状态
	 * 
	 * @param state
	 *            状态
	 */
	void updateStatus(int houseId,int state);
	//增加房源数据
	void save(PubHouseBean houseBean);
	/**
	 * 判断房源是否已发布
	 * @param houseId
	 */
	boolean isPublished(int houseId);
	
	/**
	 * 根据主键id取房源数据
	 */
	PubHouseBean findById(int id);
	/**
	 * 更新数据库的封面图片ID
	 * @param coverId 
	 * 			封面id
	 */
	void updateCover(int houseId,int coverId);
	
	/** 
	 * 删除已存在本地的房源数据
	 * @param id
	 */
	void deleteById(int id);
	/**
	 * 更新数据库的审核状态
	 * @param audit 
	 * 			审核状态
	 */
	void updateAudit(int houseId, int audit);
	/**
	 * 更新数据库的价格
	 * @param price 
	 * 			价格
	 */
	void updatePrice(int houseId, int price);
	/**
	 * 更新数据库的归属ID
	 * @param ownerId 
	 * 			归属ID
	 */
	void updateOwner(int houseId, int ownerId);
	/**
	 * 更新数据库的级别
	 * @param level 
	 * 			级别
	 */
	void updateLevel(int houseId, int level);
	/**
	 * 更新数据库的置顶值
	 * @param top 
	 * 			置顶值
	 */
	void updateTop(int houseId, int top);
	/**
	 * 更新数据库的热销值
	 * @param hot 
	 * 			热销值
	 */
	void updateHot(int houseId, int hot);
	/**
	 * 更新数据库的推荐值
	 * @param recommend 
	 * 			推荐值
	 */
	void updateRecommend(int houseId, int recommend);
	/**
	 * 更新数据库的可见状态
	 * @param visible 
	 * 			可见状态
	 */
	void updateVisible(int houseId, int visible);
	
}
