package com.jalrorix.weichat.ui.area.mycitypicker;

import android.os.Bundle;
import android.widget.TextView;

import com.jalrorix.weichat.ui.base.BaseActivity;

public class AreaSelectActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tv = new TextView(this);
        tv.setText("选择地区");
        setContentView(tv);
    }
}
