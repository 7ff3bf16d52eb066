package app.dao;

import com.solvabex.besttravel.db.bean.mgn.PubServiceBean;

/**
 * 已发布服务逻辑接口
 *
 */
public interface PubServiceDao {
	/**
	 * 更改服务状态
	 * 
	 * @param state
	 *            状态
	 */
	void updateStatus(int serviceId, int state);

	// 增加服务管理 数据
	void save(PubServiceBean houseBean);

	/**
	 * 判断服务是否已发布
	 * 
	 * @param serviceId
	 */
	boolean isPublished(int serviceId);

	/**
	 * 根据主键id取服务管理数据
	 */
	PubServiceBean findById(int id);

	/**
	 * 更新数据库的封面图片ID
	 */
	void updateCover(int serviceId, int coverId);

	/**
	 * 删除已存在本地的服务管理数据
	 * 
	 * @param id
	 */
	void deleteById(int id);

	/**
	 * 更新数据库的审核状态
	 */
	void updateAudit(int serviceId, int audit);

	/**
	 * 更新数据库的价格
	 */
	void updatePrice(int serviceId, int price);

	/**
	 * 更新数据库的归属ID
	 */
	void updateOwner(int serviceId, int ownerId);

	/**
	 * 更新数据库的级别
	 */
	void updateLevel(int serviceId, int level);

	/**
	 * 更新数据库的置顶值
	 */
	void updateTop(int serviceId, int top);

	/**
	 * 更新数据库的热销值
	 */
	void updateHot(int serviceId, int hot);

	/**
	 * 更新数据库的推荐值
	 */
	void updateRecommend(int serviceId, int recommend);
}
