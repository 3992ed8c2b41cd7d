package com.jalrorix.weichat.ui.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Holds the CoreManager. Without a signed-in user the activity finishes in onCreate, unless the
 * subclass called noLoginRequired() (normally from its constructor).
 */
public class BaseActivity extends AppCompatActivity {
    public CoreManager coreManager;
    private boolean loginRequired = true;

    public BaseActivity() {
    }

    protected void noLoginRequired() {
        loginRequired = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate so that restored fragments find it when they attach.
        coreManager = new CoreManager(this);
        super.onCreate(savedInstanceState);
        if (loginRequired && coreManager.getSelf() == null) {
            finish();
        }
    }
}
