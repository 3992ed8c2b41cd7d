/*
 * Parses JSON-body answers: reads "code" and "msg" into the ObjectResult, while BaseCallback still
 * parses "data".
 */
package com.xuan.xuanhttplibrary.okhttp.callback;

import com.alibaba.fastjson.JSONObject;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

/**
 * Parses {"code":..,"msg":..,"data":..} answers of the JSON-body requests.
 */
public abstract class BaseBodyCallback<T> extends BaseCallback<T> {

    public BaseBodyCallback(Class<T> clazz) {
        super(clazz);
    }

    @Override
    protected void readHead(JSONObject json, ObjectResult<T> result) {
        // code is kept as a string; resultCode is not read and stays 0.
        result.setCode(json.getString("code"));
        result.setResultMsg(json.getString("msg"));
    }
}
