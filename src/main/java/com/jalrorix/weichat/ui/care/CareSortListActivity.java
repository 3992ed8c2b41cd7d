package com.jalrorix.weichat.ui.care;

import android.os.Bundle;
import android.widget.TextView;

import com.jalrorix.weichat.ui.base.BaseActivity;

public class CareSortListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tv = new TextView(this);
        tv.setText("关爱");
        setContentView(tv);
    }
}
