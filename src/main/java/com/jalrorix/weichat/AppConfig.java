/*
 * Builds every server endpoint once, at construction, by appending a relative path to the base URL
 * taken from a string resource. The fields are plain strings computed then, so changing apiUrl
 * afterwards does not update them.
 */
package com.jalrorix.weichat;

import android.content.Context;

public class AppConfig {
    public String apiUrl;

    public String AVATAR_UPLOAD_URL;
    public String AVATAR_DOWNLOAD;
    public String Collection_ADD;
    public String DEVICE_LIST;
    public String GETCALLUSERS;
    public String GETHOMEDATA;
    public String GETHOMETOWNINFO;
    public String GETSITEBYCODE;
    public String GETSITESBYNAME;
    public String GETSTOREINFO;
    public String GETSYSTEMORDERS;
    public String H5_MY_ADDRESS;
    public String H5_MY_CHECK;
    public String H5_MY_PUBLISH;
    public String HOMERECOMMENDLIST;
    public String NEARSERVICESITE;
    public String PAYORDERSTATUS;
    public String PAY_CODE_PAYMENT;
    public String ROOM_GET;
    public String ROOM_JOIN;
    public String SAVERECORD;
    public String UPDATEDEVICENAME;
    public String UPLOAD_URL;
    public String USER_GET_URL;
    public String USER_REPORT;

    /**
     * Starts false and nothing in this class sets it.
     */
    public boolean newUi = false;

    public AppConfig(Context context) {
        // None of the paths begins with a slash, so the resource must end with one. For a base of
        // B/, DEVICE_LIST becomes B/device/list.
        apiUrl = context.getString(R.string.api_base_url);
        AVATAR_UPLOAD_URL = apiUrl + "upload/avatar";
        // This one ends in a slash, so callers append the avatar's own part.
        AVATAR_DOWNLOAD = apiUrl + "avatar/";
        Collection_ADD = apiUrl + "user/emoji/add";
        DEVICE_LIST = apiUrl + "device/list";
        GETCALLUSERS = apiUrl + "call/getCallUsers";
        GETHOMEDATA = apiUrl + "home/getHomeData";
        GETHOMETOWNINFO = apiUrl + "user/getHometownInfo";
        GETSITEBYCODE = apiUrl + "site/getByCode";
        GETSITESBYNAME = apiUrl + "site/getByName";
        GETSTOREINFO = apiUrl + "store/getStoreInfo";
        GETSYSTEMORDERS = apiUrl + "order/getSystemOrders";
        // These three H5 pages end in "?", so callers append query parameters directly.
        H5_MY_ADDRESS = apiUrl + "h5/address.html?";
        H5_MY_CHECK = apiUrl + "h5/check.html?";
        H5_MY_PUBLISH = apiUrl + "h5/publish.html?";
        HOMERECOMMENDLIST = apiUrl + "home/recommendList";
        NEARSERVICESITE = apiUrl + "site/nearServiceSite";
        PAYORDERSTATUS = apiUrl + "order/payStatus";
        PAY_CODE_PAYMENT = apiUrl + "pay/codePayment";
        ROOM_GET = apiUrl + "room/get";
        ROOM_JOIN = apiUrl + "room/join";
        SAVERECORD = apiUrl + "service/saveRecord";
        UPDATEDEVICENAME = apiUrl + "device/updateName";
        UPLOAD_URL = apiUrl + "upload/file";
        USER_GET_URL = apiUrl + "user/get";
        USER_REPORT = apiUrl + "user/report";
    }
}
