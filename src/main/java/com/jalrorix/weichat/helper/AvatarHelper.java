/*
 * Builds avatar image URLs from the configured API base and a user id, then loads them into image
 * views with Glide. displayAvatarForRevise picks which of two views shows a contact. Every load
 * goes through one private method that sets the placeholder, the error image and disk caching.
 */
package com.jalrorix.weichat.helper;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalrorix.weichat.MyApplication;
import com.jalrorix.weichat.R;
import com.jalrorix.weichat.bean.Friend;
import com.jalrorix.weichat.groupiconsample.groupimageview.NineGridImageView;

/**
 * 头像地址和加载
 */
public class AvatarHelper {

    private static AvatarHelper instance;

    /**
     * Creates the shared instance lazily. The class has no other fields, so the instance only
     * groups the methods.
     */
    public static synchronized AvatarHelper getInstance() {
        if (instance == null) {
            instance = new AvatarHelper();
        }
        return instance;
    }

    /**
     * 服务器地址 + avatar/ + userId + .jpg
     */
    public static String getAvatarUrl(String userId, boolean isThumb) {
        return MyApplication.getInstance().getString(R.string.api_base_url) + "avatar/" + userId + ".jpg";
    }

    public void displayAvatar(String userId, ImageView imageView, boolean isThumb) {
        // The single-user default image is shown while loading and on failure.
        load(getAvatarUrl(userId, isThumb), imageView, R.drawable.avatar_helper_default);
    }

    /**
     * 群（roomFlag != 0）显示在九宫格里，单人显示在 imageView 里
     */
    public void displayAvatarForRevise(String ownerId, Friend friend, NineGridImageView gridImageView, ImageView imageView) {
        // Each branch hides the other view, so a pair of views reused for another contact never
        // shows both at once.
        if (friend.getRoomFlag() != 0) {
            imageView.setVisibility(View.GONE);
            gridImageView.setVisibility(View.VISIBLE);
            // The group URL is built from the group's userId the same way as for a person, with
            // the group default image as placeholder.
            load(getAvatarUrl(friend.getUserId(), true), gridImageView, R.drawable.avatar_helper_group_default);
        } else {
            gridImageView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            displayAvatar(friend.getUserId(), imageView, true);
        }
    }

    private void load(String url, ImageView imageView, int placeholder) {
        // The placeholder doubles as the error image. dontAnimate drops the crossfade, and
        // DiskCacheStrategy.SOURCE keeps the downloaded original on disk rather than resized
        // copies.
        Glide.with(imageView.getContext())
                .load(url)
                .placeholder(placeholder)
                .error(placeholder)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }
}
