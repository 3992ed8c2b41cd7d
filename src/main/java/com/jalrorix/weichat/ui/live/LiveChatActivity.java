package com.jalrorix.weichat.ui.live;

import android.os.Bundle;
import android.widget.TextView;

import com.jalrorix.weichat.ui.base.BaseActivity;

public class LiveChatActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tv = new TextView(this);
        tv.setText("直播间\n" + getIntent().getStringExtra("nickName"));
        setContentView(tv);
    }
}
