/*
 * Returns a Skin carrying the color of the data_accent resource; each call builds a new Skin,
 * whose color cannot change once built.
 */
package com.jalrorix.weichat.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.jalrorix.weichat.R;

public class SkinUtils {

    public static Skin getSkin(Context context) {
        return new Skin(ContextCompat.getColor(context, R.color.data_accent));
    }

    public static class Skin {
        private final int accentColor;

        Skin(int accentColor) {
            this.accentColor = accentColor;
        }

        public int getAccentColor() {
            return accentColor;
        }
    }
}
