/*
 * Menu of browser actions for a page. onCreate shows the URL's host as the page provider and
 * registers the dialog as the click handler for each of the twelve items in ITEM_IDS. A tap closes
 * the dialog, and onClick maps the item's view id to one method of BrowserActionClickListener. The
 * id array and the switch must list the same views; an id that is in the array but not in the
 * switch only closes the dialog.
 */
package com.jalrorix.weichat.view;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jalrorix.weichat.R;

/**
 * 网页右上角的更多操作
 */
public class WebMoreDialog extends Dialog implements View.OnClickListener {

    /**
     * Every id here must exist in dialog_web_more, because the result of findViewById is used
     * without a null check.
     */
    private static final int[] ITEM_IDS = {
            R.id.more_send_friend, R.id.more_share_life_circle, R.id.more_wx_friend, R.id.more_wx_moments,
            R.id.more_collection, R.id.more_search_content, R.id.more_copy_link, R.id.more_open_outside,
            R.id.more_font_size, R.id.more_refresh, R.id.more_complaint, R.id.more_floating
    };

    private String mUrl;
    private BrowserActionClickListener mListener;

    public WebMoreDialog(Context context, String url, BrowserActionClickListener listener) {
        super(context);
        this.mUrl = url;
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_web_more);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        TextView providerTv = (TextView) findViewById(R.id.more_provider_tv);
        // Only the host part is shown; an empty URL, or one in which Uri.parse finds no host,
        // hides the provider line.
        String host = TextUtils.isEmpty(mUrl) ? null : Uri.parse(mUrl).getHost();
        if (TextUtils.isEmpty(host)) {
            providerTv.setVisibility(View.GONE);
        } else {
            providerTv.setText(getContext().getString(R.string.views_more_provider, host));
        }
        for (int id : ITEM_IDS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The dialog closes on every tap, including when no listener is set.
        dismiss();
        if (mListener == null) {
            return;
        }
        // Switching on R.id values needs them to be compile-time constants, which they are in an
        // application module but not in a library module.
        switch (v.getId()) {
            case R.id.more_send_friend:
                mListener.sendToFriend();
                break;
            case R.id.more_share_life_circle:
                mListener.shareToLifeCircle();
                break;
            case R.id.more_wx_friend:
                mListener.sendToWXFriend();
                break;
            case R.id.more_wx_moments:
                mListener.shareToWXLifeCircle();
                break;
            case R.id.more_collection:
                mListener.collection();
                break;
            case R.id.more_search_content:
                mListener.searchContent();
                break;
            case R.id.more_copy_link:
                mListener.copyLink();
                break;
            case R.id.more_open_outside:
                mListener.openOutSide();
                break;
            case R.id.more_font_size:
                mListener.modifyFontSize();
                break;
            case R.id.more_refresh:
                mListener.refresh();
                break;
            case R.id.more_complaint:
                mListener.complaint();
                break;
            case R.id.more_floating:
                mListener.floatingWindow();
                break;
        }
    }

    /**
     * One method per menu item; implementers must supply all twelve, even for items they do not
     * support.
     */
    public interface BrowserActionClickListener {
        void floatingWindow();

        void sendToFriend();

        void shareToLifeCircle();

        void sendToWXFriend();

        void shareToWXLifeCircle();

        void collection();

        void searchContent();

        void copyLink();

        void openOutSide();

        void modifyFontSize();

        void refresh();

        void complaint();
    }
}
