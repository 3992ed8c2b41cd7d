/*
 * Shows a text view with a fixed label and the "deviceSerial" extra, printed as "null" when
 * absent.
 */
package com.ys7;

import android.os.Bundle;
import android.widget.TextView;

import com.jalrorix.weichat.ui.base.BaseActivity;

public class EZPlayerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tv = new TextView(this);
        tv.setText("视频播放\n" + getIntent().getStringExtra("deviceSerial"));
        setContentView(tv);
    }
}
