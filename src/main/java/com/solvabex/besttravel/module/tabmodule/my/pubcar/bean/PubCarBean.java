/*
 * Serializable set of int status fields for one car key: one field per publish step plus an
 * overall upload flag. The type gives the values no meaning of its own and never checks them.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubcar.bean;

import java.io.Serializable;

/**
 * 描述：上传数据是否成功
 */

public class PubCarBean implements Serializable{

    public PubCarBean() {
        super();
    }

    /**
     * All six fields are ints, so on an instance built empty every status reads as 0 until a
     * setter runs.
     */
    private int pubCarId;
    private int dataStssing;
    /**
     * Overall flag kept separately from the per-step fields; nothing here derives it from them.
     */
    private int isUploadFinished;
    private int carMessage;
    private int serviceMessage;
    private int addService;

    public int getAddService() {
        return addService;
    }

    public int getCarMessage() {
        return carMessage;
    }

    public int getDataStssing() {
        return dataStssing;
    }

    public int getIsUploadFinished() {
        return isUploadFinished;
    }

    public int getPubCarId() {
        return pubCarId;
    }

    public int getServiceMessage() {
        return serviceMessage;
    }

    public void setAddService(int addService) {
        this.addService = addService;
    }

    public void setCarMessage(int carMessage) {
        this.carMessage = carMessage;
    }

    public void setDataStssing(int dataStssing) {
        this.dataStssing = dataStssing;
    }

    public void setIsUploadFinished(int isUploadFinished) {
        this.isUploadFinished = isUploadFinished;
    }

    public void setPubCarId(int pubCarId) {
        this.pubCarId = pubCarId;
    }

    public void setServiceMessage(int serviceMessage) {
        this.serviceMessage = serviceMessage;
    }
}
