/*
 * Uploads local files one after another on a new background thread as multipart posts and collects
 * the originalUrl returned for each. The constructor reads the access token and user id from
 * CoreManager, so the session in use is the one present at construction. The listener is read only
 * when the result is posted to the main thread, and a null listener drops the result. The first
 * failed file ends the run with a failure string, so no partial list is delivered.
 */
package com.jalrorix.weichat.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalrorix.weichat.R;
import com.jalrorix.weichat.ui.base.CoreManager;

import java.io.File;
import java.net.URLConnection;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 逐个上传图片，全部成功后把图片地址以 JSON 数组（如 ["http://../a.jpg","http://../b.jpg"]）交给 SendListener
 */
public class UploadPhotoToDuoTuServiceUtil {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * The Activity is used only to look up the failure message string.
     */
    private Activity mActivity;
    private String mAccessToken;
    private String mUserId;
    private String mUploadUrl;
    private List<String> mPaths;
    private SendListener mSendListener;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public UploadPhotoToDuoTuServiceUtil(Activity activity, CoreManager coreManager, String uploadUrl, List<String> paths) {
        this.mActivity = activity;
        this.mAccessToken = coreManager.getSelfStatus().accessToken;
        this.mUserId = coreManager.getSelf().getUserId();
        this.mUploadUrl = uploadUrl;
        this.mPaths = paths;
    }

    public void setSendListener(SendListener sendListener) {
        this.mSendListener = sendListener;
    }

    public void execute() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Addresses are added in the order of mPaths, so two paths give a two-element
                // array in the same order.
                JSONArray urls = new JSONArray();
                for (String path : mPaths) {
                    String url;
                    try {
                        url = upload(new File(path));
                    } catch (Exception e) {
                        url = null;
                    }
                    if (url == null) {
                        // Stops at the first failure; files already uploaded earlier in the loop
                        // are not reported.
                        deliver(false, mActivity.getString(R.string.views_upload_failed));
                        return;
                    }
                    urls.add(url);
                }
                deliver(true, urls.toJSONString());
            }
        }).start();
    }

    /**
     * 上传一个文件，返回它的地址，失败返回 null
     */
    private String upload(File file) throws Exception {
        // A missing path or a directory fails the whole batch through the null return.
        if (!file.isFile()) {
            return null;
        }
        // The content type is guessed from the extension, e.g. a.jpg gives image/jpeg; an unknown
        // extension falls back to application/octet-stream.
        String type = URLConnection.guessContentTypeFromName(file.getName());
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("access_token", mAccessToken)
                .addFormDataPart("userId", mUserId)
                .addFormDataPart("validTime", "-1")
                .addFormDataPart("file1", file.getName(),
                        RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), file))
                .build();
        // The token goes both in the query and in the form. HttpUrl.parse returns null for a
        // malformed address, so newBuilder throws here and execute counts the file as failed.
        HttpUrl url = HttpUrl.parse(mUploadUrl).newBuilder().addQueryParameter("access_token", mAccessToken).build();
        Request request = new Request.Builder().url(url).post(body).build();
        // A blocking call, made on the worker thread started by execute.
        Response response = CLIENT.newCall(request).execute();
        try {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            JSONObject result = JSON.parseObject(response.body().string());
            JSONObject data = result == null ? null : result.getJSONObject("data");
            // Success needs resultCode 1 and success equal to total, e.g. 1 of 1; getIntValue
            // reads a missing number as 0, so a reply lacking both success and total still passes
            // that test.
            if (data == null || result.getIntValue("resultCode") != 1
                    || result.getIntValue("success") != result.getIntValue("total")) {
                return null;
            }
            // images is checked before others, and in either case only the first entry's
            // originalUrl is used.
            String originalUrl = firstUrl(data.getJSONArray("images"));
            if (originalUrl == null) {
                originalUrl = firstUrl(data.getJSONArray("others"));
            }
            return originalUrl;
        } finally {
            // Closing in finally releases the connection on each return path and when parsing
            // throws.
            response.close();
        }
    }

    private static String firstUrl(JSONArray sources) {
        if (sources == null || sources.isEmpty()) {
            return null;
        }
        String url = sources.getJSONObject(0).getString("originalUrl");
        // An empty originalUrl is treated the same as a missing one.
        return url == null || url.isEmpty() ? null : url;
    }

    private void deliver(final boolean success, final String result) {
        // Posted to the main thread so the listener can update views.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mSendListener != null) {
                    mSendListener.setResult(success, result);
                }
            }
        });
    }

    public interface SendListener {
        void setResult(boolean success, String result);
    }
}
