/*
 * Shows a shared wait dialog and a one-button message dialog. The progress dialog and its activity
 * sit in static fields, so only one progress dialog is tracked at a time: showing a new one
 * replaces the tracked one, and dismissing closes whichever is tracked. Dismissal is routed to the
 * main thread and tolerates a window that is already gone.
 */
package com.jalrorix.weichat.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class DialogHelper {
    private static ProgressDialog mProgressDialog;
    private static Activity mOwner;

    public static void showDefaulteMessageProgressDialog(Activity activity) {
        // A finishing activity can no longer host a dialog, so nothing is shown.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A second call from the same activity closes the first dialog before showing the new one.
        if (mOwner == activity) {
            dismissNow();
        }
        mOwner = activity;
        mProgressDialog = new ProgressDialog(activity);
        mProgressDialog.setMessage("请稍候...");
        // The back key closes the dialog, but a touch outside it does not.
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

    /**
     * May be called from any thread; the dialog is closed on the main thread.
     */
    public static void dismissProgressDialog() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dismissNow();
        } else {
            // Off the main thread, the dismiss is posted to the main looper, so it runs after this
            // method has returned.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    dismissNow();
                }
            });
        }
    }

    private static void dismissNow() {
        // The field is cleared before dismissing, so a repeated call finds nothing to close.
        ProgressDialog dialog = mProgressDialog;
        mProgressDialog = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the activity's window is already gone
            }
        }
    }

    /**
     * A dialog with one "确定" button; the button closes it and then calls the listener.
     */
    public static Dialog showSingleTextDialog(Activity activity, String title, String msg,
                                              final View.OnClickListener listener, boolean cancelable) {
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setPositiveButton("确定", null)
                .create();
        // The button exists only after show, so the listener is attached here. Setting the
        // button's OnClickListener replaces the dialog's own click handling, which would have
        // closed it, so the handler dismisses the dialog itself.
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return dialog;
    }
}
