/*
 * Displays one code-built TextView reading 公共服务, with the url string extra shown as plain text on
 * the next line rather than loaded.
 */
package com.jalrorix.weichat.ui.tool;

import android.os.Bundle;
import android.widget.TextView;

import com.jalrorix.weichat.ui.base.BaseActivity;

public class DuoWangHeYiWebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tv = new TextView(this);
        tv.setText("公共服务\n" + getIntent().getStringExtra("url"));
        setContentView(tv);
    }
}
