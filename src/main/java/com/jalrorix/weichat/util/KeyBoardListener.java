/*
 * Detects the soft keyboard by watching global layout passes of the activity's content view and
 * comparing the visible window frame with the root view height. The listener is told only when the
 * shown or hidden state flips, not on every layout pass, and receives the keyboard height or 0.
 */
package com.jalrorix.weichat.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 通过可见区域的变化判断软键盘的弹出和收起
 */
public class KeyBoardListener {

    public static void setListener(Activity activity, final OnSoftKeyBoardChangeListener listener) {
        final View content = activity.findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean isShow;

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                content.getWindowVisibleDisplayFrame(rect);
                int rootHeight = content.getRootView().getHeight();
                int keyboardHeight = rootHeight - rect.bottom;
                // A gap larger than a quarter of the root height counts as a keyboard, e.g. root
                // 2000 with visible bottom 1300 gives 700 > 500, so shown.
                boolean show = rootHeight > 0 && keyboardHeight > rootHeight / 4;
                if (show != isShow) {
                    isShow = show;
                    listener.keyBoardShow(show ? keyboardHeight : 0, show);
                }
            }
        });
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height, boolean isShow);
    }
}
