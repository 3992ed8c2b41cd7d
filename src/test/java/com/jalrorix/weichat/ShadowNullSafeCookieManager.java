/*
 * Replaces Robolectric's CookieManager with one lazily created instance whose setCookie drops null
 * values instead of passing them on.
 */
package com.jalrorix.weichat;

import android.webkit.CookieManager;
import android.webkit.RoboCookieManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowCookieManager;

/** The real WebView ignores setCookie(url, null) (FindFragment's first run); Robolectric's throws. */
@Implements(CookieManager.class)
public class ShadowNullSafeCookieManager extends ShadowCookieManager {
    private static CookieManager instance;

    @Implementation
    protected static CookieManager getInstance() {
        if (instance == null) {
            instance = new RoboCookieManager() {
                @Override
                public void setCookie(String url, String value) {
                    // Non-null values reach the normal store unchanged; a null value is ignored
                    // without an exception.
                    if (value != null) {
                        super.setCookie(url, value);
                    }
                }
            };
        }
        return instance;
    }

    @Resetter
    public static void reset() {
        instance = null;
    }
}
