package com.gaozhiinewcam.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jalrorix.weichat.MyApplication;
import com.jalrorix.weichat.R;
import com.torbemex.ppcs_api.DPS_API;

import java.util.UUID;

/**
 * Push (DPS) settings and this install's push token, plus device subscribe/unsubscribe.
 */
public class NoticeUtil {
    /**
     * SharedPreferences file holding "DPS_TOKEN" and "PUSH_SWITCH" (read by DPS_Service).
     */
    public static String gAPP_Name = "weichat_dps";
    public static String gDID;
    public static String dps_server;
    public static int dps_port;
    public static String dps_key;
    public static String DPS_token;

    private static NoticeUtil instance;

    static {
        // DPS_Service may read the settings before anyone called getInstance.
        if (MyApplication.getContext() != null) {
            loadSettings(MyApplication.getContext());
        }
    }

    // A new application context (a new process, or a new test) gets its own instance and token.
    public static synchronized NoticeUtil getInstance(Context context, String did) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new NoticeUtil(app);
        }
        if (did != null) {
            gDID = did;
        }
        return instance;
    }

    private final Context context;

    private NoticeUtil(Context context) {
        this.context = context;
        loadSettings(context);
        SharedPreferences p = context.getSharedPreferences(gAPP_Name, Context.MODE_PRIVATE);
        String token = p.getString("DPS_TOKEN", "");
        if (TextUtils.isEmpty(token)) {
            token = UUID.randomUUID().toString();
            p.edit().putString("DPS_TOKEN", token).commit();
        }
        DPS_token = token;
    }

    private static void loadSettings(Context context) {
        dps_server = context.getString(R.string.dps_server);
        dps_port = context.getResources().getInteger(R.integer.dps_port);
        dps_key = context.getString(R.string.dps_key);
    }

    /**
     * Sends the device's alarms to this token. 0 on success.
     */
    public int WiPN_Subscribe(String deviceId, String token) {
        return DPS_API.DPS_Subscribe(deviceId, token);
    }

    public int WiPN_UnSubscribe(String deviceId, String token) {
        return DPS_API.DPS_UnSubscribe(deviceId, token);
    }
}
