/*
 * Shows a short toast with the application context, so the caller needs no context of its own.
 */
package com.jalrorix.weichat.util;

import com.jalrorix.weichat.MyApplication;

public class ToastUtils {

    public static void showToast(String text) {
        ToastUtil.showToast(MyApplication.getContext(), text);
    }
}
