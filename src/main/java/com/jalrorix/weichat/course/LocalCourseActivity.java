/*
 * Shows a screen whose whole content is one TextView with a fixed label, built in code rather than
 * from a layout.
 */
package com.jalrorix.weichat.course;

import android.os.Bundle;
import android.widget.TextView;

import com.jalrorix.weichat.ui.base.BaseActivity;

public class LocalCourseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tv = new TextView(this);
        tv.setText("本地课程");
        setContentView(tv);
    }
}
