/*
 * Supplies one banner page: a full-size, center-cropped ImageView into which Glide loads the
 * page's URL. onBind targets the view made by createView, so createView must run on this holder
 * first.
 */
package com.jalrorix.weichat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ms.banner.holder.BannerViewHolder;

/**
 * One banner page: the cover image loaded from its URL.
 */
public class CustomViewHolder implements BannerViewHolder<String> {
    private ImageView mImageView;

    public CustomViewHolder() {
    }

    @Override
    public View createView(Context context) {
        // The holder keeps only the last view it created, so onBind loads into that view.
        mImageView = new ImageView(context);
        mImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return mImageView;
    }

    @Override
    public void onBind(Context context, int position, String data) {
        Glide.with(context).load(data).into(mImageView);
    }
}
