/*
 * Displays one code-built TextView reading 详细资料, with the userId string extra on the next line; a
 * missing extra is shown as null.
 */
package com.jalrorix.weichat.ui.other;

import android.os.Bundle;
import android.widget.TextView;

import com.jalrorix.weichat.ui.base.BaseActivity;

public class BasicInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tv = new TextView(this);
        tv.setText("详细资料\n" + getIntent().getStringExtra("userId"));
        setContentView(tv);
    }
}
