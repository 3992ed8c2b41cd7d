/*
 * Builds the personal "me" tab: it binds an avatar, nickname and account header and a set of
 * entries, fills unread and warning badges from local DAOs, and sends each tap to another screen
 * or an H5 page. onActivityCreated reads the user id and status bar height, then initView binds
 * views and badges and initData starts two HTTP requests. One request stores the service site id
 * used in the check and publish URLs, and the other decides whether the easy-call entry shows.
 * Entries that need device permissions go through isPermission, which keeps the pending action in
 * the type field until the permission callback runs it. onResume and edit results refresh the
 * header through updateUI, and an EventBus subscription clears the new-friend badge.
 */
package com.jalrorix.weichat.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytalia.DeviceWarnctivity;
import com.gaozhiinewcam.activity.DeviceInfoListctivity;
import com.gaozhiinewcam.activity.EasyCallActivity;
import com.gaozhiinewcam.activity.FileManagementActivity;
import com.gaozhiinewcam.bean.CallBindUserBean;
import com.gaozhistreaming.activity.StreamMediaActivity;
import com.jalrorix.weichat.R;
import com.jalrorix.weichat.Reporter;
import com.jalrorix.weichat.bean.DeviceWarn;
import com.jalrorix.weichat.bean.Friend;
import com.jalrorix.weichat.bean.event.NewFriendMessageClickEvent;
import com.jalrorix.weichat.bean.station.HomeSiteBycodeBean;
import com.jalrorix.weichat.course.LocalCourseActivity;
import com.jalrorix.weichat.db.InternationalizationHelper;
import com.jalrorix.weichat.db.dao.DeviceWarnDao;
import com.jalrorix.weichat.db.dao.FriendDao;
import com.jalrorix.weichat.db.dao.MyZanDao;
import com.jalrorix.weichat.helper.AvatarHelper;
import com.jalrorix.weichat.helper.DialogHelper;
import com.jalrorix.weichat.sp.CommonSp;
import com.jalrorix.weichat.ui.base.EasyFragment;
import com.jalrorix.weichat.ui.contacts.NewFriendActivity;
import com.jalrorix.weichat.ui.contacts.RoomActivity;
import com.jalrorix.weichat.ui.me.BasicInfoEditActivity;
import com.jalrorix.weichat.ui.me.DiscoverActivity;
import com.jalrorix.weichat.ui.me.FriendActivity;
import com.jalrorix.weichat.ui.me.MyCollection;
import com.jalrorix.weichat.ui.me.MyIncomeActivity;
import com.jalrorix.weichat.ui.me.MyOrderActivity;
import com.jalrorix.weichat.ui.me.SettingActivity;
import com.jalrorix.weichat.ui.me.SuggestionActivity;
import com.jalrorix.weichat.ui.message.single.MassgeActivity;
import com.jalrorix.weichat.ui.publish.SpecialTopicActivity;
import com.jalrorix.weichat.ui.tool.CustomWebViewActivity;
import com.jalrorix.weichat.util.AsyncUtils;
import com.jalrorix.weichat.util.PermissionUtil;
import com.jalrorix.weichat.util.PreferenceUtils;
import com.jalrorix.weichat.util.ToastUtil;
import com.jalrorix.weichat.util.UiUtils;
import com.jalrorix.weichat.util.log.AppLog;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the click listener for every entry and as the permission callback target that
 * PermissionUtil calls after onRequestPermissionsResult forwards a result to it.
 */
