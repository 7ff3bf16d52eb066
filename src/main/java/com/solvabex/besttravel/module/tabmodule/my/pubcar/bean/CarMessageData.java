/*
 * Serializable record of a car's details: city, two type strings, brand, model, number, mileage,
 * age values, three image entries that each have a separate path field, and the driver's age and
 * self-introduction, keyed by an int car id. Every value except the key is a String, so numbers
 * such as mileage are kept as text and are never parsed or checked here. An instance is either
 * built empty and filled by setters, or fully populated by the seventeen-argument constructor.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubcar.bean;

import java.io.Serializable;

/**
 * 描述：车辆信息
 */
public class CarMessageData implements Serializable {

    /**
     * Int key that the other per-car records in this package also carry under the same name; it
     * stays 0 until set when the empty constructor is used.
     */
    private int pubCarId;
    private String city;
    private String carType;
    /**
     * Second type string kept beside carType; the two are stored and returned independently of
     * each other.
     */
    private String carType1;
    private String brand;
    private String carModel;
    private String carNumber;
    private String carMileage;
    private String carAge;
    private String carHomeAge;
    private String carSecondSheets;
    /**
     * Each of these three path fields pairs with the value field of the same stem (carFront,
     * carHomeAge, carSecondSheets). The class never derives one from the other, so the caller
     * keeps each pair in step.
     */
    private String carFrontpath;
    private String carHomeAgepath;
    private String carSecondSheetspath;
    private String carFront;//正前方
    private String driverAge;
    private String driverIntroduce;//司机自我介绍

    public CarMessageData(){
        super();
    }

    /**
     * Parameter order differs from field declaration order: carFront comes tenth, right after
     * carAge and before carHomeAge, while the field is declared after the three path fields. Match
     * calls against this signature, not against the field list. Every argument is stored as given,
     * with no null or format checks.
     */
    public CarMessageData(int pubCarId, String city, String carType, String carType1, String brand, String carModel, String carNumber, String carMileage, String carAge, String carFront, String carHomeAge, String carSecondSheets, String carFrontpath, String carHomeAgepath, String carSecondSheetspath, String driverAge, String driverIntroduce) {
        this.pubCarId = pubCarId;
        this.city = city;
        this.carType = carType;
        this.carType1 = carType1;
        this.brand = brand;
        this.carModel = carModel;
        this.carNumber = carNumber;
        this.carMileage = carMileage;
        this.carAge = carAge;
        this.carFront = carFront;
        this.carHomeAge = carHomeAge;
        this.carSecondSheets = carSecondSheets;
        this.carFrontpath = carFrontpath;
        this.carHomeAgepath = carHomeAgepath;
        this.carSecondSheetspath = carSecondSheetspath;
        this.driverAge = driverAge;
        this.driverIntroduce = driverIntroduce;
    }

    /**
     * Getters and setters below run in alphabetical order rather than field order, and each one
     * only returns or replaces a single field.
     */
    public String getBrand() {
        return brand;
    }

    public String getCarAge() {
        return carAge;
    }

    public String getCarFront() {
        return carFront;
    }

    public String getCarFrontpath() {
        return carFrontpath;
    }

    public String getCarHomeAge() {
        return carHomeAge;
    }

    public String getCarHomeAgepath() {
        return carHomeAgepath;
    }

    public String getCarMileage() {
        return carMileage;
    }

    public String getCarModel() {
        return carModel;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public String getCarSecondSheets() {
        return carSecondSheets;
    }

    public String getCarSecondSheetspath() {
        return carSecondSheetspath;
    }

    public String getCarType() {
        return carType;
    }

    public String getCarType1() {
        return carType1;
    }

    public String getCity() {
        return city;
    }

    public String getDriverAge() {
        return driverAge;
    }

    public String getDriverIntroduce() {
        return driverIntroduce;
    }

    public int getPubCarId() {
        return pubCarId;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCarAge(String carAge) {
        this.carAge = carAge;
    }

    public void setCarFront(String carFront) {
        this.carFront = carFront;
    }

    public void setCarFrontpath(String carFrontpath) {
        this.carFrontpath = carFrontpath;
    }

    public void setCarHomeAge(String carHomeAge) {
        this.carHomeAge = carHomeAge;
    }

    public void setCarHomeAgepath(String carHomeAgepath) {
        this.carHomeAgepath = carHomeAgepath;
    }

    public void setCarMileage(String carMileage) {
        this.carMileage = carMileage;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public void setCarSecondSheets(String carSecondSheets) {
        this.carSecondSheets = carSecondSheets;
    }

    public void setCarSecondSheetspath(String carSecondSheetspath) {
        this.carSecondSheetspath = carSecondSheetspath;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public void setCarType1(String carType1) {
        this.carType1 = carType1;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDriverAge(String driverAge) {
        this.driverAge = driverAge;
    }

    public void setDriverIntroduce(String driverIntroduce) {
        this.driverIntroduce = driverIntroduce;
    }

    public void setPubCarId(int pubCarId) {
        this.pubCarId = pubCarId;
    }
}
