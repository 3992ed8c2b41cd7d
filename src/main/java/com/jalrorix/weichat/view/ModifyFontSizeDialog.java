/*
 * Bottom sheet that sets a WebView's text zoom by snapping it to one of the seven steps in ZOOMS,
 * driven by a SeekBar and by smaller and larger buttons. onCreate reads the current zoom, picks
 * the nearest step and shows it. From then on each change goes through setLevel, which keeps
 * mLevel, the bar, the WebView setting and the label in step. When canChange is false, changes are
 * refused with a toast and the bar snaps back.
 */
package com.jalrorix.weichat.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrorix.weichat.R;

/**
 * 调整网页字体大小，页面不允许时只提示
 */
public class ModifyFontSizeDialog extends Dialog {

    // SeekBar 的每一格对应的缩放百分比
    private static final int[] ZOOMS = {80, 90, 100, 110, 120, 130, 150};

    private WebView mWebView;
    private boolean mCanChange;
    private SeekBar mSeekBar;
    private TextView mSizeTv;
    /**
     * Index into ZOOMS of the step in effect; it stays within 0 to ZOOMS.length - 1.
     */
    private int mLevel;

    public ModifyFontSizeDialog(Context context, WebView webView, boolean canChange) {
        super(context);
        this.mWebView = webView;
        this.mCanChange = canChange;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_modify_font_size);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mSizeTv = (TextView) findViewById(R.id.font_size_tv);
        mSeekBar = (SeekBar) findViewById(R.id.font_size_seek);
        // A max of 6 gives seven positions, 0 to 6, one for each ZOOMS entry.
        mSeekBar.setMax(ZOOMS.length - 1);
        mLevel = levelOf(mWebView.getSettings().getTextZoom());
        mSeekBar.setProgress(mLevel);
        mSizeTv.setText(getContext().getString(R.string.views_font_size_value, ZOOMS[mLevel]));
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setLevel(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        findViewById(R.id.font_smaller).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLevel(mLevel - 1);
            }
        });
        findViewById(R.id.font_larger).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLevel(mLevel + 1);
            }
        });
    }

    private void setLevel(int level) {
        // Out-of-range levels come from the buttons at either end and are ignored, e.g. smaller at
        // level 0 asks for -1. The equal-level check also ends the call back into
        // onProgressChanged that setProgress below causes.
        if (level < 0 || level >= ZOOMS.length || level == mLevel) {
            return;
        }
        if (!mCanChange) {
            Toast.makeText(getContext(), R.string.views_font_size_unsupported, Toast.LENGTH_SHORT).show();
            // Moves a dragged bar back to the current step; the callback this triggers returns
            // early because the level has not changed.
            mSeekBar.setProgress(mLevel);
            return;
        }
        mLevel = level;
        mSeekBar.setProgress(level);
        mWebView.getSettings().setTextZoom(ZOOMS[level]);
        mSizeTv.setText(getContext().getString(R.string.views_font_size_value, ZOOMS[level]));
    }

    /**
     * Returns the index of the step nearest to zoom and keeps the lower index on ties, since only
     * a strictly closer step replaces it. For example, 105 is 5 away from both 100 and 110 and
     * gives level 2 (100), while 200 gives level 6 (150).
     */
    private static int levelOf(int zoom) {
        int level = 0;
        for (int i = 0; i < ZOOMS.length; i++) {
            if (Math.abs(ZOOMS[i] - zoom) < Math.abs(ZOOMS[level] - zoom)) {
                level = i;
            }
        }
        return level;
    }
}
