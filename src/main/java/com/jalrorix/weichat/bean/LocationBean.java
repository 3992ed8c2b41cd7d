/*
 * Address record with the address text, city, district, province, street and coordinates.
 */
package com.jalrorix.weichat.bean;

public class LocationBean {
    private String addr;
    private String city;
    private String district;
    private String province;
    private String street;
    /**
     * Both coordinates are kept as strings, so callers must parse them before doing arithmetic.
     */
    private String lngitude;
    private String latitude;

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getLngitude() {
        return lngitude;
    }

    public void setLngitude(String lngitude) {
        this.lngitude = lngitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
}
