/*
 * Displays one TextView built in code with the text 管理中心 as the whole content view; no layout
 * resource or extras are used.
 */
package com.jalrorix.weichat.ui.publish;

import android.os.Bundle;
import android.widget.TextView;

import com.jalrorix.weichat.ui.base.BaseActivity;

public class SpecialTopicActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tv = new TextView(this);
        tv.setText("管理中心");
        setContentView(tv);
    }
}
