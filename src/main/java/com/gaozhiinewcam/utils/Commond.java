package com.gaozhiinewcam.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Command bodies sent to the camera with NetCore.NMSendCmd.
 */
public class Commond {

    /**
     * Body of the set-user-info command (712): the user index and the old and new passwords.
     */
    public static String SET_USRINFO_CMD_BODY(int index, String oldPwd, String newPwd) {
        JSONObject body = new JSONObject();
        try {
            body.put("index", index);
            body.put("user", "admin");
            body.put("oldpwd", oldPwd == null ? "" : oldPwd);
            body.put("newpwd", newPwd == null ? "" : newPwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body.toString();
    }
}
