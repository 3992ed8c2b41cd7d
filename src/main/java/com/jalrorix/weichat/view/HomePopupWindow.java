/*
 * Inflates the home menu layout into a popup sized to its content, and sends clicks on the
 * add-friends item and the two scanning items to one shared listener, which tells them apart by
 * view id.
 */
package com.jalrorix.weichat.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.jalrorix.weichat.R;
import com.jalrorix.weichat.ui.base.CoreManager;

/**
 * 首页右上角的弹出菜单
 */
public class HomePopupWindow extends PopupWindow {

    public HomePopupWindow(Activity context, View.OnClickListener listener, CoreManager coreManager) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popu_home, null);
        view.findViewById(R.id.add_friends).setOnClickListener(listener);
        view.findViewById(R.id.live_scanning).setOnClickListener(listener);
        view.findViewById(R.id.scanning).setOnClickListener(listener);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable with a non-null background lets an outside touch
        // or the back key dismiss the popup, while the transparent drawable keeps the layout's own
        // look.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
