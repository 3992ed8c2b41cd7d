/*
 * Text-entry dialog whose hint and listener come from setVerifyClickListener, which must run
 * before the first show because onCreate reads them. Cancel closes the dialog and calls cancel;
 * send closes it and passes the trimmed text to send.
 */
package com.jalrorix.weichat.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.jalrorix.weichat.R;

/**
 * 输入验证信息后发送
 */
public class VerifyDialog extends Dialog {

    private String mHint;
    private VerifyClickListener mListener;

    public VerifyDialog(Context context) {
        super(context);
    }

    public void setVerifyClickListener(String hint, VerifyClickListener listener) {
        this.mHint = hint;
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_verify);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        // final so that the send click listener below can read the field.
        final EditText verifyEt = (EditText) findViewById(R.id.verify_et);
        // If setVerifyClickListener was never called, the hint is null and the field shows none.
        verifyEt.setHint(mHint);
        findViewById(R.id.verify_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.cancel();
                }
            }
        });
        findViewById(R.id.verify_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    // The text is trimmed, so whitespace-only input reaches send as an empty
                    // string.
                    mListener.send(verifyEt.getText().toString().trim());
                }
            }
        });
    }

    public interface VerifyClickListener {
        void send(String str);

        void cancel();
    }
}
