package com.solvabex.besttravel.db.dao.car;

import com.solvabex.besttravel.db.bean.PubBaseBean;

import java.util.List;

/**
 * Base info items of publications, grouped by provider id. Each item has a completion flag set
 * through updatePubBaseItem. listAllPubBases and countPubBases cover every provider, while the
 * other methods cover one providerId.
 */
public interface PubBaseDao {

    /**
     * 更新服务的发布状态
     *
     * @param serviceType
     * @param providerId
     */
    void updatePubBaseStatus(int serviceType, int providerId);

    /**
     * 获取所有发布
     */
    List<PubBaseBean> listAllPubBases();

    /**
     * 获取服务所有的发布
     *
     * @param providerId 服务提供者的Id
     */
    List<PubBaseBean> findPubBasesByPubId(int providerId);

    /**
     * 存储基本信息项
     *
     * @param providerId
     * @param itemId
     */
    void saveBaseFlag(int providerId, int itemId);

    /**
     * 把基本信息项保存到数据表中
     *
     * @param providerId
     * @param itemId
     */
    void saveBaseValue(int providerId, int itemId);

    /**
     * 删除基本信息项
     *
     * @param providerId
     * @param itemId
     */
    void removeBaseValue(int providerId, int itemId);

    /**
     * 移除某一项的完成状态值
     *
     * @param providerId
     * @param itemId
     * @param isComplete
     */
    void updatePubBaseItem(int providerId, int itemId, int isComplete);

    /**
     * 返回已经存储的个数
     */
    int countPubBases();

    /**
     * 根据服务提供者Id删除所有的基本信息项
     *
     * @param providerId
     */
    void deleteByPubId(int providerId);

}
