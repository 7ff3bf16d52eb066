/*
 * Serializable record of a car's service terms keyed by pubCarId: service content, day price,
 * invoice, service time, service mileage, overtime text, what the price does and does not cover,
 * and passenger and luggage counts. Every value except the key is a String, stored and returned
 * without parsing or checks. An instance is built empty and filled by setters, or populated at
 * once by the eleven-argument constructor.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubcar.bean;

import java.io.Serializable;

/**
 * 描述：服务信息
 */
public class ServiceMessageData implements Serializable{

    public ServiceMessageData(){
        super();
    }

    private int pubCarId;
    private String service_content;
    private String day_price;
    private String invoice;
    private String service_time;
    /**
     * The only field starting with a capital letter; its accessors are still named
     * getService_mileage and setService_mileage.
     */
    private String Service_mileage;
    private String overtime_content;
    private String price_contain;
    private String price_no_contain;
    private String person_number;
    private String luggage_number;

    /**
     * Parameters follow field declaration order, and the sixth, serviceMileage, is stored in
     * Service_mileage.
     */
    public ServiceMessageData( int pubCarId, String service_content, String day_price, String invoice, String service_time, String serviceMileage, String overtime_content, String price_contain, String price_no_contain, String person_number, String luggage_number) {
        this.pubCarId = pubCarId;
        this.service_content = service_content;
        this.day_price = day_price;
        this.invoice = invoice;
        this.service_time = service_time;
        // No this. prefix is needed because the parameter name serviceMileage differs from the
        // field name.
        Service_mileage = serviceMileage;
        this.overtime_content = overtime_content;
        this.price_contain = price_contain;
        this.price_no_contain = price_no_contain;
        this.person_number = person_number;
        this.luggage_number = luggage_number;
    }

    /**
     * Accessors run in alphabetical order, and each one reads or replaces a single field.
     */
    public String getDay_price() {
        return day_price;
    }

    public String getInvoice() {
        return invoice;
    }

    public String getLuggage_number() {
        return luggage_number;
    }

    public String getOvertime_content() {
        return overtime_content;
    }

    public String getPerson_number() {
        return person_number;
    }

    public String getPrice_contain() {
        return price_contain;
    }

    public String getPrice_no_contain() {
        return price_no_contain;
    }

    public int getPubCarId() {
        return pubCarId;
    }

    public String getService_content() {
        return service_content;
    }

    public String getService_mileage() {
        return Service_mileage;
    }

    public String getService_time() {
        return service_time;
    }

    public void setDay_price(String day_price) {
        this.day_price = day_price;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    public void setLuggage_number(String luggage_number) {
        this.luggage_number = luggage_number;
    }

    public void setOvertime_content(String overtime_content) {
        this.overtime_content = overtime_content;
    }

    public void setPerson_number(String person_number) {
        this.person_number = person_number;
    }

    public void setPrice_contain(String price_contain) {
        this.price_contain = price_contain;
    }

    public void setPrice_no_contain(String price_no_contain) {
        this.price_no_contain = price_no_contain;
    }

    public void setPubCarId(int pubCarId) {
        this.pubCarId = pubCarId;
    }

    public void setService_content(String service_content) {
        this.service_content = service_content;
    }

    /**
     * If the parameter were renamed Service_mileage, this line would assign the parameter to
     * itself and the field would keep its old value.
     */
    public void setService_mileage(String serviceMileage) {
        Service_mileage = serviceMileage;
    }

    public void setService_time(String service_time) {
        this.service_time = service_time;
    }
}
