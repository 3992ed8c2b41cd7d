/*
 * Shows a URL and, on confirm, asks the system to open it with an ACTION_VIEW intent, while cancel
 * only closes the dialog. The context given to the constructor both hosts the dialog and starts
 * the intent.
 */
package com.jalrorix.weichat.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrorix.weichat.R;

/**
 * 确认后用外部浏览器打开链接
 */
public class ExternalOpenDialog extends Dialog {

    private Context mContext;
    private String mUrl;

    public ExternalOpenDialog(Context context, String url) {
        super(context);
        this.mContext = context;
        this.mUrl = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_external_open);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        ((TextView) findViewById(R.id.external_url_tv)).setText(mUrl);
        findViewById(R.id.external_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.external_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the launch, so it is gone whether or not an app is
                // found.
                dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK,
                // or startActivity throws.
                if (!(mContext instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                try {
                    mContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // When no installed app handles the intent, a short toast reports it and the
                    // exception does not propagate.
                    Toast.makeText(mContext, R.string.views_external_open_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
