/*
 * Builds the list of complaint reasons from a string array resource, adding one inflated row per
 * entry, and reports the chosen reason to a listener. Tapping a row closes the dialog and passes
 * the listener a Report that holds the reason text and its one-based position. Because the rows
 * are built in onCreate, the listener passed to the constructor is the one that is used.
 */
package com.jalrorix.weichat.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrorix.weichat.R;
import com.jalrorix.weichat.bean.Report;

/**
 * 投诉原因选择
 */
public class ComplaintDialog extends Dialog {

    private UserComplaintListener mListener;

    public ComplaintDialog(Context context, UserComplaintListener listener) {
        super(context);
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_complaint);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        LinearLayout listLl = (LinearLayout) findViewById(R.id.complaint_list);
        String[] reasons = getContext().getResources().getStringArray(R.array.views_complaint_reasons);
        for (int i = 0; i < reasons.length; i++) {
            // The row is inflated with the list as its parent but not attached, so its layout
            // params come from the list; addView below attaches it.
            TextView itemTv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.dialog_complaint_item, listLl, false);
            itemTv.setText(reasons[i]);
            // Ids are one-based array positions: the third reason gets report id 3, so reordering
            // the resource changes the ids that are sent.
            final int reportId = i + 1;
            final String reportInfo = reasons[i];
            itemTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (mListener != null) {
                        Report report = new Report();
                        report.setReportId(reportId);
                        report.setReportInfo(reportInfo);
                        mListener.complaintListener(report);
                    }
                }
            });
            listLl.addView(itemTv);
        }
    }

    public interface UserComplaintListener {
        void complaintListener(Report report);
    }
}
