/*
 * Sets a badge count: zero or negative hides the view, 1 to 99 shows the number, and anything
 * above 99, e.g. 150, shows 99+.
 */
package com.jalrorix.weichat.util;

import android.view.View;
import android.widget.TextView;

public class UiUtils {

    public static void updateNum(TextView numTv, int num) {
        if (numTv == null) {
            return;
        }
        if (num <= 0) {
            numTv.setVisibility(View.GONE);
        } else {
            numTv.setText(num > 99 ? "99+" : String.valueOf(num));
            numTv.setVisibility(View.VISIBLE);
        }
    }
}
