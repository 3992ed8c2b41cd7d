/*
 * Displays one code-built TextView reading 发送给朋友, with the extra_share_content string extra on the
 * next line; a missing extra is shown as null.
 */
package com.jalrorix.weichat.ui.share;

import android.os.Bundle;
import android.widget.TextView;

import com.jalrorix.weichat.ui.base.BaseActivity;

public class ShareGoodsNearChatFriend extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tv = new TextView(this);
        tv.setText("发送给朋友\n" + getIntent().getStringExtra("extra_share_content"));
        setContentView(tv);
    }
}
