/*
 * Entry point for HTTP calls: one shared OkHttpClient and factories for GET, form POST and
 * JSON-body POST builders. Every builder's execute queues its call on this client.
 */
package com.xuan.xuanhttplibrary.okhttp;

import com.xuan.xuanhttplibrary.okhttp.builder.BodyBuilder;
import com.xuan.xuanhttplibrary.okhttp.builder.RequestBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpUtils {
    private static OkHttpClient sClient;

    /**
     * Built on first use; synchronized so concurrent first calls still create a single client.
     * Connect, read and write timeouts are 10 s each.
     */
    public static synchronized OkHttpClient getClient() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .build();
        }
        return sClient;
    }

    public static RequestBuilder get() {
        return new RequestBuilder(false);
    }

    public static RequestBuilder post() {
        return new RequestBuilder(true);
    }

    /**
     * userId and siteId become request headers and are skipped when null.
     */
    public static BodyBuilder postBody(String json, String userId, String siteId) {
        return new BodyBuilder(json, userId, siteId);
    }
}
