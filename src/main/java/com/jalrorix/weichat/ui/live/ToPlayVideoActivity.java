package com.jalrorix.weichat.ui.live;

import android.os.Bundle;
import android.widget.TextView;

import com.jalrorix.weichat.ui.base.BaseActivity;

public class ToPlayVideoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tv = new TextView(this);
        tv.setText("播放视频\n" + getIntent().getStringExtra("mVideoPath"));
        setContentView(tv);
    }
}
