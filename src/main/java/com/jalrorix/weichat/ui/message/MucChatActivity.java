/*
 * Displays one code-built TextView reading 群聊, with the nickName string extra on the next line; a
 * missing extra is shown as null.
 */
package com.jalrorix.weichat.ui.message;

import android.os.Bundle;
import android.widget.TextView;

import com.jalrorix.weichat.ui.base.BaseActivity;

public class MucChatActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tv = new TextView(this);
        tv.setText("群聊\n" + getIntent().getStringExtra("nickName"));
        setContentView(tv);
    }
}
