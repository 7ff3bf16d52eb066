/*
 * Serializable holder for a person's certificate, name and phone strings, exposed only through
 * plain getters and setters with no checks; every field stays null until its setter runs.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.bean;

import java.io.Serializable;

public class CharteredOrderCoverPerdon implements Serializable {
    private String certificate;

    //姓名
    private String name;

    //手机号
    private String phone;

    public String getCertificate() {
        return certificate;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
