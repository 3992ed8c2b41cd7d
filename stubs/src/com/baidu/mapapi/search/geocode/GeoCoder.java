// Stand-in for com.baidu.mapapi (Baidu Map SDK): GeoCoder, answered by the stub server's geocode endpoint (base URL = the app's api_base_url setting).
package com.baidu.mapapi.search.geocode;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * This stub answers geocode with an HTTP GET on a new thread to the app's api_base_url string
 * resource plus geocode?city=&address=, then posts the result to the main looper, whereas Baidu's
 * GeoCoder queries Baidu's own search service. Here geocode returns false when that resource is
 * missing, and a location is set only when the reply has resultCode 1 and data holding lat and
 * lng.
 */
public class GeoCoder {

    private OnGetGeoCoderResultListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        mListener = listener;
    }

    /** Releases the searcher: answers still on their way are dropped. */
    public void destroy() {
        mListener = null;
    }

    public boolean geocode(GeoCodeOption option) {
        final String baseUrl = apiBaseUrl();
        if (option == null || baseUrl == null) {
            return false;
        }
        final String city = option.mCity == null ? "" : option.mCity;
        final String address = option.mAddress == null ? "" : option.mAddress;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final GeoCodeResult result = request(baseUrl, city, address);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onGetGeoCodeResult(result);
                        }
                    }
                });
            }
        }).start();
        return true;
    }

    private static GeoCodeResult request(String baseUrl, String city, String address) {
        GeoCodeResult result = new GeoCodeResult();
        HttpURLConnection conn = null;
        try {
            URL url = new URL(baseUrl + "geocode?city=" + URLEncoder.encode(city, "UTF-8")
                    + "&address=" + URLEncoder.encode(address, "UTF-8"));
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                result.error = SearchResult.ERRORNO.NETWORK_ERROR;
                return result;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            JSONObject data = json.optJSONObject("data");
            if (json.optInt("resultCode") == 1 && data != null && data.has("lat") && data.has("lng")) {
                result.error = SearchResult.ERRORNO.NO_ERROR;
                result.setLocation(new LatLng(data.getDouble("lat"), data.getDouble("lng")));
            } else {
                result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            }
        } catch (Exception e) {
            result.error = SearchResult.ERRORNO.NETWORK_ERROR;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    private static String apiBaseUrl() {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            int id = app.getResources().getIdentifier("api_base_url", "string", app.getPackageName());
            return id == 0 ? null : app.getString(id);
        } catch (Exception e) {
            return null;
        }
    }
}
