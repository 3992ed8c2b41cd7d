/*
 * Displays one code-built TextView reading 群组信息, with the userId string extra on the next line; a
 * missing extra is shown as null.
 */
package com.jalrorix.weichat.ui.message.multi;

import android.os.Bundle;
import android.widget.TextView;

import com.jalrorix.weichat.ui.base.BaseActivity;

public class RoomInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tv = new TextView(this);
        tv.setText("群组信息\n" + getIntent().getStringExtra("userId"));
        setContentView(tv);
    }
}
