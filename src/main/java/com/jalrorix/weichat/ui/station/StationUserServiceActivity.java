/*
 * Displays one code-built TextView reading 站点服务, with the code string extra on the next line; a
 * missing extra is shown as null.
 */
package com.jalrorix.weichat.ui.station;

import android.os.Bundle;
import android.widget.TextView;

import com.jalrorix.weichat.ui.base.BaseActivity;

public class StationUserServiceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tv = new TextView(this);
        tv.setText("站点服务\n" + getIntent().getStringExtra("code"));
        setContentView(tv);
    }
}
