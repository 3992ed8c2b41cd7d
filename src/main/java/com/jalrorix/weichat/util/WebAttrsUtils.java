/*
 * Configures a WebView's settings and installs a chrome client that answers page file inputs by
 * opening the system content picker. initWebAttrs must be called on each WebView that needs this.
 * The picker is started from the innermost support fragment whose view contains the WebView, or
 * from the activity when fromFragment is off or no such fragment exists. Between the launch and
 * the result, mUMA holds the page's pending callback, which the caller answers.
 */
package com.jalrorix.weichat.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.List;

/**
 * WebView 的通用设置和网页选文件
 * 选文件的结果以请求码 1101 回到 onActivityResult，由调用方把结果交给 mUMA / mUM
 */
public class WebAttrsUtils {

    public static final int REQUEST_CODE_FILE_CHOOSER = 1101;

    /**
     * Pending callback for the current picker request; it is set to null again when the launch
     * fails.
     */
    public ValueCallback<Uri[]> mUMA;
    public ValueCallback<Uri> mUM;
    /**
     * Cleared at the start of each new picker request.
     */
    public String mCM;

    private Activity mActivity;
    // true：结果交给承载 WebView 的 Fragment
    private boolean mFromFragment;

    /**
     * activity starts the picker whenever no host fragment is used; fromFragment turns on the
     * search for a host fragment.
     */
    public WebAttrsUtils(Activity activity, boolean fromFragment) {
        this.mActivity = activity;
        this.mFromFragment = fromFragment;
    }

    public void initWebAttrs(final WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Only one request can be pending: an unanswered earlier callback is answered with
                // null so the page stops waiting, and then it is replaced.
                if (mUMA != null) {
                    mUMA.onReceiveValue(null);
                }
                mUMA = filePathCallback;
                mCM = null;
                String type = "*/*";
                if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null
                        && fileChooserParams.getAcceptTypes().length > 0
                        && !TextUtils.isEmpty(fileChooserParams.getAcceptTypes()[0])) {
                    type = fileChooserParams.getAcceptTypes()[0];
                }
                Intent contentIntent = new Intent(Intent.ACTION_GET_CONTENT);
                contentIntent.addCategory(Intent.CATEGORY_OPENABLE);
                contentIntent.setType(type);
                Intent chooser = Intent.createChooser(contentIntent, null);
                try {
                    // With fromFragment off, a plain Activity, or no fragment view holding the
                    // WebView, the activity starts the picker instead.
                    Fragment fragment = mFromFragment ? findHostFragment(view) : null;
                    if (fragment != null) {
                        fragment.startActivityForResult(chooser, REQUEST_CODE_FILE_CHOOSER);
                    } else {
                        mActivity.startActivityForResult(chooser, REQUEST_CODE_FILE_CHOOSER);
                    }
                } catch (ActivityNotFoundException e) {
                    // When no app can handle the chooser, the callback is dropped and false tells
                    // WebView it will not be invoked.
                    mUMA = null;
                    return false;
                }
                return true;
            }
        });
    }

    /**
     * Searches the top-level fragments of the support fragment manager, and returns null when the
     * activity is not a FragmentActivity.
     */
    private Fragment findHostFragment(View view) {
        if (!(mActivity instanceof FragmentActivity)) {
            return null;
        }
        return findHostFragment(((FragmentActivity) mActivity).getSupportFragmentManager().getFragments(), view);
    }

    /**
     * Depth first: the first fragment whose view contains the WebView is searched again through
     * its child fragments, so the deepest match wins, e.g. with fragment A holding child B and
     * both views containing the WebView, B is returned. Fragments without a view are skipped.
     */
    private static Fragment findHostFragment(List<Fragment> fragments, View view) {
        for (Fragment fragment : fragments) {
            if (fragment.getView() != null && isAncestor(fragment.getView(), view)) {
                Fragment child = findHostFragment(fragment.getChildFragmentManager().getFragments(), view);
                return child != null ? child : fragment;
            }
        }
        return null;
    }

    /**
     * True when view is parent itself or parent appears anywhere in view's chain of ViewParents.
     */
    private static boolean isAncestor(View parent, View view) {
        if (parent == view) {
            return true;
        }
        ViewParent p = view.getParent();
        while (p != null) {
            if (p == parent) {
                return true;
            }
            p = p.getParent();
        }
        return false;
    }
}
