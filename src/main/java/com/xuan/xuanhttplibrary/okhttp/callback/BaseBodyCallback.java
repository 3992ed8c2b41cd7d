package com.xuan.xuanhttplibrary.okhttp.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

/**
 * Parses {"code":..,"msg":..,"data":..} answers of the JSON-body requests.
 */
public abstract class BaseBodyCallback<T> extends AbstractCallback<ObjectResult<T>> {
    private final Class<T> mClazz;

    public BaseBodyCallback(Class<T> clazz) {
        mClazz = clazz;
    }

    @Override
    protected ObjectResult<T> parse(String body) {
        JSONObject json = JSON.parseObject(body);
        if (json == null) {
            return null;
        }
        ObjectResult<T> result = new ObjectResult<>();
        result.setCode(json.getString("code"));
        result.setResultMsg(json.getString("msg"));
        String data = json.getString("data");
        if (data != null && mClazz != Void.class) {
            result.setData(JSON.parseObject(data, mClazz));
        }
        return result;
    }
}
