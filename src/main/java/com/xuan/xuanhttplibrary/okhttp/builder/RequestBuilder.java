/*
 * Builds and queues a GET or form-encoded POST from an ordered parameter map. The usual chain is
 * url, params, optional addSecret, build, then execute; addSecret reads access_token, so params
 * must already hold it.
 */
package com.xuan.xuanhttplibrary.okhttp.builder;

import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.AbstractCallback;

import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * GET puts the params in the query, POST form-encodes them.
 */
public class RequestBuilder {
    private final boolean post;
    private String url;
    /**
     * LinkedHashMap keeps parameters in insertion order in the query or form body.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    public RequestBuilder(boolean post) {
        this.post = post;
    }

    public RequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder params(Map<String, String> params) {
        // A null map adds nothing; keys already present take the new values.
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    /**
     * Adds "secret" = MD5 hex of access token + the two values.
     */
    public RequestBuilder addSecret(String value1, String value2) {
        // A missing access_token counts as "". Plain string concatenation turns a null value1 or
        // value2 into "null". put on an existing "secret" key replaces the value but keeps its
        // position.
        String token = params.get("access_token");
        params.put("secret", md5((token == null ? "" : token) + value1 + value2));
        return this;
    }

    public RequestBuilder build() {
        return this;
    }

    /**
     * Building failures, such as a null or malformed url, reach the callback's onError with a null
     * call, and nothing is sent.
     */
    public void execute(AbstractCallback<?> callback) {
        Request request;
        try {
            request = createRequest();
        } catch (Exception e) {
            callback.deliverError(null, e);
            return;
        }
        HttpUtils.getClient().newCall(request).enqueue(callback);
    }

    private Request createRequest() {
        HttpUrl httpUrl = HttpUrl.get(url);
        if (post) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                // POST sends a null value as an empty field.
                form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
            return new Request.Builder().url(httpUrl).post(form.build()).build();
        }
        HttpUrl.Builder b = httpUrl.newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // GET passes null values through to OkHttp, which writes the bare name without "=".
            b.addQueryParameter(e.getKey(), e.getValue());
        }
        return new Request.Builder().url(b.build()).get().build();
    }

    /**
     * Hex MD5 of the UTF-8 bytes, 32 characters for the 16-byte digest. Masking with 0xff turns a
     * byte of -1 into 255, printed as "ff" rather than a negative number.
     */
    static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte d : digest) {
                sb.append(String.format("%02x", d & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
