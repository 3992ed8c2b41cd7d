/*
 * Result holding one data value plus a string code, which BaseBodyCallback fills from "code".
 */
package com.xuan.xuanhttplibrary.okhttp.result;

public class ObjectResult<T> extends Result {
    private T data;
    private String code;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "ObjectResult{" + super.toString() + ", code=" + code + ", data=" + data + "}";
    }
}
