/*
 * Checks that the core manager has a signed-in user with an access token, and reports a failure
 * through an optional listener.
 */
package com.jalrorix.weichat.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.jalrorix.weichat.MyApplication;
import com.jalrorix.weichat.ui.base.CoreManager;

/**
 * 登录状态检查
 */
public class LoginHelper {

    /**
     * 没有登录用户或 token 时回调 onCheckFailed，否则记为已检查
     */
    public static void checkStatusForUpdate(Activity activity, CoreManager coreManager, OnCheckedFailedListener listener) {
        if (coreManager.getSelf() == null || coreManager.getSelfStatus() == null
                || TextUtils.isEmpty(coreManager.getSelfStatus().accessToken)) {
            if (listener != null) {
                listener.onCheckFailed();
            }
            return;
        }
        // On failure this flag is left as it was, not reset to false. The listener may be null.
        MyApplication.getInstance().mUserStatusChecked = true;
    }

    public interface OnCheckedFailedListener {
        void onCheckFailed();
    }
}
