// Stand-in for the com.example.qrcode scanner module: no camera here, shows a title and returns RESULT_CANCELED on back.
package com.example.qrcode;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class ScannerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setText("扫一扫");
        textView.setGravity(Gravity.CENTER);
        setContentView(textView);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
