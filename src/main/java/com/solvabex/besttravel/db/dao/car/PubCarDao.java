/*
 * Declares the operations on a published car record: find or insert it by pubCarId, set integer
 * values and completion flags for a pubCarId, and delete it.
 */
package com.solvabex.besttravel.db.dao.car;

import com.solvabex.besttravel.module.tabmodule.my.pubcar.bean.PubCarBean;

/**
 * 发布车辆相关操作接口
 *
 */
public interface PubCarDao {

    /**
     * 查询发布车辆
     *
     * @param pubCarId
     */
    PubCarBean findPubCar(int pubCarId);

    /**
     * 保存发布车辆
     * 
     * @param pubCarId
     * @param data
     */
    void updateAddService(int pubCarId, int data);

    void updateServiceMessage(int pubCarId, int data);

    void updateUploadFinished(int pubCarId, int isComplete);

    void insertPubCar(PubCarBean pubCarBean);

    void updateCarData(int pubCarId, int data);

    void updateCarMessage(int pubCarId, int isComplete);

    void deletePubCar(int pubCarId);
}
