package com.solvabex.besttravel.db.dao.car;

import com.solvabex.besttravel.module.tabmodule.my.pubcar.bean.CarMessageData;

/**
 * <车辆信息DAO>
 *
 */
public interface CarMessageDao {

    /***
     * 修改或插入车辆信息
     *
     * @param carMessageData 车辆信息实体类
     */
    void insert(CarMessageData carMessageData);

    /***
     * 根据发布Id查询相对应的车辆信息
     *
     * @param pubCarId 发布Id
     * @return CarMessageData 具体实体类
     */
    CarMessageData findByPubCarId(int pubCarId);

    /**
     * 删除对应车辆信息
     *
     * @param pubCarId
     */
    void deleteByPubCarId(int pubCarId);

}
