package com.jalrorix.weichat.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.TextView;

import com.example.qrcode.ScannerActivity;
import com.gaozhiinewcam.bean.DeviceInfo;
import com.jalrorix.weichat.R;
import com.jalrorix.weichat.Reporter;
import com.gaozhiinewcam.bean.DeviceWarnUpdateEvent;
import com.jalrorix.weichat.bean.DeviceWarn;
import com.jalrorix.weichat.bean.Friend;
import com.jalrorix.weichat.bean.message.ChatMessage;
import com.jalrorix.weichat.broadcast.UpdateUnReadReceiver;
import com.jalrorix.weichat.db.dao.DeviceWarnDao;
import com.jalrorix.weichat.db.dao.FriendDao;
import com.jalrorix.weichat.fragment.FindFragment;
import com.jalrorix.weichat.fragment.HomeFragmentThird;
import com.jalrorix.weichat.fragment.MeFragment;
import com.jalrorix.weichat.fragment.StationFragment;
import com.jalrorix.weichat.sp.CommonSp;
import com.jalrorix.weichat.ui.base.BaseActivity;
import com.jalrorix.weichat.util.DisplayUtil;
import com.sytalia.DeviceListChangeEvent;
import com.torbemex.ppcs_api.DPS_Service;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Hosts the four tabs (home, find, station, me) on the support FragmentManager with add/show/hide,
 * keeps the device list and the unread message count.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    public static List<DeviceInfo> deviceList = new ArrayList<>();
    public static Map<String, DeviceInfo> deviceMap = new HashMap<>();
    public static Map<String, EZDeviceInfo> ezDeviceMap = new HashMap<>();

    private static MainActivity instance;

    public String serviceStaionNme;

    private static final String TAG_HOME = "home";
    private static final String TAG_FIND = "find";
    private static final String TAG_STATION = "station";
    private static final String TAG_ME = "me";
    private static final String KEY_TAB = "current_tab";

    private HomeFragmentThird homeFragment;
    private FindFragment findFragment;
    private StationFragment stationFragment;
    private MeFragment meFragment;
    private int currentTabId;
    private TextView[] tabs;

    private UpdateUnReadReceiver updateUnReadReceiver;
    private int unReadNum;

    public static MainActivity getInstance() {
        return instance;
    }

    public static void requestQrCodeScan(Activity ctx) {
        Intent intent = new Intent(ctx, ScannerActivity.class);
        intent.putExtra("scan_frame_width", DisplayUtil.dip2px(ctx, 200));
        intent.putExtra("scan_frame_height", DisplayUtil.dip2px(ctx, 200));
        intent.putExtra("scan_frame_top_padding", DisplayUtil.dip2px(ctx, 100));
        intent.putExtra("is_enable_scan_from_pic", true);
        ctx.startActivityForResult(intent, 888);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            // no signed-in user
            return;
        }
        instance = this;
        setContentView(R.layout.activity_main);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        initTabs(savedInstanceState);
        initBroadcast();
        EventBus.getDefault().register(this);
        loadDeviceList();
        startDpsService();
    }

    private void initTabs(Bundle savedInstanceState) {
        tabs = new TextView[]{
                (TextView) findViewById(R.id.tab_home),
                (TextView) findViewById(R.id.tab_find),
                (TextView) findViewById(R.id.tab_station),
                (TextView) findViewById(R.id.tab_me)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        FragmentManager fm = getSupportFragmentManager();
        homeFragment = (HomeFragmentThird) fm.findFragmentByTag(TAG_HOME);
        findFragment = (FindFragment) fm.findFragmentByTag(TAG_FIND);
        stationFragment = (StationFragment) fm.findFragmentByTag(TAG_STATION);
        meFragment = (MeFragment) fm.findFragmentByTag(TAG_ME);
        if (findFragment != null) {
            findFragment.setUrl(getString(R.string.find_page_url));
        }
        int tabId = R.id.tab_home;
        if (savedInstanceState != null) {
            tabId = savedInstanceState.getInt(KEY_TAB, R.id.tab_home);
        }
        selectTab(tabId);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_TAB, currentTabId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_home:
            case R.id.tab_find:
            case R.id.tab_station:
            case R.id.tab_me:
                selectTab(v.getId());
                break;
            default:
                break;
        }
    }

    private void selectTab(int tabId) {
        if (tabId == currentTabId) {
            return;
        }
        currentTabId = tabId;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        hide(transaction, homeFragment);
        hide(transaction, findFragment);
        hide(transaction, stationFragment);
        hide(transaction, meFragment);
        boolean meAdded = false;
        switch (tabId) {
            case R.id.tab_find:
                if (findFragment == null) {
                    findFragment = new FindFragment();
                    findFragment.setUrl(getString(R.string.find_page_url));
                    transaction.add(R.id.main_content, findFragment, TAG_FIND);
                } else {
                    transaction.show(findFragment);
                }
                break;
            case R.id.tab_station:
                if (stationFragment == null) {
                    stationFragment = new StationFragment();
                    transaction.add(R.id.main_content, stationFragment, TAG_STATION);
                } else {
                    transaction.show(stationFragment);
                }
                break;
            case R.id.tab_me:
                if (meFragment == null) {
                    meFragment = new MeFragment();
                    transaction.add(R.id.main_content, meFragment, TAG_ME);
                    meAdded = true;
                } else {
                    transaction.show(meFragment);
                }
                break;
            default:
                if (homeFragment == null) {
                    homeFragment = new HomeFragmentThird();
                    transaction.add(R.id.main_content, homeFragment, TAG_HOME);
                } else {
                    transaction.show(homeFragment);
                }
                break;
        }
        transaction.commit();
        for (TextView tab : tabs) {
            boolean selected = tab.getId() == tabId;
            tab.setSelected(selected);
            tab.setTextColor(getResources().getColor(selected ? R.color.core_tab_selected : R.color.core_tab_normal));
        }
        if (meAdded) {
            // badges that changed before the page existed
            fm.executePendingTransactions();
            receiveForEvent();
        }
    }

    private void hide(FragmentTransaction transaction, Fragment fragment) {
        if (fragment != null) {
            transaction.hide(fragment);
        }
    }

    private void initBroadcast() {
        updateUnReadReceiver = new UpdateUnReadReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.jalrorix.weichat.intent.action.msg_num_update");
        filter.addAction("com.jalrorix.weichat.intent.action.msg_num_update_new_friend");
        filter.addAction("com.jalrorix.weichat.action.msg_num_reset");
        filter.addAction("com.jalrorix.weichat.action.msg_for_threen_ui_update");
        registerReceiver(updateUnReadReceiver, filter);
    }

    private void loadDeviceList() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        HttpUtils.get().url(coreManager.getConfig().DEVICE_LIST)
                .params(params)
                .build()
                .execute(new ListCallback<DeviceInfo>(DeviceInfo.class) {
                    @Override
                    public void onResponse(ArrayResult<DeviceInfo> result) {
                        if (result.getResultCode() != 1 || result.getData() == null) {
                            return;
                        }
                        deviceList.clear();
                        deviceList.addAll(result.getData());
                        deviceMap.clear();
                        for (DeviceInfo info : deviceList) {
                            if (info.deviceId != null) {
                                deviceMap.put(info.deviceId, info);
                            }
                        }
                        EventBus.getDefault().post(new DeviceListChangeEvent());
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        Reporter.post("获取设备列表失败", e);
                    }
                });
    }

    private void startDpsService() {
        try {
            startService(new Intent(this, DPS_Service.class));
        } catch (Exception e) {
            // a start from the background may be refused
            Reporter.post("启动推送服务失败", e);
        }
    }

    /**
     * The tabs ask for permissions through this activity; only the shown tab can have asked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Fragment shown = currentTabId == R.id.tab_me ? meFragment : currentTabId == R.id.tab_find ? findFragment
                : currentTabId == R.id.tab_station ? stationFragment : homeFragment;
        if (shown != null) {
            shown.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // warnings seen in DeviceWarnctivity clear the badge
        updateDeviceWarnNum(null);
    }

    /**
     * Badge 1 while the newest warning is newer than the time stored when the warnings were last shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateDeviceWarnNum(DeviceWarnUpdateEvent event) {
        if (!meViewReady()) {
            return;
        }
        List<DeviceWarn> warns = DeviceWarnDao.getInstance().getAllDeviceWarns(coreManager.getSelf().getUserId());
        long seen = Long.parseLong(new CommonSp(this, "warnTime").getValue("time", "0"));
        meFragment.showDeviceNum(warns.size() > 0 && warns.get(0).getTime() > seen ? 1 : 0);
    }

    private boolean meViewReady() {
        return meFragment != null && meFragment.isAdded() && meFragment.getView() != null;
    }

    /**
     * operation 0 adds count to the unread total, 1 subtracts it (never below 0).
     */
    public void msg_num_update(int operation, int count, ChatMessage message) {
        if (operation == 0) {
            unReadNum += count;
        } else if (operation == 1) {
            unReadNum = Math.max(0, unReadNum - count);
        }
        if (meViewReady()) {
            meFragment.showMassgeNum(unReadNum);
        }
    }

    public void msg_num_reset() {
        unReadNum = 0;
        if (meViewReady()) {
            meFragment.showMassgeNum(unReadNum);
        }
    }

    public void updateNewFriendMsgNum(int num) {
        if (meViewReady()) {
            meFragment.showNum(num);
        }
    }

    public void receiveForEvent() {
        if (!meViewReady()) {
            return;
        }
        Friend friend = FriendDao.getInstance().getFriend(coreManager.getSelf().getUserId(), "10001");
        if (friend != null) {
            meFragment.showNum(friend.getUnReadNum());
        }
        meFragment.showMassgeNum(unReadNum);
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (updateUnReadReceiver != null) {
            unregisterReceiver(updateUnReadReceiver);
            updateUnReadReceiver = null;
        }
        super.onDestroy();
    }
}
