/*
 * Builds a home screen around one service-station code. The code comes from a saved preference or
 * the user's hometown; the store-info answer then starts the home-data request, which fills a
 * pull-to-refresh list header with a banner, order statistics, a paged service grid and a small
 * camera-device grid, while two product feeds fill the list rows. EventBus events change the code
 * and reload through getServiceStation, or redraw the device grid, which also syncs the local
 * device table and push subscriptions with MainActivity.deviceList. showOnLineDevices stays inert
 * until the first home data has been shown. Device-cell taps route by status and device kind to
 * play, scan or verify-code flows, and a chat-room helper joins a room before opening the live
 * chat.
 */
package com.jalrorix.weichat.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sytalia.DeviceInfoChangeEvent;
import com.sytalia.DeviceListChangeEvent;
import com.sytalia.SytaliaEvent;
import com.sytalia.SytaliaEventList;
import com.gaozhiinewcam.activity.DeviceInfoListctivity;
import com.gaozhiinewcam.activity.DeviceInfoPlayActivity;
import com.gaozhiinewcam.bean.AddDeviceEvent;
import com.gaozhiinewcam.bean.DeviceInfo;
import com.gaozhiinewcam.bean.DeviceInfoLoginEvent;
import com.gaozhiinewcam.camera.utils.Utils;
import com.gaozhiinewcam.utils.NoticeUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrorix.weichat.MyApplication;
import com.jalrorix.weichat.R;
import com.jalrorix.weichat.adapter.CustomViewHolder;
import com.jalrorix.weichat.adapter.GridScrollAdapter;
import com.jalrorix.weichat.adapter.HomeAdapter;
import com.jalrorix.weichat.adapter.HomeListViewAdapter;
import com.jalrorix.weichat.adapter.HomeNavigationModel;
import com.jalrorix.weichat.bean.CallBody;
import com.jalrorix.weichat.bean.EventCreateGroupFriend;
import com.jalrorix.weichat.bean.Friend;
import com.jalrorix.weichat.bean.HomeSearchBean;
import com.jalrorix.weichat.bean.SpecialtyBean;
import com.jalrorix.weichat.bean.device.Device;
import com.jalrorix.weichat.bean.message.MucRoom;
import com.jalrorix.weichat.bean.station.HomeSiteBycodeBean;
import com.jalrorix.weichat.bean.station.HomeSiteInfoBean;
import com.jalrorix.weichat.bean.station.RecommendsBean;
import com.jalrorix.weichat.bean.station.SiteBycodeBean;
import com.jalrorix.weichat.bean.station.StoreInfoBean;
import com.jalrorix.weichat.broadcast.MucgroupUpdateUtil;
import com.jalrorix.weichat.db.dao.ChatMessageDao;
import com.jalrorix.weichat.db.dao.DeviceDao;
import com.jalrorix.weichat.db.dao.FriendDao;
import com.jalrorix.weichat.db.dao.UserDao;
import com.jalrorix.weichat.helper.DialogHelper;
import com.jalrorix.weichat.sp.CommonSp;
import com.jalrorix.weichat.sp.LocationSp;
import com.jalrorix.weichat.ui.MainActivity;
import com.jalrorix.weichat.ui.area.mycitypicker.AreaSelectActivity;
import com.jalrorix.weichat.ui.base.CoreManager;
import com.jalrorix.weichat.ui.base.EasyFragment;
import com.jalrorix.weichat.ui.care.CareSortListActivity;
import com.jalrorix.weichat.ui.groupBuying.GroupBuyingMainActivity;
import com.jalrorix.weichat.ui.groupBuying.NearPickPointActivity;
import com.jalrorix.weichat.ui.live.LiveChatActivity;
import com.jalrorix.weichat.ui.live.LiveListActivity;
import com.jalrorix.weichat.ui.nearby.UserSearchActivity;
import com.jalrorix.weichat.ui.search.HomeSearchActivity;
import com.jalrorix.weichat.ui.station.EnvenCode;
import com.jalrorix.weichat.ui.station.MoreServiceActivity;
import com.jalrorix.weichat.ui.tool.CustomWebViewActivity;
import com.jalrorix.weichat.ui.tool.DuoWangHeYiWebViewActivity;
import com.jalrorix.weichat.util.PermissionUtil;
import com.jalrorix.weichat.util.PreferenceUtils;
import com.jalrorix.weichat.util.ThreadManager;
import com.jalrorix.weichat.util.ToastUtil;
import com.jalrorix.weichat.util.ToastUtils;
import com.jalrorix.weichat.util.log.AppLog;
import com.jalrorix.weichat.util.log.LogUtils;
import com.jalrorix.weichat.video.MediaPlayerActivity;
import com.jalrorix.weichat.video.PlayImageDetialActivity;
import com.jalrorix.weichat.view.HomePopupWindow;
import com.jalrorix.weichat.view.RemindDialog4;
import com.jalrorix.weichat.view.SelectionFrame;
import com.ms.banner.Banner;
import com.ms.banner.Transformer;
import com.ms.banner.holder.BannerViewHolder;
import com.ms.banner.holder.HolderCreator;
import com.ms.banner.listener.OnBannerClickListener;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.wihaohao.PageGridView;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseBodyCallback;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.ys7.EZNVRInfoListActivity;
import com.ys7.EZPlayerActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the PermissionUtil callbacks so the camera-permission result requested in
 * showSelectAvatar comes back to this fragment and can open the QR scanner.
 */
public class HomeFragmentThird extends EasyFragment implements PermissionUtil.OnRequestPermissionsResultCallbacks {
    /**
     * Request code used when the left title opens AreaSelectActivity for a result.
     */
    private static final int REQUEST_CODE_AREASELECT = 10;
    String sid;
    private TextView mTvTitle;
    private Context mContext;
    private LayoutInflater mInflater;
    private PageGridView mPageGridView;
    private Banner mBanner;
    private TextView mTitleLeft;
    private TextView mTitleCenter;
    private ImageView mIvTitleRight;
    private RecyclerView mRecyclerView;
    private LinearLayout mLLServerOrderdetail;
    private LinearLayout mLLMyServer;
    private LinearLayout mLLVideoDevice;
    private PullToRefreshListView mListView;
    private RelativeLayout mRLSearch;
    /**
     * 查看全部
     */
    private RelativeLayout mRlVideoDeviceMore;
    private TextView mTvVideoDeviceMore;
    private LinearLayout mLlDot;
    private SelectionFrame mSelectionFrame;

    private View mHeadView;

    private HomePopupWindow mHomePopupWindow;

    /**
     * Search keywords from the last home-data reply; shown as the center title and passed to
     * HomeSearchActivity.
     */
    private String keyWords;
    private boolean isShow;
    /**
     * Current station code, sent by getServiceStation and loadMore. It is set by initView, by the
     * station events and by the mismatch dialog in getServiceStation. It starts as an empty
     * string, not null.
     */
    String code = "";
    private HomeListViewAdapter mAdapter;

