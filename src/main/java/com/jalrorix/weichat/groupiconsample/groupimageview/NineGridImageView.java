/*
 * An ImageView with the two standard constructors and no added behaviour, used by AvatarHelper as
 * the target for group avatars.
 */
package com.jalrorix.weichat.groupiconsample.groupimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 群头像
 */
public class NineGridImageView extends ImageView {

    public NineGridImageView(Context context) {
        super(context);
    }

    public NineGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
