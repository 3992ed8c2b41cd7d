// Stand-in for com.torbemex.ppcs_api.DPS_API (PPCS push SDK JNI wrapper): receives device push messages from the stub server over HTTP (push/recv long-poll).
package com.torbemex.ppcs_api;

import android.app.Application;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;

public class DPS_API {

    public static final int ERROR_DPS_Successful = 0;
    /** Not initialized, server unreachable or refusing: DPS_Service re-initializes. */
    public static final int ERROR_DPS_NotInitialized = -1;
    /** Bad argument (no token, no buffer). */
    public static final int ERROR_DPS_InvalidParameter = -2;
    /** Nothing arrived within the timeout: DPS_Service just waits again. */
    public static final int ERROR_DPS_TimeOut = -3;

    private static volatile String baseUrl;

    /**
     * The key and maxSessions are ignored and nothing is contacted here: only the address is kept
     * for later HTTP calls, while the library sets up its native push session at this point.
     */
    public static int DPS_Initialize(String server, int port, String key, int maxSessions) {
        if (server == null || server.length() == 0) {
            return ERROR_DPS_InvalidParameter;
        }
        baseUrl = "http://" + server + ":" + port + "/";
        return ERROR_DPS_Successful;
    }

    public static int DPS_DeInitialize() {
        baseUrl = null;
        return ERROR_DPS_Successful;
    }

    public static int DPS_RecvNotify(String token, byte[] buf, int[] size, int timeoutMs) {
        String base = baseUrl;
        if (base == null) {
            return ERROR_DPS_NotInitialized;
        }
        if (token == null || token.length() == 0 || buf == null || size == null || size.length < 1) {
            return ERROR_DPS_InvalidParameter;
        }
        HttpURLConnection conn = null;
        try {
            URL url = new URL(base + "push/recv?token=" + URLEncoder.encode(token, "UTF-8") + "&timeout=" + timeoutMs);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(timeoutMs + 10000);
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_NO_CONTENT) {
                return ERROR_DPS_TimeOut;
            }
            if (code != HttpURLConnection.HTTP_OK) {
                return ERROR_DPS_NotInitialized;
            }
            byte[] body = readAll(conn.getInputStream());
            int capacity = Math.min(buf.length, size[0] > 0 ? size[0] : buf.length);
            int len = Math.min(body.length, capacity);
            System.arraycopy(body, 0, buf, 0, len);
            size[0] = len;
            return ERROR_DPS_Successful;
        } catch (SocketTimeoutException e) {
            return ERROR_DPS_TimeOut;
        } catch (Exception e) {
            return ERROR_DPS_NotInitialized;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Subscribes token to the pushes of deviceId. 0 on success, negative on failure. */
    public static int DPS_Subscribe(String deviceId, String token) {
        return get("push/subscribe", deviceId, token);
    }

    /** Stops the pushes of deviceId to token. 0 on success, negative on failure. */
    public static int DPS_UnSubscribe(String deviceId, String token) {
        return get("push/unsubscribe", deviceId, token);
    }

    private static int get(String path, String deviceId, String token) {
        if (deviceId == null || token == null || token.length() == 0) {
            return ERROR_DPS_InvalidParameter;
        }
        String base = baseUrl != null ? baseUrl : configuredBaseUrl();
        if (base == null) {
            return ERROR_DPS_NotInitialized;
        }
        HttpURLConnection conn = null;
        try {
            URL url = new URL(base + path + "?deviceId=" + URLEncoder.encode(deviceId, "UTF-8")
                    + "&token=" + URLEncoder.encode(token, "UTF-8"));
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                return ERROR_DPS_NotInitialized;
            }
            readAll(conn.getInputStream());
            return ERROR_DPS_Successful;
        } catch (Exception e) {
            return ERROR_DPS_NotInitialized;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    // Subscribing may happen before the service's asynchronous DPS_Initialize: use the app's dps settings then.
    private static String configuredBaseUrl() {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            String pkg = app.getPackageName();
            int serverId = app.getResources().getIdentifier("dps_server", "string", pkg);
            int portId = app.getResources().getIdentifier("dps_port", "integer", pkg);
            if (serverId == 0 || portId == 0) {
                return null;
            }
            return "http://" + app.getString(serverId) + ":" + app.getResources().getInteger(portId) + "/";
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) != -1) {
            out.write(b, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
