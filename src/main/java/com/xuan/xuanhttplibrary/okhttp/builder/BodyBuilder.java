/*
 * Builds and queues a JSON-body POST. Callers set url, call build, then call execute with a
 * callback that reads the code/msg answer format.
 */
package com.xuan.xuanhttplibrary.okhttp.builder;

import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseBodyCallback;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * POSTs a JSON body with the userId and siteId headers.
 */
public class BodyBuilder {
    /**
     * The body is sent as UTF-8 JSON.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private final String json;
    private final String userId;
    private final String siteId;
    private String url;

    public BodyBuilder(String json, String userId, String siteId) {
        this.json = json;
        this.userId = userId;
        this.siteId = siteId;
    }

    public BodyBuilder url(String url) {
        this.url = url;
        return this;
    }

    /**
     * Returns the same builder; it exists so calls chain like RequestBuilder.
     */
    public BodyBuilder build() {
        return this;
    }

    /**
     * Any failure while building the request, such as a null or malformed url, is passed to the
     * callback's onError on the main thread with a null call, and nothing is sent.
     */
    public void execute(BaseBodyCallback<?> callback) {
        Request request;
        try {
            Request.Builder b = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(JSON, json == null ? "" : json));
            if (userId != null) {
                b.header("userId", userId);
            }
            if (siteId != null) {
                b.header("siteId", siteId);
            }
            request = b.build();
        } catch (Exception e) {
            callback.deliverError(null, e);
            return;
        }
        HttpUtils.getClient().newCall(request).enqueue(callback);
    }
}
