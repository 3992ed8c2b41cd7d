/*
 * Starts the app through the shared test base, lets it settle for 3000 ms, then prints the app
 * name and the text of every visible, non-empty TextView in the window.
 */
package com.jalrorix.weichat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrorix.weichat.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start command (see README): the stub server, the saved sign-in, then MainActivity; prints what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class Launch extends AppTestBase {

    @Test
    public void start() {
        MainActivity main = startMain();
        settle(3000);
        System.out.println("=== " + context.getString(R.string.app_name) + " ===");
        print(main.getWindow().getDecorView());
    }

    /**
     * Walks the view tree depth-first in child order. A view that is INVISIBLE or GONE is skipped
     * together with its whole subtree, because the method returns before any children are visited.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
