/*
 * Shows the signed-in user's buyer orders in a pull-to-refresh list, filtered by a row of status
 * tabs and loaded one page at a time from the server's system-orders endpoint. Setting up the view
 * finds the widgets, builds the six tabs, and wires the adapter's call and chat callbacks and the
 * pull listeners. It then registers a refresh broadcast receiver, which onDestroy unregisters.
 * Each load goes through initDatas, which sends the current pageIndex and order_status and hands a
 * successful reply to showData; the isRefresh flag, set by the caller before the request, decides
 * whether that reply replaces or extends the list. Calling a seller goes through a permission
 * check and keeps the number in a field so the grant callback can dial it later.
 */
package com.jalrorix.weichat.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrorix.weichat.R;
import com.jalrorix.weichat.Reporter;
import com.jalrorix.weichat.adapter.SystemBuyerOrderListAdapter;
import com.jalrorix.weichat.bean.Friend;
import com.jalrorix.weichat.bean.order.SystemBuyerOrder;
import com.jalrorix.weichat.bean.order.SystemBuyerOrderBean;
import com.jalrorix.weichat.db.dao.FriendDao;
import com.jalrorix.weichat.helper.DialogHelper;
import com.jalrorix.weichat.ui.base.BaseEasyFragment;
import com.jalrorix.weichat.ui.message.ChatActivity;
import com.jalrorix.weichat.ui.tool.CustomWebViewActivity;
import com.jalrorix.weichat.util.PermissionUtil;
import com.jalrorix.weichat.util.ToastUtil;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Acts as its own tab listener and as the permission-result target that PermissionUtil calls back
 * into.
 */
