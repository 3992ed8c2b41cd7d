/*
 * Displays one code-built TextView reading 转发消息, with the messageId string extra on the next line;
 * a missing extra is shown as the text null.
 */
package com.jalrorix.weichat.ui.message;

import android.os.Bundle;
import android.widget.TextView;

import com.jalrorix.weichat.ui.base.BaseActivity;

public class InstantMessageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tv = new TextView(this);
        tv.setText("转发消息\n" + getIntent().getStringExtra("messageId"));
        setContentView(tv);
    }
}
