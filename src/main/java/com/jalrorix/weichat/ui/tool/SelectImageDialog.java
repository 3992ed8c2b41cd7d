/*
 * Shows the given image addresses as a vertical list of rows, each with a thumbnail loaded by
 * Glide and the address as text. Tapping a row closes the dialog and reports that row's address to
 * the OptionListener. The rows are built in onCreate from the list passed to the constructor.
 */
package com.jalrorix.weichat.ui.tool;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalrorix.weichat.R;

import java.util.List;

/**
 * 从网页图片中选一张
 */
public class SelectImageDialog extends Dialog {

    private Context mContext;
    private List<String> mImageUrls;
    private OptionListener mListener;

    public SelectImageDialog(Context context, List<String> imageUrls, OptionListener listener) {
        super(context);
        this.mContext = context;
        this.mImageUrls = imageUrls;
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView adds content,
        // hence this order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_select_image);
        if (getWindow() != null) {
            // Clears the default window background so that only what the layout draws is visible.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        LinearLayout listLl = (LinearLayout) findViewById(R.id.select_image_list);
        for (final String url : mImageUrls) {
            // Passing the parent with attachToRoot false gives the row the parent's layout params
            // without adding it; addView below attaches it.
            View item = LayoutInflater.from(getContext()).inflate(R.layout.dialog_select_image_item, listLl, false);
            ImageView imageView = (ImageView) item.findViewById(R.id.select_image_iv);
            TextView textView = (TextView) item.findViewById(R.id.select_image_tv);
            textView.setText(url);
            // DiskCacheStrategy.ALL keeps both the downloaded source and the resized result on
            // disk, so reopening the dialog can reuse them.
            Glide.with(mContext).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes first and the listener is called after; with a null
                    // listener a tap just closes the dialog.
                    dismiss();
                    if (mListener != null) {
                        mListener.option(url);
                    }
                }
            });
            listLl.addView(item);
        }
    }

    public interface OptionListener {
        void option(String urlImage);
    }
}
