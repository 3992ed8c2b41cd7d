/*
 * Shows the dialog_m_progress layout in a title-less dialog with a transparent window. show()
 * builds one, fills in its title and message, and displays it. An empty title or message hides
 * that text view rather than leaving a blank line.
 */
package com.jalrorix.weichat.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jalrorix.weichat.R;

/**
 * 转圈的进度框
 */
public class MProgressDialog extends Dialog {

    public MProgressDialog(Context context) {
        super(context);
        // requestWindowFeature must run before setContentView, so both are called in this order in
        // the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_m_progress);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    public static MProgressDialog show(Context context, CharSequence title, CharSequence msg, boolean cancelable) {
        MProgressDialog dialog = new MProgressDialog(context);
        setText((TextView) dialog.findViewById(R.id.m_progress_title), title);
        setText((TextView) dialog.findViewById(R.id.m_progress_msg), msg);
        dialog.setCancelable(cancelable);
        // Outside touches never close it, even when cancelable lets the back key do so.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    private static void setText(TextView textView, CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }
}
