package com.jalrorix.weichat.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates inflateLayoutId() once; on the first load initView(root, state) and then initData()
 * run, after onActivityCreated(Bundle, boolean).
 */
public abstract class BaseEasyFragment extends Fragment {
    protected CoreManager coreManager;
    private View mRootView;
    private boolean mFirstLoad;

    protected abstract int inflateLayoutId();

    protected void onActivityCreated(Bundle savedInstanceState, boolean isFirstLoad) {
    }

    protected void initView(View root, Bundle savedInstanceState) {
    }

    protected void initData() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity && ((BaseActivity) context).coreManager != null) {
            coreManager = ((BaseActivity) context).coreManager;
        } else {
            coreManager = new CoreManager(context);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(inflateLayoutId(), container, false);
            mFirstLoad = true;
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
            mFirstLoad = false;
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        boolean firstLoad = mFirstLoad;
        mFirstLoad = false;
        onActivityCreated(savedInstanceState, firstLoad);
        if (firstLoad) {
            initView(mRootView, savedInstanceState);
            initData();
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        if (mRootView == null) {
            return null;
        }
        return (T) mRootView.findViewById(id);
    }
}
