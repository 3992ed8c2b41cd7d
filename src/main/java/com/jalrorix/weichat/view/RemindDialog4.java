/*
 * Dialog with a title and a text field whose OK and cancel buttons start out hidden until callers
 * run showAllButton. Both buttons pass the trimmed input, and which button was pressed, to the
 * listener. Neither button closes the dialog, so the listener must dismiss it when needed.
 */
package com.jalrorix.weichat.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrorix.weichat.R;

/**
 * 带输入框的提醒框；确定/取消按钮在 showAllButton() 之后才显示
 */
public class RemindDialog4 extends Dialog {

    private TextView mTitleTv;
    private EditText mInputEt;
    private View mOkTv;
    private View mCancelTv;
    private OnRemindDialogClickListener mListener;

    public RemindDialog4(Context context, String hint) {
        super(context);
        // The whole view is built in the constructor, so setTitle and the other methods work right
        // after construction, before show.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_remind4);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        mTitleTv = (TextView) findViewById(R.id.remind_title);
        mInputEt = (EditText) findViewById(R.id.remind_et);
        mOkTv = findViewById(R.id.remind_ok);
        mCancelTv = findViewById(R.id.remind_cancel);
        mInputEt.setHint(hint);
        mOkTv.setVisibility(View.GONE);
        mCancelTv.setVisibility(View.GONE);
        mOkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The text is trimmed, so input of only spaces arrives as an empty string.
                    mListener.remindDialogClick(mInputEt.getText().toString().trim(), true);
                }
            }
        });
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.remindDialogClick(mInputEt.getText().toString().trim(), false);
                }
            }
        });
    }

    /**
     * Overloads Dialog.setTitle(CharSequence); a String argument picks this version, which writes
     * to the layout's own title view.
     */
    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    public void showAllButton() {
        mOkTv.setVisibility(View.VISIBLE);
        mCancelTv.setVisibility(View.VISIBLE);
    }

    public void setOnRemindDialogClickListener(OnRemindDialogClickListener listener) {
        this.mListener = listener;
    }

    public interface OnRemindDialogClickListener {
        void remindDialogClick(String inputText, boolean isOK);
    }
}
