/*
 * Stand-in for the Amap search SDK (com.amap.api.services.geocoder.StreetNumber), which no
 * registry serves: street and house number of an address; both empty unless set.
 */
package com.amap.api.services.geocoder;

public class StreetNumber {

    private String street = "";
    private String number = "";

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
