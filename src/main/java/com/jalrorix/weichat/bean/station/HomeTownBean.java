/*
 * Holds a city and an address as two separate strings, either of which may be null.
 */
package com.jalrorix.weichat.bean.station;

public class HomeTownBean {
    private String city;
    private String address;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
