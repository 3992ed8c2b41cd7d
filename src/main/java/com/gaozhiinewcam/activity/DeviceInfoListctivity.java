/*
 * Lists every device in MainActivity.deviceList as a row with a name, a status text, and edit and
 * password buttons that open other screens by list position. The adapter keeps no copy of the list
 * and reads the shared list on every call. Rows are redrawn through notifyDataSetChanged, which
 * runs on resume and on two EventBus events delivered on the main thread. A row's status comes
 * from the EZ device map when the ID allows it, and otherwise from the device's own status code.
 * While the screen exists it also keeps an application-wide flag set.
 */
package com.gaozhiinewcam.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gaozhiinewcam.bean.DeviceInfo;
import com.jalrorix.weichat.MyApplication;
import com.jalrorix.weichat.R;
import com.jalrorix.weichat.ui.MainActivity;
import com.jalrorix.weichat.ui.base.BaseActivity;
import com.sytalia.DeviceEditActivity;
import com.sytalia.DeviceInfoChangeEvent;
import com.sytalia.DevicePwdActivity;
import com.sytalia.SytaliaEventList;
import com.videogo.openapi.bean.EZDeviceInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的设备: every device in MainActivity.deviceList with its status, and its edit and password
 * screens (both take the list position).
 */
public class DeviceInfoListctivity extends BaseActivity {
    /**
     * Stays null when onCreate returns early, and onDestroy relies on that to skip the unregister
     * and the flag reset.
     */
    private DeviceAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the base setup has already finished the activity, nothing below runs: no layout is
        // set, no flag is set and there is no EventBus registration.
        if (isFinishing()) {
            return;
        }
        // Cleared again in onDestroy, so other code can ask MyApplication whether this screen is
        // alive.
        MyApplication.setExistDeviceInfoListctivity(true);
        setContentView(R.layout.activity_device_list);
        setTitle("我的设备");
        ListView listView = (ListView) findViewById(R.id.lv_device);
        // The empty view shows on its own whenever getCount returns 0, so an empty device list
        // needs no extra check.
        listView.setEmptyView(findViewById(R.id.tv_device_empty));
        mAdapter = new DeviceAdapter();
        listView.setAdapter(mAdapter);
        // Registration comes after mAdapter is assigned, so a non-null mAdapter in onDestroy means
        // there is a registration to undo.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The edit and password screens may change the shared list while they are on top, so
        // returning here redraws names and statuses.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdapter != null) {
            MyApplication.setExistDeviceInfoListctivity(false);
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Both subscribers redraw from the live list, so the event contents are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void helloEventBus(SytaliaEventList event) {
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void helloEventBus(DeviceInfoChangeEvent event) {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * If the ID has no "INEW-" and the EZ map has an entry, that entry wins: status 1 gives 在线 and
     * anything else gives 离线. In every other case the DeviceInfo code decides: 3 or 4 gives 在线, 2
     * gives 密码错误, 5 gives 设备忙, and any other value, including the starting -1, gives 离线. A null ID
     * is replaced so that contains has a string to test.
     */
    private static String getStatusText(DeviceInfo info) {
        String deviceId = info.getDeviceId() == null ? "" : info.getDeviceId();
        EZDeviceInfo ezDeviceInfo = MainActivity.ezDeviceMap.get(deviceId);
        if (!deviceId.contains("INEW-") && ezDeviceInfo != null) {
            return ezDeviceInfo.getStatus() == 1 ? "在线" : "离线";
        }
        switch (info.getStatus()) {
            case 3:
            case 4:
                return "在线";
            case 2:
                return "密码错误";
            case 5:
                return "设备忙";
            default:
                return "离线";
        }
    }

    class DeviceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return MainActivity.deviceList.size();
        }

        @Override
        public Object getItem(int position) {
            return MainActivity.deviceList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * No holder is cached, so the views are looked up on each call. The click listeners are
         * set again every time, so a recycled row opens the device at its current position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(DeviceInfoListctivity.this).inflate(R.layout.item_device_list, parent, false);
            }
            DeviceInfo info = MainActivity.deviceList.get(position);
            TextView nameTv = (TextView) convertView.findViewById(R.id.tv_device_name);
            TextView statusTv = (TextView) convertView.findViewById(R.id.tv_device_status);
            // An empty or null name falls back to the device ID.
            nameTv.setText(TextUtils.isEmpty(info.getDeviceName()) ? info.getDeviceId() : info.getDeviceName());
            statusTv.setText(getStatusText(info));
            convertView.findViewById(R.id.btn_device_edit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeviceEditActivity.start(DeviceInfoListctivity.this, position);
                }
            });
            convertView.findViewById(R.id.btn_device_pwd).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DevicePwdActivity.start(DeviceInfoListctivity.this, position);
                }
            });
            return convertView;
        }
    }
}
