/*
 * Shows a list of strings as one plain TextView per grid cell. The list is kept by reference, so
 * changes to it show only after notifyDataSetChanged.
 */
package com.jalrorix.weichat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Plain text grid adapter.
 */
public class GridScrollAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mData;

    public GridScrollAdapter(Context context, List<String> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getItem and getView assume a non-null list and a position
        // below this count.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast relies on recycled cells being TextViews made by this adapter.
        TextView tv = (TextView) convertView;
        if (tv == null) {
            tv = new TextView(mContext);
        }
        tv.setText(mData.get(position));
        return tv;
    }
}