    /**
     * Sent as a string in loadMore; pageIndex starts at 0 and the pull-up handler increments it
     * before each loadMore call.
     */
    private String pageSize = "10";
    private int pageIndex = 0;
    /**
     * Stays null until getStoreInfo gets a successful reply; showMyServices treats null as a
     * non-owner.
     */
    private StoreInfoBean storeInfoBean;

    private TextView mTvTitleDeviceUser;

    boolean isShowHomeSiteInfo;
    boolean isMainDevice;
    private List<HomeNavigationModel> myServices;
    private List<HomeNavigationModel> selectionServices;
    private GridScrollAdapter mGridScrollAdapter;
    /**
     * Backing list shared with mAdapter; getSpecialty and getShopping each append at most one
     * entry per call, and isOver reorders it in place.
     */
    private List<SpecialtyBean> listShping = new ArrayList<>();
    /**
     * Success and error flags for the two product requests; isOver reads them to decide whether
     * both requests have finished.
     */
    private boolean isShping;
    private boolean isspecialty;
    private boolean isspecialtyError;
    private boolean isShpingError;

    private TextView mTvOrderTotalNum;
    private TextView mTvOrderFinishNum;
    private TextView mTvOrderPaiedNum;

    public ArrayList<String> devicesData = new ArrayList<>();

