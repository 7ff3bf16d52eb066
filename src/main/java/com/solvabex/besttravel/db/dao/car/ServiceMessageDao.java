package com.solvabex.besttravel.db.dao.car;

import com.solvabex.besttravel.module.tabmodule.my.pubcar.bean.ServiceMessageData;

/**
 * <服务属性DAO>
 *
 */
public interface ServiceMessageDao {

    /***
     * 修改或插入车辆服务属性
     * 
     * @param dataIinfo 属性信息实体类
     */
    void insert(ServiceMessageData dataIinfo);

    /***
     * 根据发布Id查询相对应的车辆服务属性
     * 
     * @param pubCarId 发布Id
     * @return ServiceMessageData 具体实体类
     */
    ServiceMessageData findByPubId(int pubCarId);

    /**
     * Counterpart to insert; it takes the same release id that findByPubId looks up.
     */
    void deleteByPubId(int pubCarId);
}
