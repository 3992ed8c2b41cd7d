package com.jalrorix.weichat.ui.base;

import android.os.Bundle;
import android.view.View;

/**
 * On the first load initView(root, state) and then initData() run, after onActivityCreated(Bundle, boolean).
 */
public abstract class BaseEasyFragment extends EasyFragment {

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean isFirstLoad) {
    }

    protected void initView(View root, Bundle savedInstanceState) {
    }

    protected void initData() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        boolean firstLoad = mViewCreated;
        super.onActivityCreated(savedInstanceState);
        if (firstLoad) {
            initView(getView(), savedInstanceState);
            initData();
        }
    }
}
