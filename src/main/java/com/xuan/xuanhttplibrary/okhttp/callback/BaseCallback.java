/*
 * Turns a JSON answer into an ObjectResult. readHead fills the header fields, which subclasses may
 * replace, and "data" is converted to the given class.
 */
package com.xuan.xuanhttplibrary.okhttp.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

/**
 * Parses {"resultCode":..,"resultMsg":..,"data":..}; data becomes an instance of the given class
 * (none for Void).
 */
public abstract class BaseCallback<T> extends AbstractCallback<ObjectResult<T>> {
    private final Class<T> mClazz;

    public BaseCallback(Class<T> clazz) {
        mClazz = clazz;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected ObjectResult<T> parse(String body) {
        JSONObject json = JSON.parseObject(body);
        // No object parsed from the body; returning null makes AbstractCallback report an error
        // instead of a result.
        if (json == null) {
            return null;
        }
        ObjectResult<T> result = new ObjectResult<>();
        readHead(json, result);
        // getString returns nested JSON as text, which is parsed again below into mClazz. With
        // String as the class the text is kept as is. With Void, or when data is absent, no data
        // is set.
        String data = json.getString("data");
        if (data != null && mClazz != Void.class) {
            if (mClazz == String.class) {
                result.setData((T) data);
            } else {
                result.setData(JSON.parseObject(data, mClazz));
            }
        }
        return result;
    }

    protected void readHead(JSONObject json, ObjectResult<T> result) {
        // A missing resultCode reads as 0.
        result.setResultCode(json.getIntValue("resultCode"));
        result.setResultMsg(json.getString("resultMsg"));
    }
}