    /**
     * First request of the screen. Whether it succeeds or fails, it then calls getServiceStation,
     * so the home data is always requested after storeInfoBean has had its chance to be set.
     */
    private void getStoreInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        HttpUtils.get().url(coreManager.getConfig().GETSTOREINFO)
                .params(params)
                .build()
                .execute(new BaseCallback<StoreInfoBean>(StoreInfoBean.class) {
                    @Override
                    public void onResponse(ObjectResult<StoreInfoBean> result) {
                        if (result.getResultCode() == 1 && result.getData() != null) {
                            storeInfoBean = result.getData();
                        }
                        // showMyServices reads storeInfoBean, so the home data is asked for after this answer.
                        getServiceStation();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // On failure storeInfoBean stays as it was (null on the first load), so
                        // showMyServices applies the non-owner branch.
                        ToastUtil.showNetError(getActivity());
                        getServiceStation();
                    }
                });
    }

    /**
     * Taken from the vNetworking block of the home data; showOnLineDevices reads onlineDevices to
     * decide whether to notify an open device-list screen.
     */
    private HomeSiteInfoBean.VNetworkingBean.OnlineUserBean onlineDevices;
    private HomeSiteInfoBean.VNetworkingBean.OnlineRecommendBean onlineRecommend;
    /**
     * timerRunning keeps a single pending delayed refresh; refreshTime is the wall-clock moment of
     * the last refresh, in milliseconds.
     */
    private boolean timerRunning;
    private long refreshTime;

    /**
     * One-shot one-second timer; onTick does nothing, and onFinish clears timerRunning, stamps
     * refreshTime and refreshes.
     */
    private CountDownTimer timer = new CountDownTimer(1000, 1000) {
        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            // 计时结束，更新消息页面
            AppLog.e("notify 计时结束，更新消息页面");
            timerRunning = false;
            refreshTime = System.currentTimeMillis();
            refresh();
        }
    };
    /**
     * Throttles refreshes to at most one per second. Example: last refresh at 10.0 s; a broadcast
     * at 10.3 s starts the timer, one at 10.6 s is dropped because timerRunning is true, and the
     * timer refreshes at about 11.3 s. A broadcast at 12.5 s is more than one second later, so it
     * refreshes at once.
     */
    private BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            switch (action) {
                case "com.jalrorix.weichat.action.msg_ui_update":// 刷新消息
                    long last = refreshTime;
                    if (System.currentTimeMillis() - last > TimeUnit.SECONDS.toMillis(1)) {
                        // 上一次刷新时间在一秒钟之前，立即执行刷新
                        refreshTime = System.currentTimeMillis();
                        refresh();
                    } else {
                        // 一秒钟之内接受到的刷新通知，延时一秒钟执行刷新操作，保证刷新列表的逻辑是最新的
                        if (!timerRunning) {
                            // 定时器还没有启动
                            timerRunning = true;
                            timer.start();
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_home_third;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean viewCreated) {
        // getStoreInfo only starts a request; its answer calls getServiceStation, which uses
        // mContext and mListView, and the next lines set both.
        getStoreInfo();
        mContext = mActivity;
        // notice is used by setPush and disPush, which run on the thread started in
        // devicesDataOperation.
        notice = NoticeUtil.getInstance(mContext, NoticeUtil.gDID);
        initView();
        loadDatas();


    }

    @Override
    public void onClick(View v) {
        // The add_friends, live_scanning and scanning ids are handled here too, because
        // HomePopupWindow is built with this fragment as its argument.
        switch (v.getId()) {
            case R.id.add_friends:
                mHomePopupWindow.dismiss();
                startActivity(new Intent(getActivity(), UserSearchActivity.class));
                break;
            case R.id.iv_title_right:
                mHomePopupWindow = new HomePopupWindow(getActivity(), this, coreManager);
                // Measuring with unspecified specs gives the content view a measured width before
                // it has been shown, which the offset below needs.
                mHomePopupWindow.getContentView().measure(0, 0);
                // The x offset places the popup's right edge 40 px right of the anchor's center.
                // Example: popup 300 px, anchor 48 px gives -(300 - 24 - 40) = -236, so the right
                // edge lands at anchor left + 64, i.e. center + 40.
                mHomePopupWindow.showAsDropDown(v,
                        -(mHomePopupWindow.getContentView().getMeasuredWidth() - v.getWidth() / 2 - 40), 0);
                break;
            case R.id.live_scanning:
                // mHomePopupWindow is set only in the iv_title_right case, so this branch relies
                // on the popup having been opened first.
                mHomePopupWindow.dismiss();
                MainActivity.requestQrCodeScan(getActivity());
                break;
            case R.id.rl_search:
                Intent intent = new Intent(mContext, HomeSearchActivity.class);
                intent.putExtra("searchkey", keyWords);
                intent.putExtra("code", code);
                startActivity(intent);
                break;
            case R.id.scanning:
                mHomePopupWindow.dismiss();
                MainActivity.requestQrCodeScan(getActivity());
                break;
            case R.id.tv_title_left:
                startActivityForResult(new Intent(mContext, AreaSelectActivity.class), REQUEST_CODE_AREASELECT);
                break;
            default:
                break;
        }
    }

    /**
     * foreground is a static flag, shared by all instances, and kept in step with the hidden
     * state, the visible hint, onResume and onPause.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        foreground = !hidden;
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        foreground = isVisibleToUser;
    }

    @Override
    public void onResume() {
        super.onResume();
        foreground = true;
    }

    @Override
    public void onPause() {
        foreground = false;
        super.onPause();
    }

    private void refresh() {

    }

    /**
     * Records a service-type id for the current user. An empty id sends nothing, and the reply is
     * not used.
     */
    private void saveCase(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("serviceTypeId", id);
        HttpUtils.get().url(coreManager.getConfig().SAVERECORD)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {

                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public static final String EXTRA_PROVINCE_CODE = "province_code";
    public static final String EXTRA_CITY_CODE = "city_code";
    public static final String EXTRA_AREA_CODE = "area_code";
    public static final String EXTRA_STREET_CODE = "street_code";
    public static final String EXTRA_COMMUNITY_CODE = "community_code";
    public static final String EXTRA_COMMUNITY_NAME = "community_name";
    public static final String EXTRA_AREA_ALLNAME = "area_allname";
    public static final String EXTRA_SELECTED_AREA = "area_selected";
    private String province_code;
    private String city_code;
    private String area_code;
    private String street_code;
    private String community_code;
    private String community_name;
    private String serviceStaionNme;

    // 两路商品数据都有结果后刷新列表，"小凤优享"排在前面
    private void isOver() {
        // With two entries, reverses them when the first is not the one titled by getSpecialty, so
        // that feed comes first whatever order the replies arrived in. A single entry is left as
        // is.
        if (listShping.size() > 1 && !listShping.get(0).getTitle().equals("小凤优享")) {
            Collections.reverse(listShping);
        }
        // Refreshes once both feeds have answered and at least one succeeded. If both fail, the
        // adapter is not notified.
        if (isspecialty && isShping) {
            mAdapter.notifyDataSetChanged();
        } else if (isspecialty && isShpingError) {
            mAdapter.notifyDataSetChanged();
        } else if (isShping && isspecialtyError) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Asks for page 1 with page size 3 and an empty filter. A successful reply is titled, appended
     * to listShping and counted as success; any failure sets isShpingError, and isOver runs in
     * every path.
     */
    private void getSpecialty() {
        CallBody callBody = new CallBody();
        callBody.setPageSize(3);
        callBody.setCurrentPage(1);
        callBody.setData(new CallBody.DataBean());
        String json = JSONObject.toJSONString(callBody);
        // currentSiteId is written by getServiceStation; before the first home-data reply, the
        // given default is used.
        String siteId = PreferenceUtils.getString(mContext, "currentSiteId", "5ce8e384f8356534a47c1692");
        HttpUtils.postBody(json, coreManager.getSelf().getUserId(), siteId)
                .url("https://shopping.example/api/shopping/pager")
                .build()
                .execute(new BaseBodyCallback<SpecialtyBean>(SpecialtyBean.class) {
                    @Override
                    public void onResponse(ObjectResult<SpecialtyBean> result) {
                        // mContext is null until onActivityCreated sets it; a reply in that state
                        // counts as an error so that isOver still sees this feed finish.
                        if (mContext == null) {
                            isShpingError = true;
                            isOver();
                            return;
                        }
                        // This service reports success as the string "0" in code, unlike the
                        // resultCode == 1 check used by the other requests.
                        if (result.getCode().equals("0")) {
                            SpecialtyBean data = result.getData();
                            data.setTitle("小凤优享");
                            data.setSubtitle("平台优选 低价好货");
                            listShping.add(data);
                            isShping = true;
                        } else {
                            isShpingError = true;
                        }
                        isOver();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        AppLog.e("EEE " + e.getMessage());
                        ToastUtil.showNetError(getActivity());
                        isShpingError = true;
                        isOver();
                    }
                });
    }

    /**
     * Same request shape as getSpecialty but against the other endpoint; its outcome drives
     * isspecialty or isspecialtyError, and its entry is placed second by isOver.
     */
    private void getShopping() {
        CallBody callBody = new CallBody();
        callBody.setPageSize(3);
        callBody.setCurrentPage(1);
        callBody.setData(new CallBody.DataBean());
        String json = JSONObject.toJSONString(callBody);
        String siteId = PreferenceUtils.getString(mContext, "currentSiteId", "5ce8e384f8356534a47c1692");
        HttpUtils.postBody(json, coreManager.getSelf().getUserId(), siteId)
                .url("https://specialty.example/api/shopping/pager")
                .build()
                .execute(new BaseBodyCallback<SpecialtyBean>(SpecialtyBean.class) {
                    @Override
                    public void onResponse(ObjectResult<SpecialtyBean> result) {
                        AppLog.e("EEE " + result);
                        if (mContext == null) {
                            isspecialtyError = true;
                            isOver();
                            return;
                        }
                        if (result.getCode().equals("0")) {
                            SpecialtyBean data = result.getData();
                            data.setTitle("心心特产");
                            data.setSubtitle("农家特产 健康生活");
                            listShping.add(data);
                            isspecialty = true;
                        } else {
                            isspecialtyError = true;
                        }
                        isOver();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        AppLog.e("EEE " + e.getMessage());
                        ToastUtil.showNetError(getActivity());
                        isspecialtyError = true;
                        isOver();
                    }
                });
    }

    /**
     * Loads home data for code. The station the server returns becomes the saved current station
     * even when it differs from the one asked for.
     */
    private void getServiceStation() {


        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("code", code);
        HttpUtils.get().url(coreManager.getConfig().GETHOMEDATA)
                .params(params)
                .build()
                .execute(new BaseCallback<HomeSiteInfoBean>(HomeSiteInfoBean.class) {
                    @Override
                    public void onResponse(ObjectResult<HomeSiteInfoBean> result) {
                        if (mContext == null) {
                            return;
                        }
                        final HomeSiteInfoBean data = result.getData();
                        // Runs before the data checks, so a pull-down ends its indicator for every
                        // reply that arrives with a context.
                        mListView.onRefreshComplete();
                        // Without a site the title falls back to the located district name and
                        // nothing else on the screen changes.
                        if (data == null || data.getSite() == null) {
                            mTitleLeft.setText(mDistrictName);
                            return;
                        }
                        final String currentCode = data.getSite().getCode();
                        final String currentSiteId = data.getSite().getId();

                        // Saves the returned code per user, where initView reads it on the next
                        // start, and the site id that the two product requests send.
                        new CommonSp(mContext, "CURRENTCODE").setValue(coreManager.getSelf().getUserId(), currentCode);
                        PreferenceUtils.putString(mContext, "currentSiteId", currentSiteId);

                        // Shown before the mismatch check, so the returned station's content is
                        // already visible behind the dialog.
                        showHomeInfo(data);

                        // Example: code "A" is requested and the server answers with site "B"; the
                        // dialog appears, and confirming sets code to "B", so later loadMore and
                        // reloads use "B".
                        if (code == null || !code.equals(currentCode)) {
                            DialogHelper.showSingleTextDialog(getActivity(), "提示", "该地区服务站还没有开通!即将返回默认服务站", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    code = currentCode;
                                    DialogHelper.dismissProgressDialog();
                                }
                            }, false);

                            return;


                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showNetError(getActivity());
                        mListView.onRefreshComplete();

                    }
                });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void helloEventBus(HomeSiteBycodeBean bean) {
        if (bean != null) {

            code = bean.getSite().getCode();
            mTitleLeft.setText(bean.getSite().getName());
            getServiceStation();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshEventBus(AddDeviceEvent event) {
        // Only event codes 99 and 2 redraw the device grid; other codes are ignored.
        if (event.getCode() == 99 || event.getCode() == 2) {
            showOnLineDevices();
        }
    }

    /**
     * Fills the header from one home-data reply. isHomeDevice is set, and the statistics, devices,
     * services and recommended cases are each handed to their own method.
     */
    private void showHomeInfo(HomeSiteInfoBean homeSiteInfoBean) {
        isHomeDevice = true;
        HomeSiteInfoBean.SiteBean siteBean = homeSiteInfoBean.getSite();
        HomeSiteInfoBean.StatisticsBean statisticsBean = homeSiteInfoBean.getStatistics();
        List<HomeNavigationModel> myService = homeSiteInfoBean.getMyServices();
        selectionServices = homeSiteInfoBean.getSelectionServices();
        List<RecommendsBean> casesBean = homeSiteInfoBean.getRecommends();

        HomeSiteInfoBean.VNetworkingBean vNetworkingBean = homeSiteInfoBean.getVNetworking();
        List<HomeSiteInfoBean.BannerBean> bannerBeanlist = homeSiteInfoBean.getBanner();
        homeSiteInfoBean.getLiveRoom();
        homeSiteInfoBean.getCareTop();
        // When the response has no vNetworking block, onlineRecommend and onlineDevices keep their
        // values from the previous load, or stay null on the first load.
        if (vNetworkingBean != null) {
            onlineRecommend = vNetworkingBean.getOnlineRecommend();
            onlineDevices = vNetworkingBean.getOnlineUser();
        }

        keyWords = homeSiteInfoBean.getKeyWords();
        isShow = homeSiteInfoBean.isShow();
        // sid holds the current site id; serviceStaionNme is later passed to service screens
        // opened from the grid.
        sid = siteBean.getId();
        mTitleLeft.setText(siteBean.getName());

        serviceStaionNme = siteBean.getName();
        // Also copies the station name into the MainActivity instance, so that instance must exist
        // when home data arrives.
        MainActivity.getInstance().serviceStaionNme = serviceStaionNme;
        mTitleCenter.setText(keyWords);
        if (onlineDevices != null) {
            String vdTitle = onlineDevices.getTitle();
            if (!TextUtils.isEmpty(vdTitle)) {
                mTvTitleDeviceUser.setText(vdTitle);
            }
            onlinesevice = onlineDevices.getOnlinesevice();
        }

        //显示banner
        initBanner(bannerBeanlist);
        //显示服务订单详情
        showServerOrderDetail(statisticsBean);
        // Opens the device-grid gate 100 ms later, on the grid's message queue. Until then every
        // showOnLineDevices call, including those from device events, returns at once.
        deviceGd.postDelayed(new Runnable() {
            @Override
            public void run() {
                isAdapterNotifyDataSetChanged = true;
                showOnLineDevices();
            }
        }, 100);


        //显示我的服务
        showMyServices(myService);
        showCases(casesBean);

    }

    private void showServerOrderDetail(HomeSiteInfoBean.StatisticsBean statisticsBean) {
        // The block shows only when statistics exist and the reply's isShow flag is true. An empty
        // count string keeps the text already in that view.
        if (statisticsBean != null) {
            if (isShow) {
                if (!TextUtils.isEmpty(statisticsBean.getTotalCountStr())) {
                    mTvOrderTotalNum.setText(statisticsBean.getTotalCountStr());
                }
                if (!TextUtils.isEmpty(statisticsBean.getFinishedCountStr())) {
                    mTvOrderFinishNum.setText(statisticsBean.getFinishedCountStr());
                }
                if (!TextUtils.isEmpty(statisticsBean.getValueStr())) {
                    mTvOrderPaiedNum.setText(statisticsBean.getValueStr());
                }
                mLLServerOrderdetail.setVisibility(View.VISIBLE);

            } else {
                mLLServerOrderdetail.setVisibility(View.GONE);
            }

        } else {
            mLLServerOrderdetail.setVisibility(View.GONE);
        }
    }

    private void initBanner(final List<HomeSiteInfoBean.BannerBean> banner) {
        List<String> datas = new ArrayList<>();

        // A null or empty list leaves the banner as it was, so a station with no banners keeps the
        // previous station's pages.
        if (banner == null || banner.size() < 1) {
            return;
        }
        // Cover URLs keep the list order, so the click position below indexes the same banner
        // entry.
        for (HomeSiteInfoBean.BannerBean bean : banner) {
            datas.add(bean.getCoverUrl());
        }

        mBanner.setAutoPlay(true)
                .setBannerAnimation(Transformer.ScaleRight)
                .setPages(datas, new HolderCreator<BannerViewHolder>() {
                    @Override
                    public BannerViewHolder createViewHolder() {
                        return new CustomViewHolder();
                    }
                }).setDelayTime(4000).setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onBannerClick(int position) {
                // Type "0" opens the image detail screen; every other type opens the media player.
                // Both get the whole banner bean as "extra".
                if (banner.get(position).getType().equals("0")) {
                    Intent intent = new Intent(mContext, PlayImageDetialActivity.class);
                    intent.putExtra("extra", (Serializable) banner.get(position));
                    mContext.startActivity(intent);

                } else {
                    Intent intent = new Intent(mContext, MediaPlayerActivity.class);
                    intent.putExtra("extra", (Serializable) banner.get(position));
                    mContext.startActivity(intent);

                }
            }
        }).start();


    }

    private void showOnLineDevices() {
        // Stays closed until showHomeInfo's delayed task sets the flag; nothing in the shown code
        // clears it again.
        if (!isAdapterNotifyDataSetChanged) {
            return;
        }

        //显示所有跳转按钮
        mRlVideoDeviceMore.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), DeviceInfoListctivity.class);
            startActivity(intent);
        });

        // Asks an open DeviceInfoListctivity to update, but only when there are devices and the
        // station marks its online-user block as shown.
        if (MainActivity.deviceList.size() > 0 && onlineDevices != null && onlineDevices.getIsShow()) {
            if (MyApplication.getExistDeviceInfoListctivity()) {
                EventBus.getDefault().post(new SytaliaEventList("1"));
            }
        }
        // Syncs the local device table and push subscriptions on every redraw, before the grid
        // list is rebuilt.
        devicesDataOperation();

        // homeList is the adapter's own list, so it is cleared and refilled in place. With no
        // devices it stays empty and the grid shows nothing.
        homeList.clear();
        // One device gives three cells: the device plus two type-1 placeholders, which open the
        // scanner when tapped.
        if (MainActivity.deviceList.size() > 0 && MainActivity.deviceList.size() == 1) {
            homeList.addAll(MainActivity.deviceList);
            DeviceInfo info = new DeviceInfo();
            info.setType(1);
            DeviceInfo info1 = new DeviceInfo();
            info1.setType(1);
            homeList.add(info);
            homeList.add(info1);
            // The adapter is built only on the first pass with devices, with the count of real devices (1 or 2)
            // as its third argument. Later passes refill the same homeList instance in place and
            // only call notifyDataSetChanged.
            if (isFirst) {
                homeAdapter = new HomeAdapter(mContext, homeList, 1);
            }
        } else if (MainActivity.deviceList.size() > 0 && MainActivity.deviceList.size() >= 2) {
            homeList.addAll(MainActivity.deviceList.subList(0, 2));
            DeviceInfo info = new DeviceInfo();
            info.setType(1);
            homeList.add(info);
            if (isFirst) {
                homeAdapter = new HomeAdapter(mContext, homeList, 2);
            }
        }

        // If the first pass had no devices, homeAdapter is still null, null is set on the grid and
        // isFirst stays true, so a later pass with devices builds and sets the adapter.
        if (isFirst) {
            deviceGd.setAdapter(homeAdapter);
            isFirst = homeAdapter == null;
        } else {
            // On later passes homeAdapter already wraps homeList, so a notify is enough.
            homeAdapter.notifyDataSetChanged();
        }
    }

    private IWXAPI api;
    WXLaunchMiniProgram.Req req;
    String appId = "YOUR_WECHAT_APP_ID";

    private List<Device> allDevices;

    /**
     * Writes the verify code to the device table on a ThreadManager thread, keyed by the current
     * user and device id; a null deviceInfo writes nothing.
     */
    private void toUpVerifyCode(DeviceInfo deviceInfo, String deviceId, String verifyCode) {
        ThreadManager.execute(() -> {
            if (deviceInfo != null) {
                DeviceDao.getInstance()
                        .updateDeviceVerifyCode(MainActivity.getInstance().coreManager.getSelf().getUserId(),deviceId, verifyCode);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void helloBus(SytaliaEvent event) {
        getServiceStation();
    }




    /**
     * Makes the device table match MainActivity.deviceList. Example: the table holds A and B, the
     * list holds B and C; A is deleted from the table at once, then on a background thread A is
     * unsubscribed and, after 3 s, C is created and subscribed.
     */
    private void devicesDataOperation() {
        allDevices = DeviceDao.getInstance().getAllDevices(CoreManager.getSelf(getContext()).getUserId());

        ArrayList<Device> deleteDeviceList = new ArrayList<>();
        // Table rows are matched by device serial against the list's deviceId; deletes happen on
        // the calling thread, before the background work starts.
        for (int x = 0; x < allDevices.size(); x++) {
            Device device = allDevices.get(x);
            boolean isExist = false;
            for (int j = 0; j < MainActivity.deviceList.size(); j++) {
                if (device.getDeviceSerial().equals(MainActivity.deviceList.get(j).getDeviceId())) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                deleteDeviceList.add(device);
                DeviceDao.getInstance().deleteDeviceBySerial(CoreManager.getSelf(getContext()).getUserId(),device.getDeviceSerial());
            }
        }


        ArrayList<DeviceInfo> addDeviceList = new ArrayList<>();
        // Collects list entries with no table row, compared against allDevices as read before the
        // deletions above.
        for (int i = 0; i < MainActivity.deviceList.size(); i++) {
            DeviceInfo deviceInfo = MainActivity.deviceList.get(i);
            boolean isExist = false;
            for (int j = 0; j < allDevices.size(); j++) {
                if (deviceInfo.getDeviceId().equals(allDevices.get(j).getDeviceSerial())) {
                    isExist = true;
                    break;
                }
            }
             if(!isExist){
                 addDeviceList.add(deviceInfo);
            }
        }

        // Unsubscribes the removed devices first, waits three seconds, then adds and subscribes
        // the new ones, all off the calling thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (Device device : deleteDeviceList) {
                    disPush(device.getDeviceSerial());
                }
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                for (DeviceInfo deviceInfo : addDeviceList) {
                    // New rows use the list's deviceId as both id and serial, copy name and owner
                    // flag, and start with push enabled.
                    Device device = new Device();
                    device.setUserId(coreManager.getSelf().getUserId());
                    device.setDeviceId(deviceInfo.getDeviceId());
                    device.setDeviceSerial(deviceInfo.getDeviceId());
                    device.setDeviceName(deviceInfo.getDeviceName());
                    device.setIfOwner(deviceInfo.isIfOwner());
                    device.setIfPush(true);
                    DeviceDao.getInstance().createDevice(device);
                    setPush(device.getDeviceSerial());
                }

            }
        }).start();

    }

    /**
     * Both helpers pass the shared NoticeUtil.DPS_token together with the device id to notice,
     * which onActivityCreated sets.
     */
    private void disPush(String device_id) {
        notice.WiPN_UnSubscribe(device_id, NoticeUtil.DPS_token);
    }

    private void setPush(String device_id) {
        notice.WiPN_Subscribe(device_id, NoticeUtil.DPS_token);
    }

    /**
     * True until showOnLineDevices has set a non-null adapter on the device grid.
     */
    boolean isFirst = true;

    /**
     * Opens the web view only for a non-empty URL.
     */
    private void toCustomWebViewActivity(String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(getContext(), CustomWebViewActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    private void toDetailPage(RecommendsBean bean) {
        // Only type 0 opens the web view; other recommendation types do nothing here.
        if (bean.getType() == 0) {
            String url = bean.getUrl();
            Intent intent = new Intent(getContext(), CustomWebViewActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    private void toLiveListActivity() {
        Intent intent = new Intent(getContext(), LiveListActivity.class);
        startActivity(intent);
    }

    private void toCareListActivity(HomeSiteInfoBean.CareTopBean careTopBean) {
        Intent intent = new Intent(getContext(), CareSortListActivity.class);
        intent.putExtra("care_extra", careTopBean);
        startActivity(intent);

    }

    private void showCases(List<RecommendsBean> casesBean) {
    }

    private void showData(ArrayList<RecommendsBean> datas) {


    }

    /**
     * Casts the recommendations to ArrayList, so the bean must hold an ArrayList, and passes them
     * on only when non-empty.
     */
    private void handleSearchData(HomeSearchBean data) {


        ArrayList<RecommendsBean> ls = (ArrayList<RecommendsBean>) data.getRecommends();
        if (ls != null && ls.size() > 0) {
            showData(ls);

        }

    }

    /**
     * A cached room friend with group status 0 goes straight into the chat. Any other status
     * deletes the cached friend and its message table, then fetches the room and joins it again.
     */
    private void getRoomInfo(String roomId, int liveId, String liveStationCode) {
        Friend friend = FriendDao.getInstance().getMucFriendByRoomId(coreManager.getSelf().getUserId(), roomId);
        if (friend != null) {
            if (friend.getGroupStatus() == 0) {
                interMucChat(friend.getUserId(), friend.getNickName(), liveId, liveStationCode);
                return;
            }
            FriendDao.getInstance().deleteFriend(coreManager.getSelf().getUserId(), friend.getUserId());
            ChatMessageDao.getInstance().deleteMessageTable(coreManager.getSelf().getUserId(), friend.getUserId());
        }
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("roomId", roomId);
        HttpUtils.get().url(coreManager.getConfig().ROOM_GET)
                .params(params)
                .build()
                .execute(new BaseCallback<MucRoom>(MucRoom.class) {
                    @Override
                    public void onResponse(ObjectResult<MucRoom> result) {
                        // Success needs resultCode 1 and a room body; anything else shows an error
                        // toast without joining.
                        if (result.getResultCode() == 1 && result.getData() != null) {
                            MucRoom room = result.getData();
                            joinRoom(room, coreManager.getSelf().getUserId(), liveId, liveStationCode);
                        } else {
                            ToastUtil.showErrorData(mContext);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showNetError(mContext);
                    }
                });
    }

    /**
     * Dismisses the progress dialog that joinRoom shows, then opens the live chat as a group chat
     * and broadcasts a group-list UI update.
     */
    private void interMucChat(String roomJid, String roomName, int liveId, String liveStationCode) {
        DialogHelper.dismissProgressDialog();
        Intent intent = new Intent(mContext, LiveChatActivity.class);
        intent.putExtra("userId", roomJid);
        intent.putExtra("nickName", roomName);
        // liveId is passed as a string extra, not an int.
        intent.putExtra("liveId", "" + liveId);
        intent.putExtra("liveStationId", liveStationCode);
        intent.putExtra("isGroupChat", true);
        startActivity(intent);
        MucgroupUpdateUtil.broadcastUpdateUi(mContext);
    }

    /**
     * Shows a progress dialog, joins the room and, on success, opens the chat. The dialog is
     * dismissed on every reply and on error.
     */
    private void joinRoom(final MucRoom room, String loginUserId, int liveId, String liveStationCode) {
        DialogHelper.showDefaulteMessageProgressDialog(getActivity());
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("roomId", room.getId());
        // Type "1" when the room's owner is the logged-in user, otherwise "2".
        if (room.getUserId().equals(loginUserId)) {
            params.put("type", "1");
        } else {
            params.put("type", "2");
        }
        // Set before the request; both failure paths replace it with the fixed marker string used
        // below.
        MyApplication.mRoomKeyLastCreate = room.getJid();
        HttpUtils.get().url(coreManager.getConfig().ROOM_JOIN)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode() == 1) {
                            // Posts the group-friend event first, then opens the chat 500 ms
                            // later, posted on a header view's queue.
                            EventBus.getDefault().post(new EventCreateGroupFriend(room));
                            mIvTitleRight.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    interMucChat(room.getJid(), room.getName(), liveId, liveStationCode);
                                }
                            }, 500);
                        } else {
                            MyApplication.mRoomKeyLastCreate = "'compatible";
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(mContext);
                        MyApplication.mRoomKeyLastCreate = "'compatible";
                    }
                });
    }

    /**
     * Opens the scanner at once when the camera permission is held; otherwise requests it with
     * code 211, and the result arrives in onPermissionsGranted.
     */
    private void showSelectAvatar() {
        if (PermissionUtil.checkSelfPermissions(getActivity(), "android.permission.CAMERA")) {
            MainActivity.requestQrCodeScan(getActivity());
        } else {
            PermissionUtil.requestPermissions(getActivity(), 211, "android.permission.CAMERA");
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms, boolean isAllGranted) {
        // The scanner opens only when every requested permission is granted; the request code is
        // not checked.
        if (isAllGranted) {
            MainActivity.requestQrCodeScan(getActivity());
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms, boolean isAllDenied) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    /**
     * Both title views route to onClick; the search bar's listener is set in initView.
     */
    private void initEvent() {

        mTitleLeft.setOnClickListener(this);
        mIvTitleRight.setOnClickListener(this);
    }

    /**
     * Starts both product requests together; isOver merges their results in whatever order they
     * come back.
     */
    private void loadDatas() {
        getShopping();
        getSpecialty();
    }


    private GridView deviceGd;

    /**
     * Requests the next recommendation page with empty keywords for the current code. Example: the
     * first pull-up raises pageIndex from 0 to 1, so page 1 is asked for first.
     */
    private void loadMore() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("keyWords", "");
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", pageSize + "");
        params.put("code", code);
        HttpUtils.get().url(coreManager.getConfig().HOMERECOMMENDLIST)
                .params(params)
                .build()
                .execute(new BaseCallback<HomeSearchBean>(HomeSearchBean.class) {
                    @Override
                    public void onResponse(ObjectResult<HomeSearchBean> result) {
                        mListView.onRefreshComplete();
                        HomeSearchBean mHomeSearchBean = result.getData();
                        if (mHomeSearchBean != null) {
                            handleSearchData(mHomeSearchBean);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        mListView.onRefreshComplete();
                        ToastUtil.showNetError(mContext);
                    }
                });
    }

    private HomeAdapter homeAdapter;
    private List<DeviceInfo> homeList = new ArrayList<>();
    String mDistrictName;

    /**
     * Registers for events in onCreate, before the view exists, so subscriber methods that touch
     * views rely on events arriving after initView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that initView registers on the hosting activity.
        getActivity().unregisterReceiver(mUpdateReceiver);
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void helloEventBus(DeviceInfoChangeEvent event) {
        showOnLineDevices();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void helloBus(DeviceInfoLoginEvent event) {
        showOnLineDevices();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void helloEventBus(SiteBycodeBean bean) {
        if (bean != null) {
            code = bean.getCode();
            mTitleLeft.setText(bean.getName());
            getServiceStation();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void helloBus(EnvenCode code) {
        this.code = code.getCode();

        getServiceStation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void helloEventBus(DeviceListChangeEvent event) {
        showOnLineDevices();

    }

    public static HashMap<String, DeviceInfo> deviceMap = new HashMap<>();

    /**
     * Static and public, so it holds the visibility of the last instance that wrote it.
     */
    public static boolean foreground = false;

    /**
     * Click handler for the device grid; position indexes homeList, which holds devices followed
     * by type-1 placeholders.
     */
    class intopOnClick implements AdapterView.OnItemClickListener {
        int position;
        DeviceInfo info;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            DeviceInfo info = homeList.get(position);
            currentTime = Calendar.getInstance().getTimeInMillis();
            // Placeholder cells open the scanner and bypass the one-second tap guard below.
            if (info.getType() == 1) {//直接进入扫一扫
                showSelectAvatar();
            } else if ((currentTime - lastClickTime) > 1000 || (currentTime - lastClickTime) < 0) {
                lastClickTime = currentTime;
                // Statuses 3 and 4 are the playable cases; Utils.workDev is set to the position
                // even when the play screen is not opened.
                if (info.getStatus() == 3 || info.getStatus() == 4) {
                    // The play screen opens unless the hardware capability array is longer than 8
                    // and holds the character '2' at index 8.
                    if (!(info.getCapability_Hardware().length > 8 && info.getCapability_Hardware()[8] == '2')) {
                        Intent intent = new Intent(getContext(), DeviceInfoPlayActivity.class);
                        intent.putExtra("position", position);
                        startActivity(intent);
                    }
                    Utils.workDev = position;
                } else if (info.getStatus() == 2) {
                    ToastUtils.showToast("登录密码错误");
                } else if (info.deviceId.contains("INEW-")) {
                    if (info.getStatus() == -1) {
                        if (info.getConnectCount() >= 10)
                            ToastUtils.showToast("连接失败，请检查电源或网络连接");
                        else ToastUtils.showToast("设备连接中。。。。");
                    } else
                        ToastUtils.showToast("设备连接中。。。。");
                } else {
                    MainActivity.getInstance();

                    // Other devices are looked up in MainActivity.ezDeviceMap; without an entry,
                    // or with status other than 1, the tap does nothing.
                    EZDeviceInfo ezDeviceInfo = MainActivity.ezDeviceMap.get(info.deviceId);
                    if (ezDeviceInfo != null && ezDeviceInfo.getStatus() == 1) {
                        // Without a stored verify code, a dialog asks for one before opening the
                        // device; with one, it opens directly below.
                        if (TextUtils.isEmpty(info.getVerifyCode())) {
                            RemindDialog4 remindDialog4 = new RemindDialog4(getContext(), "请输入设备验证码");
                            remindDialog4.setTitle("设置设备验证码");
                            remindDialog4.showAllButton();
                            remindDialog4.setOnRemindDialogClickListener(new RemindDialog4.OnRemindDialogClickListener() {
                                @Override
                                public void remindDialogClick(String tag, boolean isOK) {
                                    AppLog.e("EEEE " + isOK);
                                    // A non-empty entry is stored on the DeviceInfo and written to
                                    // the table, then the device opens with that code. Cancel or
                                    // empty input only closes the dialog.
                                    if (isOK && !TextUtils.isEmpty(tag)) {
                                        info.setVerifyCode(tag);
                                        toUpVerifyCode(info, info.deviceId, tag);
                                        remindDialog4.dismiss();
                                        // Serials starting with "E" open the NVR list screen; all
                                        // others open the player, both with serial and verify
                                        // code.
                                        if (ezDeviceInfo.getDeviceSerial().startsWith("E")) {
                                            Intent intent = new Intent(getContext(), EZNVRInfoListActivity.class);
                                            intent.putExtra("deviceSerial", info.deviceId);
                                            intent.putExtra("verifyCode", info.getVerifyCode());
                                            getContext().startActivity(intent);
                                        } else {
                                            Intent intent = new Intent(getContext(), EZPlayerActivity.class);
                                            intent.putExtra("deviceSerial", info.deviceId);
                                            intent.putExtra("verifyCode", info.getVerifyCode());
                                            getContext().startActivity(intent);
                                        }
                                    } else {
                                        remindDialog4.dismiss();
                                    }
                                }
                            });
                            remindDialog4.show();
                        } else {

                            // Same routing as the dialog branch, using the stored verify code.
                            if (ezDeviceInfo.getDeviceSerial().startsWith("E")) {
                                Intent intent = new Intent(getContext(), EZNVRInfoListActivity.class);
                                intent.putExtra("deviceSerial", info.deviceId);
                                intent.putExtra("verifyCode", info.getVerifyCode());
                                getContext().startActivity(intent);
                            } else {
                                Intent intent = new Intent(getContext(), EZPlayerActivity.class);
                                intent.putExtra("deviceSerial", info.deviceId);
                                intent.putExtra("verifyCode", info.getVerifyCode());
                                getContext().startActivity(intent);
                            }


                        }

                    }

                }
            }
        }
    }

    /**
     * True when the activity is null, finishing, or, on API 17 and above, destroyed.
     */
    public boolean isDestroy(Activity mActivity) {
        if (mActivity == null || mActivity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Tap-guard timestamps in milliseconds; with a start of 0 for lastClickTime, the first device
     * tap is accepted.
     */
    private long currentTime = 1001;
    private long lastClickTime = 0;
    /**
     * Gate for showOnLineDevices, opened by showHomeInfo's delayed task.
     */
    boolean isAdapterNotifyDataSetChanged = false;

    boolean isHomeDevice;
    List<HomeSiteInfoBean.VNetworkingBean.OnlineUserBean.OnlineseviceBean> onlinesevice;
    /**
     * Builds the paged service grid from the reply's services, then a type-3 entry. A null or
     * empty list hides the section and leaves myServices and allServices as they were.
     */
    private void showMyServices(List<HomeNavigationModel> list) {
        if (list == null || list.size() <= 0) {
            mLLMyServer.setVisibility(View.GONE);
            return;
        }
        myServices = new ArrayList<>();
        // For a user who is not known as an owner, a leading "小凤优享" entry is removed and a fixed
        // "心心康养" web entry is appended at the end, not put back at the front.
        if ((storeInfoBean == null || !storeInfoBean.getOwner()) && list.get(0).getTypeName().equals("小凤优享")) {
            list.remove(0);
            HomeNavigationModel xiaoFengWorkModel = new HomeNavigationModel();
            xiaoFengWorkModel.setIconUrl("https://files.example:8089/app/images/首页/kangyang.png");
            xiaoFengWorkModel.setTypeName("心心康养");
            xiaoFengWorkModel.setType(0);
            xiaoFengWorkModel.setUrl("https://h5.example/serveList");
            xiaoFengWorkModel.setId("5cf61ad569a04bc12edbb48c");
            list.add(xiaoFengWorkModel);
        }
        myServices.addAll(list);
        //添加更多
        HomeNavigationModel model = new HomeNavigationModel();
        model.setIconUrl("");
        model.setTypeName("更多");
        // Type 3 is the trailing entry that the grid click handler sends to MoreServiceActivity.
        model.setType(3);
        myServices.add(model);

        // allServices is my services plus the reply's selection services, then without the added
        // type-3 entry. Example: [P, Q, more] plus [S] gives [P, Q, S].
        allServices.clear();
        allServices.addAll(myServices);
        if (selectionServices != null) {
            allServices.addAll(selectionServices);
        }
        // Uses List.remove(Object), so the first element equal to model is the one removed.
        allServices.remove(model);

        if (myServices != null && myServices.size() > 0) {
            mPageGridView.setData(myServices);
            mLLMyServer.setVisibility(View.VISIBLE);
        } else {
            mLLMyServer.setVisibility(View.GONE);
        }


    }

    /**
     * Passed as a parcelable list extra to MoreServiceActivity, so its entries must be Parcelable.
     */
    private ArrayList<HomeNavigationModel> allServices = new ArrayList<>();

    private NoticeUtil notice;


    /**
     * Resolves the starting code, binds the title bar and the list header views, sets up the list
     * and the service grid, and registers the update receiver.
     */
    private void initView() {
        // Code priority: the code saved by getServiceStation for this user, then the user's
        // hometown code, else the empty string from the field initializer.
        String currentCodeName = new CommonSp(mContext, "CURRENTCODE").getValue(coreManager.getSelf().getUserId(), "");
        String defaultCodeName = UserDao.getInstance().getUserByUserId(coreManager.getSelf().getUserId()).getHometownCode();
        if (!TextUtils.isEmpty(currentCodeName)) {
            code = currentCodeName;
        } else if (!TextUtils.isEmpty(defaultCodeName)) {
            code = defaultCodeName;
        }

        mTitleLeft = (TextView) findViewById(R.id.tv_title_left);
        mTitleCenter = (TextView) findViewById(R.id.tv_title_center);
        mIvTitleRight = (ImageView) findViewById(R.id.iv_title_right);
        mRLSearch = (RelativeLayout) findViewById(R.id.rl_search);
        mRLSearch.setOnClickListener(this);

        // mDistrictName is the located district, with a fixed fallback; getServiceStation shows it
        // when a reply has no site.
        mDistrictName = LocationSp.getInstance(getContext()).getDistrictName("长沙");
        LogUtils.e("mDistrictName", mDistrictName);
        mInflater = LayoutInflater.from(getContext());

        // Removes a header left from an earlier call before the list and header are looked up
        // again.
        if (mHeadView != null)
            mListView.getRefreshableView().removeHeaderView(mHeadView);

        mListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mHeadView = mInflater.inflate(R.layout.head_for_homefragment3, null);
        mBanner = mHeadView.findViewById(R.id.banner);
        deviceGd = mHeadView.findViewById(R.id.device_gd);
        deviceGd.setOnItemClickListener(new intopOnClick());
        mTvOrderTotalNum = mHeadView.findViewById(R.id.tv_order_totalnum);
        mTvOrderFinishNum = mHeadView.findViewById(R.id.tv_order_finishnum);
        mTvOrderPaiedNum = mHeadView.findViewById(R.id.tv_order_paiednum);
        mLLServerOrderdetail = mHeadView.findViewById(R.id.ll_server_orderdetail);
        mRlVideoDeviceMore = mHeadView.findViewById(R.id.rl_video_device_more);

        // The header is not selectable, so list positions passed to item listeners count it as
        // position 0.
        mListView.getRefreshableView().addHeaderView(mHeadView, null, false);
        mAdapter = new HomeListViewAdapter(mContext, listShping);

        // The adapter is set on both the pull-to-refresh wrapper and its inner list.
        mListView.setAdapter(mAdapter);
        mListView.getRefreshableView().setAdapter(mAdapter);
        // Both directions are enabled: pull-down reloads the home data, pull-up loads the next
        // page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getServiceStation();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // pageIndex is raised before the request, so a failed request still moves to the
                // next page for the following pull-up.
                pageIndex++;
                loadMore();
            }
        });
        mListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        mPageGridView = (PageGridView) mHeadView.findViewById(R.id.vp_grid_view1);
        mLLMyServer = (LinearLayout) mHeadView.findViewById(R.id.ll_myserver);
        mLLVideoDevice = (LinearLayout) mHeadView.findViewById(R.id.ll_video_device);
        mTvVideoDeviceMore = (TextView) mHeadView.findViewById(R.id.tv_device_more);
        mTvTitleDeviceUser = (TextView) mHeadView.findViewById(R.id.tv_title_device_user);
        mPageGridView.setOnItemClickListener(new PageGridView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                // Dispatches on the service type: 1 group buying, 0 web page, 2 mini program, 3
                // more services, and any other type shows a toast.
                if (myServices.get(position).getType() == 1) {
                    // With a pickup id the group-buying main screen opens; without one, the
                    // nearest-pickup-point screen opens first.
                    if (!TextUtils.isEmpty(coreManager.getSelf().getPickupId())) {
                        Intent intent = new Intent(getContext(), GroupBuyingMainActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getContext(), NearPickPointActivity.class);
                        startActivity(intent);
                    }


                } else if (myServices.get(position).getType() == 0) {//原生应用
                    if (!TextUtils.isEmpty(myServices.get(position).getUrl())) {
                        // The entry with this type name opens DuoWangHeYiWebViewActivity with the
                        // station name; other URLs open the plain web view.
                        if (("公共服务").equals(myServices.get(position).getTypeName())) {
                            Intent intent = new Intent(getContext(), DuoWangHeYiWebViewActivity.class);
                            intent.putExtra("url", myServices.get(position).getUrl());
                            intent.putExtra("服务站名", serviceStaionNme);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getContext(), CustomWebViewActivity.class);
                            intent.putExtra("url", myServices.get(position).getUrl());
                            startActivity(intent);
                        }
                    } else {
                        ToastUtil.showToast(getActivity(), "正在建设中，请耐心等待");
                    }
                    // The visit is recorded whether or not a page was opened.
                    saveCase(myServices.get(position).getId());
                } else if (myServices.get(position).getType() == 2) {//小程序
                    // Only the two listed type names launch a mini program; any other type-2 entry
                    // does nothing.
                    if (myServices.get(position).getTypeName().equals("小凤便利店")) {
                        startToWv("MINI_PROGRAM_STORE_ID");
                    } else if (myServices.get(position).getTypeName().equals("心心特产")) {
                        startToWv("MINI_PROGRAM_SPECIALTY_ID");
                    }
                } else if (myServices.get(position).getType() == 3) {
                    Intent intent = new Intent(getContext(), MoreServiceActivity.class);
                    // Hands over the list built in showMyServices, so it reflects the last
                    // services reply.
                    intent.putParcelableArrayListExtra("MORE", allServices);
                    intent.putExtra("serviceStaionNme", serviceStaionNme);
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(getActivity(), "正在建设中，请耐心等待");
                }
            }
        });

        // Four actions are registered, but the receiver only acts on
        // "com.jalrorix.weichat.action.msg_ui_update"; the others are ignored. onDestroy
        // unregisters the receiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.jalrorix.weichat.action.msg_ui_update");
        intentFilter.addAction("notify_msg_subscript");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction("not_authorized");
        getActivity().registerReceiver(mUpdateReceiver, intentFilter);
        initEvent();


    }

    /**
     * 跳转到小程序
     *
     * @param name 小程序原始id
     */
    private void startToWv(String name) {
        // Creates the API object with appId on each call and sends a launch request for the
        // release build of the given mini program, opening its index page.
        api = WXAPIFactory.createWXAPI(mContext, appId);
        req = new WXLaunchMiniProgram.Req();
        req.userName = name; // 填小程序原始id
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        req.path = "pages/index/index";      // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
        api.sendReq(req);
    }

}
