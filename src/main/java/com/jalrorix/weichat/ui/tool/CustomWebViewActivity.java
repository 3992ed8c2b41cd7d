/*
 * Displays one code-built TextView reading 网页, with the url string extra shown as plain text on
 * the next line rather than loaded.
 */
package com.jalrorix.weichat.ui.tool;

import android.os.Bundle;
import android.widget.TextView;

import com.jalrorix.weichat.ui.base.BaseActivity;

public class CustomWebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tv = new TextView(this);
        tv.setText("网页\n" + getIntent().getStringExtra("url"));
        setContentView(tv);
    }
}
