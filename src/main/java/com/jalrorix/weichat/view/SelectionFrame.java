/*
 * Confirm dialog with an optional title, a content line, and cancel and confirm buttons.
 * setSomething must be called before the first show, because onCreate reads the stored texts once
 * when it builds the views. Either button closes the dialog and then tells the listener which one
 * was pressed.
 */
package com.jalrorix.weichat.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jalrorix.weichat.R;

/**
 * 标题 + 内容 + 取消/确定 的选择框
 */
public class SelectionFrame extends Dialog {

    private String mTitle;
    private String mContent;
    private String mCancelText;
    private String mConfirmText;
    private OnSelectionFrameClickListener mListener;

    public SelectionFrame(Context context) {
        super(context);
    }

    /**
     * Only stores the values; calling it after the first show changes nothing on screen, since
     * onCreate has already run.
     */
    public void setSomething(String title, String content, String cancelText, String confirmText, OnSelectionFrameClickListener listener) {
        this.mTitle = title;
        this.mContent = content;
        this.mCancelText = cancelText;
        this.mConfirmText = confirmText;
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_selection_frame);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        TextView titleTv = (TextView) findViewById(R.id.selection_title);
        TextView contentTv = (TextView) findViewById(R.id.selection_content);
        TextView cancelTv = (TextView) findViewById(R.id.selection_cancel);
        TextView confirmTv = (TextView) findViewById(R.id.selection_confirm);
        // An empty or null title hides the title view instead of showing a blank row.
        if (TextUtils.isEmpty(mTitle)) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setText(mTitle);
        }
        contentTv.setText(mContent);
        // Empty or null button texts fall back to string resources, e.g. passing null and "Delete"
        // gives the default cancel text and a Delete button.
        cancelTv.setText(TextUtils.isEmpty(mCancelText) ? getContext().getString(R.string.views_cancel) : mCancelText);
        confirmTv.setText(TextUtils.isEmpty(mConfirmText) ? getContext().getString(R.string.views_confirm) : mConfirmText);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the listener runs, so the listener finds it already
                // dismissed.
                dismiss();
                if (mListener != null) {
                    mListener.cancelClick();
                }
            }
        });
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.confirmClick();
                }
            }
        });
    }

    public interface OnSelectionFrameClickListener {
        void cancelClick();

        void confirmClick();
    }
}
