/*
 * Shows short toasts from any thread. A call on the main thread shows the toast directly; any
 * other thread posts the same call to the main looper, because a Toast needs a Looper thread. A
 * null context is ignored. The error helpers use two string resources, and showNetError and
 * showErrorNet show the same text.
 */
package com.jalrorix.weichat.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.jalrorix.weichat.R;

public class ToastUtil {

    public static void showToast(final Context context, final String text) {
        if (context == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * The null check must come before getString, which would otherwise fail on a null context.
     */
    public static void showToast(Context context, int resId) {
        if (context != null) {
            showToast(context, context.getString(resId));
        }
    }

    public static void showNetError(Context context) {
        showToast(context, R.string.data_net_error);
    }

    public static void showErrorNet(Context context) {
        showToast(context, R.string.data_net_error);
    }

    public static void showErrorData(Context context) {
        showToast(context, R.string.data_data_error);
    }
}
