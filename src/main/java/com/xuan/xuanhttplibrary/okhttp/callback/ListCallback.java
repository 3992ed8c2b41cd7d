/*
 * Turns a JSON answer whose "data" is an array into an ArrayResult of the given class; returns
 * null when the body yields no object.
 */
package com.xuan.xuanhttplibrary.okhttp.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;

/**
 * Parses {"resultCode":..,"resultMsg":..,"data":[..]}; data becomes a list of the given class.
 */
public abstract class ListCallback<T> extends AbstractCallback<ArrayResult<T>> {
    private final Class<T> mClazz;

    public ListCallback(Class<T> clazz) {
        mClazz = clazz;
    }

    @Override
    protected ArrayResult<T> parse(String body) {
        JSONObject json = JSON.parseObject(body);
        if (json == null) {
            return null;
        }
        ArrayResult<T> result = new ArrayResult<>();
        result.setResultCode(json.getIntValue("resultCode"));
        result.setResultMsg(json.getString("resultMsg"));
        String data = json.getString("data");
        // A missing "data" leaves the list null rather than empty.
        if (data != null) {
            result.setData(JSON.parseArray(data, mClazz));
        }
        return result;
    }
}
