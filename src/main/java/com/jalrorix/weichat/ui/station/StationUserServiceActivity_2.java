/*
 * Displays one TextView built in code with the text 站点服务 as the whole content view; it reads no
 * extras and uses no layout resource.
 */
package com.jalrorix.weichat.ui.station;

import android.os.Bundle;
import android.widget.TextView;

import com.jalrorix.weichat.ui.base.BaseActivity;

public class StationUserServiceActivity_2 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tv = new TextView(this);
        tv.setText("站点服务");
        setContentView(tv);
    }
}
