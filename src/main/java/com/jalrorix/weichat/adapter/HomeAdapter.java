/*
 * Binds a list of DeviceInfo camera entries into tiles. Entries of type 1 become a fixed "add
 * camera" tile with a green accent. Other entries get a blue tile labelled with the device name,
 * or with the id when the name is empty, plus a status line. Ids containing "INEW-" take their
 * status from the entry's own status code. Other ids not containing "INWE-" look up an
 * EZDeviceInfo in the map held by MainActivity's instance, which must exist before such rows are
 * bound.
 */
package com.jalrorix.weichat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gaozhiinewcam.bean.DeviceInfo;
import com.jalrorix.weichat.R;
import com.jalrorix.weichat.ui.MainActivity;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.List;

public class HomeAdapter extends BaseAdapter {

    Context context;
    List<DeviceInfo> deviceList;
    int type;

    public HomeAdapter(Context context, List<DeviceInfo> deviceList, int t) {
        this.context = context;
        this.deviceList = deviceList;
        this.type = t;
    }

    @Override
    public int getCount() {
        return deviceList.size();
    }

    @Override
    public Object getItem(int i) {
        return deviceList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MyViewHoudler myViewHoudler;
        // Inflates once, stores the holder in the view's tag, and reuses it on recycled views to
        // avoid repeated findViewById.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.vidio_layout, viewGroup, false);
            myViewHoudler = new MyViewHoudler(view);
            view.setTag(myViewHoudler);
        } else {
            myViewHoudler = (MyViewHoudler) view.getTag();
        }
        DeviceInfo deviceInfo = deviceList.get(i);
        // Type 1 sets every field, colour and image, so a recycled device tile keeps none of its
        // old values.
        if (deviceInfo.getType() == 1) {
            myViewHoudler.statesname_tv.setText("添加摄像头");
            myViewHoudler.vidio_iv.setImageResource(R.drawable.juxin);
            myViewHoudler.vidioall.setBackgroundResource(R.drawable.vidio2);
            myViewHoudler.vidio_bg.setImageResource(R.drawable.vidioiv2);
            myViewHoudler.vidio_state.setTextColor(Color.parseColor("#03D9AC"));
            myViewHoudler.vidio_state.setText("添加摄像头");
        } else {
            String deviceid = deviceInfo.getDeviceId();
            String devicename = deviceInfo.getDeviceName();
            myViewHoudler.vidio_iv.setImageResource(R.drawable.vidio);
            myViewHoudler.vidioall.setBackgroundResource(R.drawable.vidio1);
            myViewHoudler.vidio_bg.setImageResource(R.drawable.vidioiv1);
            myViewHoudler.vidio_state.setTextColor(Color.parseColor("#0AA7F1"));


            // The state label falls back to the device id when the name is empty.
            if (TextUtils.isEmpty(deviceInfo.getDeviceName())) {
                myViewHoudler.vidio_state.setText(deviceInfo.getDeviceId());
            } else {
                myViewHoudler.vidio_state.setText(deviceInfo.getDeviceName());
            }
            // This label is later overwritten by a status when one is found; if both name and id
            // are empty it keeps whatever the recycled view showed.
            if (!TextUtils.isEmpty(devicename)) {
                myViewHoudler.statesname_tv.setText(devicename);
            } else if (!TextUtils.isEmpty(deviceid)) {
                myViewHoudler.statesname_tv.setText(deviceid);
            }
            if (deviceid.contains("INEW-")) {
                // Status codes map as -1 offline, 3 or 4 online, 2 wrong password, 5 busy; any
                // other code leaves the name or id shown.
                if (deviceInfo.getStatus() == -1) {
                    myViewHoudler.statesname_tv.setText("离线");
                } else if (deviceInfo.getStatus() == 3 || deviceInfo.getStatus() == 4) {//在线
                    myViewHoudler.statesname_tv.setText("在线");
                } else if (deviceInfo.getStatus() == 2) {//密码错误
                    myViewHoudler.statesname_tv.setText("密码错误");
                } else if (deviceInfo.getStatus() == 5) {//忙
                    myViewHoudler.statesname_tv.setText("设备忙");
                }
            } else if (!deviceid.contains("INWE-")) {
                // When no entry exists for the id, the name stays; an entry with status 1 shows
                // online, and any other status shows offline.
                EZDeviceInfo ezDeviceInfo = MainActivity.getInstance().ezDeviceMap.get(deviceid);
                if (ezDeviceInfo != null) {
                    if (ezDeviceInfo.getStatus() == 1) {
                        myViewHoudler.statesname_tv.setText("在线");
                    } else {
                        myViewHoudler.statesname_tv.setText("离线");
                    }
                }
            }
        }
        return view;
    }

    /**
     * Caches the five child views found once per inflated row.
     */
    private class MyViewHoudler {
        private RelativeLayout vidioall;
        private TextView vidio_state;
        private TextView statesname_tv;
        private ImageView vidio_iv;
        private ImageView vidio_bg;

        MyViewHoudler(View view) {
            vidioall = (RelativeLayout) view.findViewById(R.id.vidioall);
            vidio_state = (TextView) view.findViewById(R.id.vidio_state);
            statesname_tv = (TextView) view.findViewById(R.id.statesname_tv);
            vidio_iv = (ImageView) view.findViewById(R.id.vidio_iv);
            vidio_bg = (ImageView) view.findViewById(R.id.vidio_bg);
        }
    }
}
