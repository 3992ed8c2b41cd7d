/*
 * Displays one TextView built in code with the text 聊天 as the whole content view; no layout
 * resource or extras are used.
 */
package com.jalrorix.weichat.ui.message;

import android.os.Bundle;
import android.widget.TextView;

import com.jalrorix.weichat.ui.base.BaseActivity;

public class ChatActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tv = new TextView(this);
        tv.setText("聊天");
        setContentView(tv);
    }
}