public class MeFragment extends EasyFragment implements View.OnClickListener, PermissionUtil.OnRequestPermissionsResultCallbacks {

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean viewCreated) {
        // The user id is read first because initView queries FriendDao with it and updateUI loads
        // the avatar with it. The status bar height must also be known before initView sets the
        // title margin.
        mLoginUserId = coreManager.getSelf().getUserId();
        readStatusBarHeight();
        // Views are bound and requests started only when the base class reports that the view was
        // created; otherwise the view fields stay null.
        if (viewCreated) {
            initView();
            initData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate and unregistering in onDestroy keeps the subscriber for the
        // whole fragment instance, while helloEventBus uses newNumTv, which only initView binds.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    private TextView title;
    /**
     * Status bar height in pixels, or 0 when the system dimension is not found.
     */
    int statusBarHeight;

    private ImageView mAvatarImg;
    private TextView mNickNameTv;
    private TextView mAccountTv;
    private TextView skyTv;
    private TextView setTv;
    private TextView massegeNumTv;
    private TextView mygroupTv;
    private TextView myfriendTv;
    private TextView newFriendTv;
    private RelativeLayout messageRl;
    private RelativeLayout publishRl;
    private RelativeLayout addressRl;
    private RelativeLayout proposeRl;

    private RelativeLayout checkRl;
    private TextView newNumTv;
    private RelativeLayout myDevice;
    private TextView discoverNumTv;
    private TextView deviceWarnNumTv;
    /**
     * Count from MyZanDao for the current user, shown on the discover badge.
     */
    private int numCircle;
    private String mLoginUserId;
    private RelativeLayout myOrder;
    LinearLayout user_ll;
    /**
     * Action waiting for permissions: 0 publish, 1 messages, 2 files, 3 orders, 4 discover. The
     * value 99 matches no branch, so it means nothing is pending, and each start method sets it
     * back to 99 after launching.
     */
    int type = 99;
    private RelativeLayout StreamingMediaRl;
    private CallBindUserBean callUserData;
    private RelativeLayout rlEasyCall;
    private RelativeLayout myIncome;
    /**
     * Loaded in initView; only the first element's time is compared with the stored warnTime
     * value.
     */
    private List<DeviceWarn> allDeviceWarns;
    /**
     * Kept in a field so a count pushed through showMassgeNum before the view exists is applied
     * when initView binds massegeNumTv.
     */
    private int massgeNum;
    private RelativeLayout myManagementCenterRl;
    /**
     * Copied from the current user in onResume; 0 hides the management center entry.
     */
    int station_agent;
    /**
     * Site id from getServiceData. It is an empty string until that response arrives with a site,
     * and it is appended as sid to the check and publish URLs.
     */
    private String siteId;
    /**
     * Service site code of the current user, sent as the code parameter of the site lookup.
     */
    private String code;

    private TextView mPhoneNumTv;

    private void readStatusBarHeight() {
        // getIdentifier returns 0 when the name is not found, so the ternary falls back to a zero
        // height instead of a lookup that would throw.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;

    }

    private void initView() {
        skyTv = findViewById(R.id.MySky);
        setTv = findViewById(R.id.SettingTv);
        TextView tvMyCollection = (TextView) findViewById(R.id.my_collection_tv);
        // Labels come from InternationalizationHelper keys rather than from the layout text.
        tvMyCollection.setText(InternationalizationHelper.getString("JX_MyCollection"));
        TextView tvMyCourse = (TextView) findViewById(R.id.my_course_tv);
        tvMyCourse.setText(InternationalizationHelper.getString("JX_MyLecture"));
        setTv.setText(InternationalizationHelper.getString("JXSettingVC_Set"));
        messageRl = findViewById(R.id.message_rl);
        messageRl.setOnClickListener(this);

        findViewById(R.id.meeting_rl).setOnClickListener(this);
        findViewById(R.id.live_rl).setOnClickListener(this);
        findViewById(R.id.douyin_rl).setOnClickListener(this);
        // With the newUi config the three entries are hidden, but they keep their listeners.
        if (coreManager.getConfig().newUi) {
            findViewById(R.id.meeting_rl).setVisibility(View.GONE);
            findViewById(R.id.live_rl).setVisibility(View.GONE);
            findViewById(R.id.douyin_rl).setVisibility(View.GONE);
        }

        findViewById(R.id.my_space_rl).setOnClickListener(this);


        findViewById(R.id.my_collection_rl).setOnClickListener(this);
        findViewById(R.id.local_course_rl).setOnClickListener(this);
        findViewById(R.id.my_income).setOnClickListener(this);
        findViewById(R.id.setting_rl).setOnClickListener(this);
        findViewById(R.id.my_device_warn).setOnClickListener(this);
        findViewById(R.id.my_file_rl).setOnClickListener(this);
        StreamingMediaRl = findViewById(R.id.my_streaming_media_rl);
        rlEasyCall = findViewById(R.id.my_easycall);
        myManagementCenterRl = findViewById(R.id.my_management_center_rl);
        myManagementCenterRl.setOnClickListener(this);
        rlEasyCall.setOnClickListener(this);
        StreamingMediaRl.setOnClickListener(this);
        user_ll = findViewById(R.id.user_ll);
        user_ll.setOnClickListener(this);
        mAvatarImg = findViewById(R.id.avatar_img);
        mNickNameTv = findViewById(R.id.nick_name_tv);
        // Same target and request code as the user_ll case in onClick.
        mAvatarImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(
                        new Intent(getActivity(), BasicInfoEditActivity.class),
                        1);
            }
        });

        title = (TextView) findViewById(R.id.title);
        // Push the title below the status bar
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) title.getLayoutParams();
        // The 10 added is raw pixels. Example: a 72 px status bar gives an 82 px top margin.
        params.topMargin = statusBarHeight + 10;
        title.setLayoutParams(params);
        mAccountTv = (TextView) findViewById(R.id.account_tv);

        myIncome = findViewById(R.id.my_income);
        checkRl = findViewById(R.id.check_rl);
        publishRl = findViewById(R.id.publish_rl);
        myOrder = findViewById(R.id.my_order);
        myDevice = findViewById(R.id.my_device);
        addressRl = findViewById(R.id.address_rl);
        proposeRl = findViewById(R.id.propose_rl);

        newFriendTv = (TextView) findViewById(R.id.new_friend_tv);
        mygroupTv = (TextView) findViewById(R.id.mygroup_tv);
        myfriendTv = (TextView) findViewById(R.id.myfriend_tv);

        newNumTv = (TextView) findViewById(R.id.new_num_tv);
        discoverNumTv = (TextView) findViewById(R.id.discover_num_tv);
        deviceWarnNumTv = (TextView) findViewById(R.id.device_warn_num_tv);
        massegeNumTv = (TextView) findViewById(R.id.massege_num_tv);
        // Applies any count that showMassgeNum stored before this view existed.
        UiUtils.updateNum(massegeNumTv, massgeNum);
        // The unread count of contact 10001 for this user feeds the new-friend badge, which
        // helloEventBus later clears.
        Friend friend = FriendDao.getInstance().getFriend(mLoginUserId, "10001");
        UiUtils.updateNum(newNumTv, friend.getUnReadNum());
        numCircle = MyZanDao.getInstance().getZanSize(coreManager.getSelf().getUserId());


        UiUtils.updateNum(discoverNumTv, numCircle);

        allDeviceWarns = DeviceWarnDao.getInstance().getAllDeviceWarns(coreManager.getSelf().getUserId());

        CommonSp commonSp = new CommonSp(getContext(), "warnTime");
        // The badge shows 1, not a count, when the first stored warning's time is later than the
        // value saved under key time in the warnTime preferences. With no saved value the default
        // "0" makes any warning count as new. Example: a first warning at 1500 with 1200 stored
        // gives 1, while an empty list or 1500 stored gives 0. A stored value that is not a number
        // makes parseLong throw.
        if (allDeviceWarns.size() > 0 && allDeviceWarns.get(0).getTime() > Long.parseLong(commonSp.getValue("time", "0"))) {
            UiUtils.updateNum(deviceWarnNumTv, 1);
        } else {
            UiUtils.updateNum(deviceWarnNumTv, 0);
        }

        newFriendTv.setOnClickListener(this);
        mygroupTv.setOnClickListener(this);
        myfriendTv.setOnClickListener(this);
        myDevice.setOnClickListener(this);

        myIncome.setOnClickListener(this);
        checkRl.setOnClickListener(this);
        publishRl.setOnClickListener(this);
        myOrder.setOnClickListener(this);
        addressRl.setOnClickListener(this);
        proposeRl.setOnClickListener(this);
        initTitleBackground();
    }

    private void initData() {
        // The two requests are independent and run at the same time; only the first one shows a
        // progress dialog.
        getServiceData();
        getCallUsers();
    }

    private void getServiceData() {
        // The dialog is dismissed in both onResponse and onError.
        DialogHelper.showDefaulteMessageProgressDialog(getActivity());
        // Cleared before the request so an earlier site id is not kept when the new lookup returns
        // no site.
        siteId = "";
        code = coreManager.getSelf().getServiceSiteCode();
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("code", code);
        HttpUtils.get().url(coreManager.getConfig().GETSITEBYCODE).params(params).build().execute(new BaseCallback<HomeSiteBycodeBean>(HomeSiteBycodeBean.class) {
            @Override
            public void onResponse(ObjectResult<HomeSiteBycodeBean> result) {
                DialogHelper.dismissProgressDialog();
                // A null data object or a null site leaves siteId empty.
                if (result.getData() != null) {
                    if (result.getData().getSite() != null) {
                        HomeSiteBycodeBean.SiteBean siteBean = result.getData().getSite();
                        siteId = siteBean.getId();
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                DialogHelper.dismissProgressDialog();
                AppLog.e("EEE" + e.getMessage());
            }
        });
    }

    private void getCallUsers() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        HttpUtils.get().url(coreManager.getConfig().GETCALLUSERS).params(params).build().execute(new BaseCallback<CallBindUserBean>(CallBindUserBean.class) {
            @Override
            public void onResponse(ObjectResult<CallBindUserBean> result) {
                // Stored for the my_easycall click, which passes it to EasyCallActivity.
                callUserData = result.getData();
                // agentId is joined with an empty string so it can be compared as text with the
                // user id. The entry is hidden when there is no data or when the current user is
                // the agent. Example: user id "42" with agentId 42 hides it, and agentId 7 shows
                // it.
                if (callUserData == null || coreManager.getSelf().getUserId().equals(callUserData.getAgentId() + "")) {
                    rlEasyCall.setVisibility(View.GONE);
                } else {
                    rlEasyCall.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                AppLog.e("EEE" + e.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // The publish, message, file, order and space entries go through isPermission with codes 0
        // to 4; the others launch directly.
        switch (v.getId()) {
            case R.id.address_rl:
                intent = new Intent(getContext(), CustomWebViewActivity.class);
                String uid = coreManager.getSelf().getUserId();
                // sid is fixed at 0 here, unlike check and publish. Example: user 42 gives
                // H5_MY_ADDRESS followed by uid=42&sid=0.
                intent.putExtra("url", coreManager.getConfig().H5_MY_ADDRESS + "uid=" + uid + "&sid=0");
                startActivity(intent);
                break;
            case R.id.check_rl:
                intent = new Intent(getContext(), CustomWebViewActivity.class);
                String uid1 = coreManager.getSelf().getUserId();
                // siteId comes from getServiceData, so a tap before that response arrives sends an
                // empty sid, as in uid=42&sid=.
                intent.putExtra("url", coreManager.getConfig().H5_MY_CHECK + "uid=" + uid1 + "&sid=" + siteId);
                startActivity(intent);
                break;
            case R.id.publish_rl:
                isPermission(0);

                break;
            case R.id.local_course_rl:
                startActivity(new Intent(getActivity(), LocalCourseActivity.class));
                break;

            case R.id.message_rl:
                isPermission(1);
                break;


            case R.id.my_collection_rl:
                startActivity(new Intent(getActivity(), MyCollection.class));
                break;


            case R.id.setting_rl:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;

            case R.id.propose_rl:
                startActivity(new Intent(getActivity(), SuggestionActivity.class));
                break;
            case R.id.myfriend_tv:
                startActivity(new Intent(getActivity(), FriendActivity.class));
                break;
            case R.id.mygroup_tv:
                RoomActivity.start(requireContext());
                break;
            case R.id.new_friend_tv:
                startActivity(new Intent(getActivity(), NewFriendActivity.class));


                break;
            case R.id.my_order:
                isPermission(3);
                break;
            case R.id.my_space_rl:
                isPermission(4);
                break;
            case R.id.my_device:
                startActivity(new Intent(getActivity(), DeviceInfoListctivity.class));
                break;
            case R.id.my_income:
                startActivity(new Intent(getActivity(), MyIncomeActivity.class));
                break;
            case R.id.my_device_warn:
                intent = new Intent(getContext(), DeviceWarnctivity.class);
                startActivity(intent);
                break;
            case R.id.my_file_rl:
                //文件管理
                isPermission(2);
                break;
            case R.id.user_ll:
                startActivityForResult(
                        new Intent(getActivity(), BasicInfoEditActivity.class),
                        1);
                break;
            case R.id.my_streaming_media_rl:
                intent = new Intent(getContext(), StreamMediaActivity.class);
                startActivity(intent);
                break;
            case R.id.my_easycall:
                intent = new Intent(getContext(), EasyCallActivity.class);
                // callUserData is set only in the onResponse of getCallUsers, which makes the
                // entry visible only when the data is non-null.
                intent.putExtra("extra", callUserData);
                startActivity(intent);
                break;

            case R.id.my_management_center_rl:
                intent = new Intent(getContext(), SpecialTopicActivity.class);
                startActivity(intent);
                break;


        }
    }

    private void startOrder() {
        MyOrderActivity.start(getActivity());
        // Resetting type after launching keeps a later permission grant from replaying this
        // action.
        type = 99;
    }

    private void startDongTai() {
        startActivity(new Intent(getActivity(), DiscoverActivity.class));
        type = 99;
    }

    private void startFile() {
        startActivity(new Intent(getContext(), FileManagementActivity.class));
        type = 99;
    }

    private void start() {
        startActivity(new Intent(getContext(), MassgeActivity.class));
        type = 99;
    }

    /**
     * The parameter shadows the field, so the pending action is stored with this.type. When all
     * seven permissions are already granted, the action runs at once and the field is not written.
     * Otherwise the code is saved and a request with code 100 is sent, and onPermissionsGranted
     * dispatches the action later.
     */
    private void isPermission(int type) {
        if (PermissionUtil.checkSelfPermissions(getActivity(),
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (type == 0) {
                publish();
            } else if (type == 1) {
                start();
            } else if (type == 2) {
                startFile();
            } else if (type == 3) {
                startOrder();
            } else if (type == 4) {
                startDongTai();
            }
        } else {
            this.type = type;
            PermissionUtil.requestPermissions(getActivity(), 100, Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    private void publish() {
        Intent intent = new Intent(getContext(), CustomWebViewActivity.class);
        String uid = coreManager.getSelf().getUserId();
        // Same URL shape as the check entry, built from H5_MY_PUBLISH with the current siteId.
        intent.putExtra("url", coreManager.getConfig().H5_MY_PUBLISH + "uid=" + uid + "&sid=" + siteId);
        startActivity(intent);
        type = 99;
    }

    /**
     * Called from outside the fragment to refresh the new-friend badge; newNumTv must already be
     * bound by initView.
     */
    public void showNum(int unReadMsgCount) {
        UiUtils.updateNum(newNumTv, unReadMsgCount);

    }

    /**
     * Discover-badge counterpart of showNum.
     */
    public void showDiscoveryNum(int num) {
        UiUtils.updateNum(discoverNumTv, num);
    }

    /**
     * Replaces the 0 or 1 that initView computed with the given count.
     */
    public void showDeviceNum(int num) {
        UiUtils.updateNum(deviceWarnNumTv, num);
    }

    public void showMassgeNum(int size) {
        AppLog.e("EEEE " + size);
        // Stored as well as shown, so the value survives until the next initView.
        massgeNum = size;
        UiUtils.updateNum(massegeNumTv, massgeNum);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes when the request code is 1, which both entries to BasicInfoEditActivity use,
        // or when the result is RESULT_OK.
        if (requestCode == 1 || resultCode == Activity.RESULT_OK) {
            updateUI();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUI();
        station_agent = coreManager.getSelf().getStation_agent();
        // Only 0 hides the management center; any other value shows it. Example: station_agent 2
        // shows this entry, while updateUI hides income and check because it tests for exactly 1.
        if (station_agent == 0) {
            myManagementCenterRl.setVisibility(View.GONE);
        } else {
            myManagementCenterRl.setVisibility(View.VISIBLE);
        }
    }

    private void updateUI() {
        // Header views stay null until initView has run.
        if (mAvatarImg != null) {
            AvatarHelper.getInstance().displayAvatar(mLoginUserId, mAvatarImg, true);
        }
        if (mNickNameTv != null) {
            mNickNameTv.setText(coreManager.getSelf().getNickName());
        }

        if (mAccountTv != null) {
            String telephone = coreManager.getSelf().getTelephone();
            // The code is read under key areCode with default -1, so without a saved code the
            // prefix tested is "-1". Example: code 86 and telephone 8612345678 give 12345678, and
            // a number that does not start with the code is shown unchanged.
            String areaCode = String.valueOf(PreferenceUtils.getInt(getContext(), "areCode", -1));
            if (telephone.startsWith(areaCode)) {
                telephone = telephone.substring(areaCode.length());
            }
            mAccountTv.setText(telephone);
        }

        // The count query runs off the main thread. On failure the throwable is passed to
        // Reporter, and a toast is posted to the UI thread only while the fragment still has an
        // activity.
        AsyncUtils.doAsync(this, t -> {
            Reporter.post("获取好友数量失败，", t);
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    ToastUtil.showToast(requireContext(), R.string.tip_me_query_friend_failed);
                });
            }
        }, c -> {
            FriendDao.getInstance().getFriendsCount(coreManager.getSelf().getUserId());
            c.uiThread(r -> {
            });
        });

        // Same pattern for the group count, with the same failure toast.
        AsyncUtils.doAsync(this, t -> {
            Reporter.post("获取群组数量失败，", t);
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    ToastUtil.showToast(requireContext(), R.string.tip_me_query_friend_failed);
                });
            }
        }, c -> {
            FriendDao.getInstance().getGroupsCount(coreManager.getSelf().getUserId());
            c.uiThread(r -> {
            });
        });

        // Value 1 shows income, check and publish; any other value hides income and check.
        if (coreManager.getSelf().getStation_agent() == 1) {
            myIncome.setVisibility(View.VISIBLE);
            checkRl.setVisibility(View.VISIBLE);
            publishRl.setVisibility(View.VISIBLE);
        } else {
            myIncome.setVisibility(View.GONE);
            checkRl.setVisibility(View.GONE);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void helloEventBus(NewFriendMessageClickEvent message) {
        // Runs on the main thread because it changes a view. It hides the badge directly and sets
        // the unread count of the loaded Friend object to 0, without calling UiUtils.updateNum.
        if (message != null) {
            Friend friend = FriendDao.getInstance().getFriend(mLoginUserId, "10001");
            if (friend != null) {
                newNumTv.setVisibility(View.GONE);
                friend.setUnReadNum(0);
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms, boolean isAllGranted) {
        // Only a full grant replays the pending action; a partial grant leaves type unchanged.
        if (isAllGranted) {
            if (type == 0) {
                publish();
            } else if (type == 1) {
                start();
            } else if (type == 2) {
                startFile();
            } else if (type == 3) {
                startOrder();
            } else if (type == 4) {
                startDongTai();
            }
        }

    }

    /**
     * Denial does nothing, so type keeps the pending action until another isPermission call
     * overwrites it.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms, boolean isAllDeny) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding to PermissionUtil turns the raw result into the onPermissionsGranted and
        // onPermissionsDenied calls above.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void initTitleBackground() {

    }
}
