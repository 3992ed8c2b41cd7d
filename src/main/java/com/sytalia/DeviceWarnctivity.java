/*
 * Lists the signed-in user's device warnings from DeviceWarnDao. loadData fills mList, which
 * WarnAdapter reads directly for its rows (device id, type label, formatted time). Data loads in
 * onCreate and again for each new intent delivered to a running instance. After each load the
 * first entry's time is stored in CommonSp.
 */
package com.sytalia;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrorix.weichat.R;
import com.jalrorix.weichat.bean.DeviceWarn;
import com.jalrorix.weichat.db.dao.DeviceWarnDao;
import com.jalrorix.weichat.sp.CommonSp;
import com.jalrorix.weichat.ui.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 设备告警: the user's device warnings, newest first. Showing them marks them read: the newest
 * time is stored under "warnTime"/"time", which MeFragment compares for its badge.
 */
public class DeviceWarnctivity extends BaseActivity {
    /**
     * The adapter reads this list directly; loadData refills it in place so the adapter always
     * sees the same instance.
     */
    private List<DeviceWarn> mList = new ArrayList<>();
    private WarnAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base class's onCreate may already have finished the activity; setup is then skipped
        // and mAdapter stays null.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_device_warn);
        setTitle("设备告警");
        ListView listView = (ListView) findViewById(R.id.lv_warn);
        listView.setEmptyView(findViewById(R.id.tv_warn_empty));
        mAdapter = new WarnAdapter();
        listView.setAdapter(mAdapter);
        loadData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the newest intent.
        setIntent(intent);
        // A null adapter means onCreate returned early, and loadData would fail on it.
        if (mAdapter != null) {
            loadData();
        }
    }

    private void loadData() {
        // Clear, refill, then notify, so the list never shows a half-replaced set.
        mList.clear();
        mList.addAll(DeviceWarnDao.getInstance().getAllDeviceWarns(coreManager.getSelf().getUserId()));
        mAdapter.notifyDataSetChanged();
        // An empty result leaves the stored time as it was. The time is stored as its decimal
        // string.
        if (mList.size() > 0) {
            new CommonSp(this, "warnTime").setValue("time", "" + mList.get(0).getTime());
        }
    }

    /**
     * Type 1 maps to one of two MD labels and type 2 to one of two sd labels, the second of each
     * chosen by subtype 2. Any other type gets the generic label.
     */
    private static String getTypeText(DeviceWarn warn) {
        if (warn.getType() == 1) {
            return warn.getSubtype() == 2 ? "MD连续报警提示" : "MD告警";
        } else if (warn.getType() == 2) {
            return warn.getSubtype() == 2 ? "sd需要格式化" : "sd丢失";
        }
        return "设备告警";
    }

    class WarnAdapter extends BaseAdapter {
        /**
         * getTime is read as epoch milliseconds and formatted in the device's default time zone.
         */
        private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id, since the list has no stable ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused and a new one inflated only when none is given.
            if (convertView == null) {
                convertView = LayoutInflater.from(DeviceWarnctivity.this).inflate(R.layout.item_device_warn, parent, false);
            }
            // All three texts are set on every call, so a recycled row keeps no text from its
            // previous warning.
            DeviceWarn warn = mList.get(position);
            ((TextView) convertView.findViewById(R.id.tv_warn_device)).setText(warn.getId());
            ((TextView) convertView.findViewById(R.id.tv_warn_type)).setText(getTypeText(warn));
            ((TextView) convertView.findViewById(R.id.tv_warn_time)).setText(sdf.format(new Date(warn.getTime())));
            return convertView;
        }
    }
}
