/*
 * Holds one order as seen from the paying side. The constructor fills fourteen fields in one call,
 * and a getter and setter pair reads or replaces each field afterwards. Every value except image
 * is a String, so totals, times and status are stored exactly as passed, with no parsing or
 * checks. image_url is not a constructor argument, so it stays null until setImage_url is called.
 * Each accessor touches only its own field, so the calls share no state and can come in any order.
 */
package com.jalrorix.weichat.bean.order;

public class BuyerOrder {

    /**
     * The fields have package access, so classes in this package can read or write them directly
     * and bypass the accessors. image_url is left out of the constructor and is null on every new
     * instance.
     */
    String image_url;
    String order_num;
    String payment_user;
    String order_data;
    String order_status;

    String service_store;
    String service_type;
    String service_person;
    String service_touser;

    String address;
    String telphone;
    String times;
    /**
     * Kept as text, so any arithmetic on the price needs the caller to parse it first.
     */
    String totalprice;

    String paytype;

    /**
     * This int is separate from image_url: the constructor sets image but never the URL, so either
     * one can be present without the other.
     */
    int image;


    /**
     * Copies each argument into the field of the same name with no checks, so nulls and empty
     * strings are kept as given. Thirteen positional Strings come in a row, so a swapped pair
     * still compiles and silently fills the wrong fields.
     */
    public BuyerOrder(String order_num, String payment_user, String order_data, String order_status, String service_store, String service_type, String service_person, String service_touser, String address, String telphone, String times, String totalprice, String paytype, int image) {
        this.order_num = order_num;
        this.payment_user = payment_user;
        this.order_data = order_data;
        this.order_status = order_status;
        this.service_store = service_store;
        this.service_type = service_type;
        this.service_person = service_person;
        this.service_touser = service_touser;
        this.address = address;
        this.telphone = telphone;
        this.times = times;
        this.totalprice = totalprice;
        this.paytype = paytype;
        this.image = image;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public String getPayment_user() {
        return payment_user;
    }

    public void setPayment_user(String payment_user) {
        this.payment_user = payment_user;
    }

    public String getOrder_data() {
        return order_data;
    }

    public void setOrder_data(String order_data) {
        this.order_data = order_data;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getService_store() {
        return service_store;
    }

    public void setService_store(String service_store) {
        this.service_store = service_store;
    }

    public String getService_type() {
        return service_type;
    }

    public void setService_type(String service_type) {
        this.service_type = service_type;
    }

    public String getService_person() {
        return service_person;
    }

    public void setService_person(String service_person) {
        this.service_person = service_person;
    }

    public String getService_touser() {
        return service_touser;
    }

    public void setService_touser(String service_touser) {
        this.service_touser = service_touser;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getTotalprice() {
        return totalprice;
    }

    public void setTotalprice(String totalprice) {
        this.totalprice = totalprice;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }
}
