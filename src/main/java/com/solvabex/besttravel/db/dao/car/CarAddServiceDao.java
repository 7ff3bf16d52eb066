package com.solvabex.besttravel.db.dao.car;

import com.solvabex.besttravel.module.tabmodule.my.pubcar.bean.CarAddHoseData;
import com.solvabex.besttravel.module.tabmodule.my.pubcar.bean.CarAddServiceData;
import com.solvabex.besttravel.module.tabmodule.my.pubcar.bean.CarAddServiceData1;

import java.util.ArrayList;
import java.util.List;

/**
 * <车辆搜索DAO>
 */
public interface CarAddServiceDao {

    /***
     * 保存或更新车型信息状态值：有或无
     *
     * @param pubCarId
     * @param id 车型id
     * @param isCheck 选中状态 参数值： 0/1 无/有
     */
    void insertAddService(int pubCarId, String id, int isCheck);

    /***
     * 查询车型信息
     *
     * @param pubCarId
     * @param id 车型id
     * @param isCheck 选中状态 参数值： 0/1 无/有
     */
    CarAddServiceData findAddService(int pubCarId, int id, int isCheck);

    /***
     * 查询所有车型信息
     *
     * @param pubCarId
     * @param isCheck 选中状态 参数值： 0/1 无/有
     */
    ArrayList<CarAddServiceData> listAddServices(int pubCarId, int isCheck);

    /**
     * 删除车辆所有车型服务信息
     *
     * @param pubCarId
     */
    void deleteAddServices(int pubCarId);

    /**
     * 批量导入用
     *
     * @param carAddServiceDatas
     */
    void insertAddServices(List<CarAddServiceData> carAddServiceDatas);

    /***
     * 保存或更新住宿/补给/特色服务 属性值
     *
     * @param pubCarId
     * @param id 车型id
     * @param isCheck 选中状态 参数值： 0/1 无/有
     */
    void insertSubService(int pubCarId, String id, int isCheck);

    /**
     * Takes the CarAddServiceData1 type that findServiceInfo returns for a pubCarId.
     */
    void insertAddServiceInfo(CarAddServiceData1 data1);

    /***
     * 查询所有属性值
     *
     * @param pubCarId
     * @param isCheck 选中状态 参数值： 0/1 无/有
     */
    ArrayList<CarAddServiceData> listSubServices(int pubCarId, int isCheck);

    /**
     * 删除车辆所有车型服务信息
     *
     * @param pubCarId
     */
    void deleteSubServices(int pubCarId);

    /**
     * 批量导入
     *
     * @param carAddServiceDatas
     */
    void insertSubServices(List<CarAddServiceData> carAddServiceDatas);

    /***
     * 查询 住宿/补给/特色服务属性值
     *
     * @param pubCarId
     * @param isCheck 选中状态 参数值： 0/1 无/有
     * @param id 车型id
     */
    CarAddServiceData findSubService(int pubCarId, int id, int isCheck);

    /***
     * 获取特色服务
     * 
     * @param pubCarId
     * @param id
     * @param isCheck
     */
    CarAddServiceData findExtraService(int pubCarId, int id, int isCheck);

    /**
     * @param pubCarId
     * @param id
     */
    ArrayList<CarAddServiceData> listExtraServices(int pubCarId, int id);

    /**
     * 删除车辆特色服务
     *
     * @param pubCarId
     */
    void deleteExtraServices(int pubCarId);

    /**
     * 保存或更新
     *
     * @param pubCarId
     * @param id
     * @param isCheck
     */
    void insertExtraService(int pubCarId, String id, int isCheck);

    /**
     * 批量导入
     *
     * @param carAddServiceDatas
     */
    void insertExtraServices(List<CarAddServiceData> carAddServiceDatas);

    /***
     * 保存或更新车辆备注(车务相关)
     *
     * @param list
     */
    void insertAddHoses(List<CarAddHoseData> list);

    /**
     * This is the only method here without a pubCarId, so id by itself must pick the note. It is
     * an int, as in the find methods, while the insert methods take id as a String. isCheck uses
     * 0/1 like the rest.
     */
    void updateAddHose(int id, int isCheck);

    /**
     * Clears the notes of one car, which is the set that insertAddHoses writes and listAddHoses
     * reads.
     */
    void deleteAddHoses(int pubCarId);

    /***
     * 保存或更新车辆是否可以订阅
     *
     * @param pubCarId
     * @param isCanOrder 参数值： 0/1 不可租/可租
     *
     */
    void setServiceStatus(int pubCarId, int isCanOrder);

    /***
     * 获取车辆服务状态信息
     *
     * @param pubCarId
     */
    CarAddServiceData1 findServiceInfo(int pubCarId);

    /***
     * 获取车辆服务备注信息
     *
     * @param pubCarId
     */
    ArrayList<CarAddHoseData> listAddHoses(int pubCarId);

    /***
     * 删除车辆服务信息
     *
     * @param pubCarId
     */
    void deleteServiceInfos(int pubCarId);

    /**
     * Takes the same single pubCarId as deleteServiceInfos above. The two differ only by the
     * plural, so check which one a caller needs.
     */
    void deleteServiceInfo(int pubCarId);
}
