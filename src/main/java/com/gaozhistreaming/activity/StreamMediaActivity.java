/*
 * Placeholder screen whose only content is a text view reading 流媒体.
 */
package com.gaozhistreaming.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.jalrorix.weichat.ui.base.BaseActivity;

public class StreamMediaActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tv = new TextView(this);
        tv.setText("流媒体");
        setContentView(tv);
    }
}
