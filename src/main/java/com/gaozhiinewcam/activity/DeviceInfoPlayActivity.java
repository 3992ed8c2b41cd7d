/*
 * Placeholder screen whose only content is a text view reading 设备播放.
 */
package com.gaozhiinewcam.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.jalrorix.weichat.ui.base.BaseActivity;

public class DeviceInfoPlayActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tv = new TextView(this);
        tv.setText("设备播放");
        setContentView(tv);
    }
}
