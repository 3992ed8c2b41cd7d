/*
 * Caches a list row's child views in a SparseArray kept as the row's tag, so later lookups of the
 * same id skip findViewById.
 */
package com.jalrorix.weichat.util;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表行里的子 View 缓存在行的 tag 中
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static View get(View convertView, int id) {
        // The cast assumes any tag already on the row is this cache, so the row's tag must not
        // hold anything else.
        SparseArray<View> viewHolder = (SparseArray<View>) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            convertView.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = convertView.findViewById(id);
            viewHolder.put(id, childView);
        }
        return childView;
    }
}
