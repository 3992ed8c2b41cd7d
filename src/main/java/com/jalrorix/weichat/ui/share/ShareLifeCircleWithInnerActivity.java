/*
 * Displays one TextView built in code with the text 分享到生活圈 as the whole content view; no layout
 * resource or extras are used.
 */
package com.jalrorix.weichat.ui.share;

import android.os.Bundle;
import android.widget.TextView;

import com.jalrorix.weichat.ui.base.BaseActivity;

public class ShareLifeCircleWithInnerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tv = new TextView(this);
        tv.setText("分享到生活圈");
        setContentView(tv);
    }
}