public class SystemBuyerOrderFragment extends BaseEasyFragment
        implements PermissionUtil.OnRequestPermissionsResultCallbacks, TabLayout.OnTabSelectedListener {

    /**
     * Each tag is stored on its tab and sent unchanged as the order_status request parameter, so
     * these strings must match the values the server accepts.
     */
    private static final String TAG_ALL = "0";// 全部订单
    private static final String TAG_UNPAY = "1";// 未付款
    private static final String TAG_HANDING = "3";// 处理中
    private static final String TAG_COMPLETE = "4";// 已完成
    private static final String TAG_CANCEL = "5";// 已取消
    private static final String TAG_REFUNDING = "7";// 退款中

    private TextView tvContent;
    private String param;
    private PullToRefreshListView mListView;
    private TextView tv_nodata;
    private TabLayout tabClass;
    private SystemBuyerOrderListAdapter mAdapter;
    private LayoutInflater mInflater;
    /**
     * Zero-based page number; reFreshData resets it to 0 and each pull-up raises it by one.
     */
    private int pageIndex = 0;
    /**
     * Kept as a string because it goes straight into the string-to-string request map.
     */
    private String pageSize = "10";
    ArrayList<SystemBuyerOrder> mlist = new ArrayList<>();
    /**
     * Changed only by onTabSelected, which copies the selected tab's tag here.
     */
    private String order_status = TAG_ALL;// 默认查全部订单
    private Context mContext;
    /**
     * Set by the adapter's call callback and read later by call(), which may run only after a
     * permission prompt returns.
     */
    public String mTelephone;
    private TextView tv_loading;
    private OrderStateReceiver orderStateReceiver;
    /**
     * True makes showData replace the adapter's data and false makes it append; initDatas does not
     * touch it, so each caller sets it before loading.
     */
    private boolean isRefresh;

    public static SystemBuyerOrderFragment newInstance(String param) {
        SystemBuyerOrderFragment fragment = new SystemBuyerOrderFragment();
        return fragment;
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_order_buyer;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean isFirstLoad) {

    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mInflater = LayoutInflater.from(getActivity());
        mContext = getActivity();
        // The widgets and adapter must exist before initData runs, since it selects a tab and the
        // load callbacks use mListView and mAdapter.
        initUI();
        initEvent();
    }

    private void initEvent() {
        initOrderChangeBroadcastReceiver();
    }

    // 刷新订单状态广播
    private void initOrderChangeBroadcastReceiver() {
        // The receiver is created once and kept in a field so onDestroy can unregister the same
        // instance.
        if (orderStateReceiver == null) {
            orderStateReceiver = new OrderStateReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("OREDER_REFRESH");
        // Registered on the host activity, so it stays active until onDestroy; the action string
        // must match the spelling used by whoever sends the refresh broadcast.
        getActivity().registerReceiver(orderStateReceiver, intentFilter);// 注册广播
    }

    @Override
    protected void initData() {
        // Forces the first tab, the all-orders filter, before the first load.
        tabClass.getTabAt(0).select();
        initDatas();
    }

    protected void initDatas() {
        // The progress dialog shown here is closed in both onResponse and onError.
        DialogHelper.showDefaulteMessageProgressDialog(getActivity());
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", pageSize);
        params.put("order_status", order_status);
        params.put("type", "1");
        HttpUtils.get().url(coreManager.getConfig().GETSYSTEMORDERS)
                .params(params)
                .build()
                .execute(new BaseCallback<SystemBuyerOrderBean>(SystemBuyerOrderBean.class) {
                    @Override
                    public void onResponse(ObjectResult<SystemBuyerOrderBean> result) {
                        DialogHelper.dismissProgressDialog();
                        // Ends the pull animation whether the load came from a pull-down, a
                        // pull-up or a tab switch.
                        mListView.onRefreshComplete();
                        // A result code of 1 counts as success; any other code shows the server's
                        // message instead.
                        if (result.getResultCode() == 1) {
                            showData(result);
                        } else {
                            ToastUtil.showToast(mContext, result.getResultMsg());
                            // the failed page is asked for again on the next pull-up
                            if (pageIndex > 0) {
                                pageIndex--;
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        mListView.onRefreshComplete();
                        ToastUtil.showToast(mContext, e.getMessage());
                        if (pageIndex > 0) {
                            pageIndex--;
                        }
                    }
                });
    }

    private void initUI() {
        findView();
        initContent();
        // The list stays hidden until showData finds at least one order.
        mListView.setVisibility(View.GONE);
    }

    private void findView() {
        mListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);
        tabClass = (TabLayout) findViewById(R.id.tab_class);
    }

    private void initContent() {
        initTab();
        mAdapter = new SystemBuyerOrderListAdapter(getActivity(), mlist);
        mListView.setAdapter(mAdapter);
        // 实现与卖家联系
        mAdapter.setOnCalllistner(new SystemBuyerOrderListAdapter.OnCalllistner() {
            @Override
            public void onCall(String mTelephone) {
                // Stored in the field rather than passed on, because the permission path reaches
                // call() through a later callback.
                SystemBuyerOrderFragment.this.mTelephone = mTelephone;
                callOperation();
            }
        });
        mAdapter.setOnSendSmslistner(new SystemBuyerOrderListAdapter.OnSendSmslistner() {
            @Override
            public void onSendSms(SystemBuyerOrder order) {
                sendSmsTo(order);
            }
        });
        // 查看订单详情
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list's row id is used as the index into the adapter's data, so this relies
                // on the adapter's ids matching positions in getData().
                toOrderDetial((int) id);
            }
        });

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reFreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pages start at 0, so with pageSize 10, pageIndex 2 asks for the third page. The
                // index is raised before the request is sent, and lowered again if it fails.
                pageIndex++;
                // Appending mode, so the new page is added after the rows already shown.
                isRefresh = false;
                initDatas();
            }
        });
    }

    private void initTab() {
        TabLayout.Tab tab1 = tabClass.newTab();
        tab1.setText("全部");
        tab1.setTag(TAG_ALL);
        tabClass.addTab(tab1);
        TabLayout.Tab tab2 = tabClass.newTab();
        tab2.setText("未付款");
        tab2.setTag(TAG_UNPAY);
        tabClass.addTab(tab2);
        TabLayout.Tab tab3 = tabClass.newTab();
        tab3.setText("处理中");
        tab3.setTag(TAG_HANDING);
        tabClass.addTab(tab3);
        TabLayout.Tab tab4 = tabClass.newTab();
        tab4.setText("已完成");
        tab4.setTag(TAG_COMPLETE);
        tabClass.addTab(tab4);
        TabLayout.Tab tab5 = tabClass.newTab();
        tab5.setText("已取消");
        tab5.setTag(TAG_CANCEL);
        tabClass.addTab(tab5);
        TabLayout.Tab tab6 = tabClass.newTab();
        tab6.setText("退款中");
        tab6.setTag(TAG_REFUNDING);
        tabClass.addTab(tab6);
        tabClass.setOnTabSelectedListener(this);
        tabClass.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        order_status = tab.getTag().toString();
        // Old rows are cleared at once so orders of the previous status are not shown while the
        // new page loads.
        if (mAdapter != null)
            mAdapter.clearData();
        reFreshData();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * 下拉刷新
     */
    private void reFreshData() {
        // For example, after two pull-ups pageIndex is 2; a pull-down, tab change or broadcast
        // puts it back to 0 and makes the reply replace rather than append.
        pageIndex = 0;
        isRefresh = true;
        initDatas();
    }

    private void toOrderDetial(int position) {
        SystemBuyerOrder order = (SystemBuyerOrder) mAdapter.getData().get(position);
        Intent intent = new Intent(getContext(), CustomWebViewActivity.class);
        intent.putExtra("url", order.getDetailUrl());
        // The detail page opens in the in-app web view with the order's detail URL and an extra of
        // "0".
        intent.putExtra("extra", "0");
        startActivity(intent);
    }

    private void sendSmsTo(SystemBuyerOrder order) {
        String sellerId = "" + order.getSellerUserId();
        // The seller is looked up among the current user's friends by user id; the id is made a
        // string to match the form the lookup takes.
        Friend friend = FriendDao.getInstance().getFriend(coreManager.getSelf().getUserId(), sellerId);
        if (friend == null) {
            String nickname = order.getSellerName();
            String ownerId = coreManager.getSelf().getUserId();
            // A seller who is not yet a friend gets a new friend record named after the seller, so
            // the chat screen is handed a Friend here even on the first contact.
            friend = FriendDao.getInstance().createNewFriend(ownerId, sellerId, nickname);
        }
        Intent intent = new Intent(getContext(), ChatActivity.class);
        intent.putExtra("friend", friend);
        startActivity(intent);
    }

    private void callOperation() {
        // With the permission already held the number is dialled now; otherwise the request below
        // comes back through onRequestPermissionsResult and then onPermissionsGranted.
        if (PermissionUtil.checkSelfPermissions(getActivity(), Manifest.permission.CALL_PHONE)) {
            try {
                call();
            } catch (Exception e) {
                final String tip = getString(R.string.tip_call_failed);
                ToastUtil.showToast(getActivity(), tip);
                Reporter.post(tip, e);
            }
        } else {
            // Request code 1 goes with the request and is handed to the grant and deny callbacks.
            PermissionUtil.requestPermissions(getActivity(), 1, Manifest.permission.CALL_PHONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the raw result to PermissionUtil, which calls onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms, boolean isAllGranted) {
        // Dials only when every requested permission was granted; a partial grant does nothing.
        if (isAllGranted) {
            try {
                call();
            } catch (Exception e) {
                final String tip = getString(R.string.tip_call_failed);
                ToastUtil.showToast(getActivity(), tip);
                Reporter.post(tip, e);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms, boolean isAllDenied) {
    }

    private void call() {
        if (mTelephone == null) {
            return;
        }
        // ACTION_DIAL opens the dialer with the number filled in rather than placing the call; a
        // stored number of 12345 becomes the URI tel:12345.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + mTelephone);
        intent.setData(data);
        startActivity(intent);
    }

    private void showData(ObjectResult<SystemBuyerOrderBean> result) {
        List<SystemBuyerOrder> list = result.getData().getList();
        // Pull-down, tab changes and broadcasts replace the rows; a pull-up appends the new page
        // after the existing ones.
        if (isRefresh) {
            mAdapter.setData((ArrayList<SystemBuyerOrder>) list);
        } else {
            mAdapter.addData((ArrayList<SystemBuyerOrder>) list);
        }
        // The empty view is chosen from the adapter's total after the merge, so an empty later
        // page keeps the rows already shown visible.
        if (mAdapter.getData().size() <= 0) {
            mListView.setVisibility(View.GONE);
            tv_nodata.setVisibility(View.VISIBLE);
        } else {
            tv_nodata.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
    }

    private class OrderStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A matching broadcast reloads from page 0 with the current status filter kept.
            if (intent.getAction().equals("OREDER_REFRESH")) {
                reFreshData();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made while the view was set up.
        getActivity().unregisterReceiver(orderStateReceiver);// 取消广播
    }
}
