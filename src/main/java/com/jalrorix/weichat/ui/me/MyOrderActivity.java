/*
 * Shows the buyer's order list by hosting a SystemBuyerOrderFragment, created with the argument
 * "buyer", in the fl_order container. onCreate first looks the fragment up in the fragment manager
 * and only creates and adds one when none is found. The reference is kept in a field so that
 * permission results can be handed on to the fragment.
 */
package com.jalrorix.weichat.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.jalrorix.weichat.R;
import com.jalrorix.weichat.fragment.SystemBuyerOrderFragment;
import com.jalrorix.weichat.ui.base.BaseActivity;

/**
 * 我的订单: hosts the buyer's system order list.
 */
public class MyOrderActivity extends BaseActivity {
    private SystemBuyerOrderFragment mFragment;

    /**
     * Launches this screen from any Activity; no extras are passed.
     */
    public static void start(Activity ctx) {
        Intent intent = new Intent(ctx, MyOrderActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops before setting any layout if the activity is already finishing after
        // super.onCreate.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_my_order);
        setTitle("我的订单");
        // A fragment restored by the fragment manager after recreation is found here, so a second
        // copy is not added on top of it.
        mFragment = (SystemBuyerOrderFragment) getSupportFragmentManager().findFragmentById(R.id.fl_order);
        if (mFragment == null) {
            mFragment = SystemBuyerOrderFragment.newInstance("buyer");
            getSupportFragmentManager().beginTransaction().add(R.id.fl_order, mFragment).commit();
        }
    }

    /**
     * The fragment asks for CALL_PHONE through this activity, so the answer is handed on to it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mFragment != null) {
            mFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
