/*
 * Shows a screen holding only one text view with a fixed label, built in code rather than inflated
 * from a layout.
 */
package com.jalrorix.weichat.video;

import android.os.Bundle;
import android.widget.TextView;

import com.jalrorix.weichat.ui.base.BaseActivity;

public class EasyCameraActivityFifth extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tv = new TextView(this);
        tv.setText("拍摄");
        setContentView(tv);
    }
}
