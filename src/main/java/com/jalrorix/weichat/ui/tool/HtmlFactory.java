/*
 * Downloads a web page with OkHttp and collects the address from the src of each img tag, handing
 * the list back on the main thread. queryImage enqueues an asynchronous request. Its callback
 * reads the body and runs findImages against the page's final URL, then posts either the list or
 * an error string through a main-looper Handler, so listeners may update views directly. One
 * shared instance, holding one client and one handler, is obtained through instance().
 */
package com.jalrorix.weichat.ui.tool;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 读取网页，取出其中 <img> 的图片地址
 */
public class HtmlFactory {

    /**
     * Matches img tags case-insensitively and captures a src value in single or double quotes; an
     * unquoted src is not matched.
     */
    private static final Pattern IMG_SRC = Pattern.compile("<img\\b[^>]*?\\ssrc\\s*=\\s*[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE);

    private static HtmlFactory instance;

    private OkHttpClient mClient = new OkHttpClient();
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Creation happens under the class lock, so concurrent first calls still end up with a single
     * instance.
     */
    public static synchronized HtmlFactory instance() {
        if (instance == null) {
            instance = new HtmlFactory();
        }
        return instance;
    }

    public void queryImage(final String url, final DataListener<String> listener) {
        Request request;
        try {
            // Request.Builder throws on a malformed or non-http address; that error is turned into
            // an onError call instead of propagating to the caller.
            request = new Request.Builder().url(url).build();
        } catch (Exception e) {
            postError(listener, String.valueOf(e.getMessage()));
            return;
        }
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(listener, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read and the response closed before the status is checked, so a
                // failed response is closed as well; its body is simply discarded.
                String html = response.body() != null ? response.body().string() : "";
                response.close();
                if (!response.isSuccessful()) {
                    postError(listener, "HTTP " + response.code());
                    return;
                }
                // The URL of the final request, after any redirects OkHttp followed, is the base
                // for resolving relative src values.
                final List<String> images = findImages(html, response.request().url().toString());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResponse(images, url);
                    }
                });
            }
        });
    }

    private static List<String> findImages(String html, String pageUrl) {
        List<String> images = new ArrayList<>();
        Matcher matcher = IMG_SRC.matcher(html);
        while (matcher.find()) {
            String src = matcher.group(1).trim();
            // Inline data: images carry no address to share and are skipped.
            if (src.startsWith("data:")) {
                continue;
            }
            try {
                // Resolves relative paths against the page, e.g. a src of ../a.png on a page under
                // /p/q/ becomes /p/a.png on the same host; a value that cannot be resolved is
                // dropped.
                src = new URL(new URL(pageUrl), src).toString();
            } catch (Exception e) {
                continue;
            }
            // Keeps first-seen order and drops repeated addresses.
            if (!images.contains(src)) {
                images.add(src);
            }
        }
        return images;
    }

    /**
     * Errors are posted to the main thread just like results, so both listener methods run there.
     */
    private void postError(final DataListener<String> listener, final String error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
    }

    public interface DataListener<T> {
        void onResponse(List<T> data, String urlThat);

        void onError(String error);
    }
}
