/*
 * Find-in-page bar for a WebView: each edit to the text field starts an asynchronous search for
 * the whole current text, and the previous and next buttons step through the matches. The bar sits
 * at the top of the screen at full width, and closing it through dismiss clears the highlights.
 */
package com.jalrorix.weichat.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.EditText;

import com.jalrorix.weichat.R;

/**
 * 查找页面内容
 */
public class MatchKeyWordEditDialog extends Dialog {

    private WebView mWebView;

    public MatchKeyWordEditDialog(Context context, WebView webView) {
        super(context);
        this.mWebView = webView;
        // Set in the constructor because the window feature must be requested before onCreate sets
        // the content view.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_match_keyword);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.TOP);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        EditText keywordEt = (EditText) findViewById(R.id.match_keyword_et);
        keywordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit restarts the search on the whole text, e.g. typing "ab" searches for
                // "a" and then for "ab".
                mWebView.findAllAsync(s.toString());
            }
        });
        findViewById(R.id.match_prev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // false steps backward and true steps forward through the matches of the latest
                // search.
                mWebView.findNext(false);
            }
        });
        findViewById(R.id.match_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.findNext(true);
            }
        });
    }

    @Override
    public void dismiss() {
        // Highlights are cleared before closing, so they do not stay on the page after the bar is
        // gone.
        mWebView.clearMatches();
        super.dismiss();
    }
}
