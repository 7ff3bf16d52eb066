package com.solvabex.besttravel.db.dao.car;

import com.solvabex.besttravel.module.calendar._bean.ServiceDate;

import java.util.List;

/**
 * 车辆可租时间日历相关操作接口
 */
public interface ServiceDateDao {

    /**
     * 插入或修改实体
     *
     * @param list
     */
    void insertAll(List<ServiceDate> list);

    /**
     * 根据车辆ID来删除对应日历日期
     *
     * @param pubCarId 车辆ID
     */
    void deleteByPubId(int pubCarId);

    /**
     * 根据pubCarId返回对应日历
     *
     * @param pubCarId
     */
    List<ServiceDate> findByPubId(int pubCarId);
}
