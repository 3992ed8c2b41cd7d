/*
 * Robolectric tests for the buyer order list inside the order screen, run against the test
 * server's orders. The tests cover opening it from the "me" tab, paging on pull-up, reloading on a
 * broadcast, filtering by status tabs, and the call, chat and detail actions of a row. They also
 * cover a rejected token and a stopped server. The activity field must be set, by open() or an
 * explicit build, before any helper is used. waitRows lays the list out, so row and click can
 * reach row views by child index.
 */
package com.jalrorix.weichat.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrorix.weichat.AppTestBase;
import com.jalrorix.weichat.R;
import com.jalrorix.weichat.bean.Friend;
import com.jalrorix.weichat.bean.order.SystemBuyerOrderBean;
import com.jalrorix.weichat.db.dao.FriendDao;
import com.jalrorix.weichat.ui.MainActivity;
import com.jalrorix.weichat.ui.me.MyOrderActivity;
import com.jalrorix.weichat.ui.message.ChatActivity;
import com.jalrorix.weichat.ui.base.CoreManager;
import com.jalrorix.weichat.ui.tool.CustomWebViewActivity;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SystemBuyerOrderFragmentTest extends AppTestBase {

    private Activity activity;

    private void open() {
        // Builds the order screen with no intent extras, for whichever user is signed in.
        activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
    }

    private PullToRefreshListView pull() {
        return (PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list);
    }

    private ListView list() {
        return pull().getRefreshableView();
    }

    /** Waits for the answer, then lays the rows out. */
    private void waitRows(int count) {
        // Also waits until the progress dialog is gone, so the answer has been fully handled
        // before rows are read.
        waitUntil(count + " rows", () -> list().getAdapter().getCount() == count && !ShadowDialog.getLatestDialog().isShowing());
        // Without measure and layout the ListView has no children and getChildAt returns null;
        // 4000 pixels is tall enough for row 13, which is used below.
        list().measure(View.MeasureSpec.EXACTLY | 1080, View.MeasureSpec.EXACTLY | 4000);
        list().layout(0, 0, 1080, 4000);
    }

    private String row(int i, int id) {
        // A child index equals the adapter position here only because the list is never scrolled.
        return text(list().getChildAt(i), id);
    }

    private void click(int row, int id) {
        list().getChildAt(row).findViewById(id).performClick();
    }

    private void tab(String title) {
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_class);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Selects every tab with this title; an unknown title selects nothing.
            if (title.equals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
            }
        }
    }

    @Test
    public void meEntryOpensOrdersPullUpAppendsAndRefreshReloadsFirstPage() {
        MainActivity main = startMain();
        main.findViewById(R.id.tab_me).performClick();
        settle(50);
        // With the permissions held, the order entry starts its screen at once instead of asking
        // first.
        shadowOf((Application) context).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CALL_PHONE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        main.findViewById(R.id.my_order).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(MyOrderActivity.class.getName(), started.getComponent().getClassName());

        activity = Robolectric.buildActivity(MyOrderActivity.class, started).setup().get();
        waitRows(10);
        assertEquals(View.VISIBLE, pull().getVisibility());
        assertEquals("王五", row(0, R.id.tv_seller_name));
        assertEquals("腊肉 2斤", row(0, R.id.tv_goods_name));
        assertEquals("￥88.00", row(0, R.id.tv_price));
        assertEquals("退款中", row(0, R.id.tv_order_status));

        // The failed pull adds nothing; once the list is restored, the next pull appends the last
        // 4 orders, for 14 in total.
        Object orders = server.data().put("orders", 0); // the server fails: the page is asked for again
        pull().pullUp();
        waitUntil("failed page", () -> !pull().isRefreshing());
        server.data().put("orders", orders);
        pull().pullUp();
        waitRows(14);
        assertEquals("家政保洁 2小时", row(13, R.id.tv_goods_name));

        // This broadcast makes the list reload from its first page, back to 10 rows.
        activity.sendBroadcast(new Intent("OREDER_REFRESH"));
        waitRows(10);
        assertEquals("腊肉 2斤", row(0, R.id.tv_goods_name));
    }

    @Test
    public void anOrderPageWithItsStatisticsSerializes() throws Exception {
        SystemBuyerOrderBean page = new SystemBuyerOrderBean();
        page.setStatistics(new SystemBuyerOrderBean.StatisticsBean());
        // writeObject throws NotSerializableException if any field reachable from the page cannot
        // be serialized; the test passes by not throwing.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(page);
    }

    @Test
    public void statusTabsFilterAndAnEmptyStatusShowsNoData() {
        // User 100002 has 2 orders: one completed, none in progress and one unpaid. An empty
        // status shows the no-data view and hides the list.
        signIn("100002");
        open();
        waitRows(2);
        tab("已完成");
        waitRows(1);
        assertEquals("已完成", row(0, R.id.tv_order_status));
        tab("处理中");
        waitRows(0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_nodata).getVisibility());
        assertEquals(View.GONE, pull().getVisibility());
        tab("未付款");
        waitRows(1);
        assertEquals("未付款", row(0, R.id.tv_order_status));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_nodata).getVisibility());
    }

    @Test
    public void callDialsTheSellerOnceCallPhoneIsGranted() {
        open();
        waitRows(10);
        click(0, R.id.tv_call_seller);
        // Clearing the queue means the null check below sees only what the denial started.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity).clearNextStartedActivities();
        String[] perms = {Manifest.permission.CALL_PHONE};
        // Request code 1. A denial dials nothing; a grant dials the seller of row 0 as a tel: URI.
        activity.onRequestPermissionsResult(1, perms, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.onRequestPermissionsResult(1, perms, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:8613800000003", dial.getDataString());

        // With CALL_PHONE already held, row 1 dials at once.
        shadowOf((Application) context).grantPermissions(Manifest.permission.CALL_PHONE);
        click(1, R.id.tv_call_seller);
        assertEquals("tel:8613800000004", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void chatWithANewSellerCreatesTheFriendAndRowTapOpensTheDetail() {
        open();
        waitRows(10);
        // Before the chat tap there is no contact for this seller; the tap creates one with the
        // seller's name and passes it to the chat as "friend".
        assertNull(FriendDao.getInstance().getFriend("100001", "100004"));
        click(1, R.id.tv_chat_seller);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        Friend friend = (Friend) chat.getSerializableExtra("friend");
        assertEquals("100004", friend.getUserId());
        assertEquals("赵六", FriendDao.getInstance().getFriend("100001", "100004").getNickName());

        // The expected URL is read from the server's order entry 10, the one the list shows at row
        // 3.
        list().performItemClick(list().getChildAt(3), 3, list().getItemIdAtPosition(3));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomWebViewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(server.data().getJSONArray("orders").getJSONObject(10).getString("detailUrl"), detail.getStringExtra("url"));
    }

    @Test
    public void unknownTokenToastsTheServerMessageAndAStoppedServerReachesOnError() {
        // Stores the current user with a token the server does not accept; the toast shows the
        // server's own message, the dialog closes and no rows are added.
        CoreManager.saveLoginUser(context, CoreManager.getSelf(context), "token-unknown");
        open();
        waitUntil("failure toast", () -> "登录过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, list().getAdapter().getCount());

        server.stop();
        // Evicting the pooled connections makes the next request open a new connection to the
        // stopped server and fail; the error toast names the host, and both the dialog and the
        // refresh state are cleared.
        HttpUtils.getClient().connectionPool().evictAll();
        pull().pullDown();
        waitUntil("error toast", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("127.0.0.1"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(pull().isRefreshing());
    }
}
