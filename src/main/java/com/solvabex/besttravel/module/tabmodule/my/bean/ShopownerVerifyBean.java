/*
 * Holds a shop owner's verification details in seven string fields, covering name, the two ID card
 * sides, an enterprise qualification id, phone, identification code and email. Each field has a
 * plain getter and setter with no checks, so any field may be null until it is set. It implements
 * Serializable, and KEY is a public constant that code moving the bean between screens can use as
 * its key.
 */
package com.solvabex.besttravel.module.tabmodule.my.bean;

import java.io.Serializable;

public class ShopownerVerifyBean implements Serializable {

    public static final String KEY = "ShopownerVerifyBean";


    /**
     * A fixed version id keeps Java serialization accepting earlier serialized instances while the
     * fields stay compatible; changing it makes those forms fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String realName;
    private String idCardPositive;
    private String idCardReverse;
    private String enterpriseQualificationId;
    private String phoneNumber;
    private String identifyCode;
    private String email;

    /**
     * Static accessor that only exposes the serialization version constant.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getRealName() {
        return realName;
    }

    public String getIdCardPositive() {
        return idCardPositive;
    }

    public String getIdCardReverse() {
        return idCardReverse;
    }

    public String getEnterpriseQualificationId() {
        return enterpriseQualificationId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getIdentifyCode() {
        return identifyCode;
    }

    public String getEmail() {
        return email;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setIdCardPositive(String idCardPositive) {
        this.idCardPositive = idCardPositive;
    }

    public void setIdCardReverse(String idCardReverse) {
        this.idCardReverse = idCardReverse;
    }

    public void setEnterpriseQualificationId(String enterpriseQualificationId) {
        this.enterpriseQualificationId = enterpriseQualificationId;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setIdentifyCode(String identifyCode) {
        this.identifyCode = identifyCode;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
