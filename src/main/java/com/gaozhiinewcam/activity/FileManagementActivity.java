/*
 * Placeholder screen whose only content is a text view reading 文件管理.
 */
package com.gaozhiinewcam.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.jalrorix.weichat.ui.base.BaseActivity;

public class FileManagementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tv = new TextView(this);
        tv.setText("文件管理");
        setContentView(tv);
    }
}
