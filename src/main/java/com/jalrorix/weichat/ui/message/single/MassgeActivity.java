/*
 * Displays one TextView built in code with the text 我的消息 as the whole content view; no layout
 * resource or extras are used.
 */
package com.jalrorix.weichat.ui.message.single;

import android.os.Bundle;
import android.widget.TextView;

import com.jalrorix.weichat.ui.base.BaseActivity;

public class MassgeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tv = new TextView(this);
        tv.setText("我的消息");
        setContentView(tv);
    }
}
