package com.xuan.xuanhttplibrary.okhttp.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Reads the answer on OkHttp's thread and hands the parsed result, or the failure, to the main
 * thread. A failed request, a non-2xx status or a body that does not parse goes to onError.
 */
public abstract class AbstractCallback<R> implements Callback {
    protected abstract R parse(String body);

    public abstract void onResponse(R result);

    public abstract void onError(Call call, Exception e);

    @Override
    public void onFailure(Call call, IOException e) {
        deliverError(call, e);
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + call.request().url());
            }
            ResponseBody body = response.body();
            final R result = parse(body == null ? "" : body.string());
            if (result == null) {
                throw new IOException("empty answer from " + call.request().url());
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    onResponse(result);
                }
            });
        } catch (Exception e) {
            deliverError(call, e);
        } finally {
            response.close();
        }
    }

    public void deliverError(final Call call, final Exception e) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onError(call, e);
            }
        });
    }
}
