/*
 * Tests the home tab of MainActivity against the shared test server: title bar, order counts,
 * service grid, goods list, banner, device tiles and the device rows in DeviceDao. Server answers
 * are shaped by editing server.data() before starting. Timing is controlled by swapping HttpUtils'
 * static OkHttpClient for one whose interceptor delays or fails chosen paths, and the @After
 * method puts the saved client back. Helpers read the screen by walking the views under the
 * service grid and by taking the next started activity from the activity shadow.
 */
package com.jalrorix.weichat.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.gaozhiinewcam.bean.DeviceInfo;
import com.jalrorix.weichat.AppTestBase;
import com.jalrorix.weichat.R;
import com.jalrorix.weichat.adapter.HomeNavigationModel;
import com.jalrorix.weichat.bean.station.HomeSiteInfoBean;
import com.jalrorix.weichat.bean.device.Device;
import com.jalrorix.weichat.bean.station.SiteBycodeBean;
import com.jalrorix.weichat.db.dao.DeviceDao;
import com.jalrorix.weichat.sp.CommonSp;
import com.jalrorix.weichat.ui.MainActivity;
import com.jalrorix.weichat.util.PreferenceUtils;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;

import com.sytalia.DeviceListChangeEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest extends AppTestBase {

    private MainActivity main;
    private View root;
    /**
     * The client HttpUtils held before a test replaced it; null when no swap happened, in which
     * case restoreClient does nothing.
     */
    private OkHttpClient real;

    /**
     * Sets the private static sClient by reflection and returns the previous value, so the same
     * call can later restore it.
     */
    private static OkHttpClient client(OkHttpClient c) throws Exception {
        Field f = HttpUtils.class.getDeclaredField("sClient");
        f.setAccessible(true);
        OkHttpClient old = (OkHttpClient) f.get(null);
        f.set(null, c);
        return old;
    }

    /** This call's answer waits for the gate. */
    private CountDownLatch hold(String path) throws Exception {
        // Requests whose encoded path ends with the given suffix block on the gate for up to ten
        // seconds, then proceed; all others pass straight through. The timeout means a missed
        // countDown delays the test rather than hanging it.
        CountDownLatch gate = new CountDownLatch(1);
        real = client(HttpUtils.getClient().newBuilder().addInterceptor(chain -> {
            if (chain.request().url().encodedPath().endsWith(path)) {
                try {
                    gate.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // An interceptor may only throw IOException, so an interrupt is wrapped and
                    // the call fails like a network error.
                    throw new IOException(e);
                }
            }
            return chain.proceed(chain.request());
        }).build());
        return gate;
    }

    @After
    public void restoreClient() throws Exception {
        if (real != null) {
            client(real);
        }
    }

    private void start() {
        main = startMain();
    }

    /**
     * A TreeSet gives sorted, duplicate-free serials, so comparisons with a fixed list do not
     * depend on DAO order.
     */
    private static Set<String> serials() {
        Set<String> serials = new TreeSet<>();
        for (Device device : DeviceDao.getInstance().getAllDevices("100002")) {
            serials.add(device.getDeviceSerial());
        }
        return serials;
    }

    /**
     * Reuses an activity already started, so a test can start it with custom timing first. It then
     * waits until the title shows the expected site and the grid holds at least one service.
     */
    private void startHome(String site) {
        if (main == null) {
            start();
        }
        root = main.getWindow().getDecorView();
        waitUntil("home data", () -> site.equals(text(root, R.id.tv_title_left)) && services().size() > 0);
    }

    private List<String> services() {
        List<String> names = new ArrayList<>();
        collect(root.findViewById(R.id.vp_grid_view1), names);
        return names;
    }

    /**
     * Collects tv_title texts in layout order, without descending into a view whose id matched.
     */
    private void collect(View v, List<String> names) {
        if (v.getId() == R.id.tv_title) {
            names.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), names);
            }
        }
    }

    /** The simple name of the started activity. */
    private static String cls(Intent intent) {
        // The greedy regex strips everything up to the last dot, so "a.b.HomeSearchActivity" gives
        // "HomeSearchActivity"; a null intent gives null.
        return intent == null ? null : intent.getComponent().getClassName().replaceFirst(".*\\.", "");
    }

    private String next() {
        return cls(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Finds the first view under the grid whose text contains the name, then clicks its parent.
     */
    private Intent tapService(String name) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewById(R.id.vp_grid_view1).findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void homeShowsTheServersHomeDataAndGoodsEvenWithALateStoreInfo() throws Exception {
        CountDownLatch storeInfo = hold("store/getStoreInfo");
        start();
        settle(1000); // showMyServices reads the store info: the home data waits for it
        // Releasing the gate lets the held store info answer; the owner's list then starts with
        // 小凤优享.
        storeInfo.countDown();
        startHome("清水镇服务站");
        assertEquals("搜索服务、商品", text(root, R.id.tv_title_center));
        assertEquals("8", text(root, R.id.tv_order_totalnum));
        assertEquals("3", text(root, R.id.tv_order_finishnum));
        assertEquals("130.50", text(root, R.id.tv_order_paiednum));
        assertEquals("[小凤优享, 公共服务, 社区团购, 小凤便利店, 家政服务, 农技咨询, 更多]", services().toString());
        assertEquals("H001", new CommonSp(context, "CURRENTCODE").getValue("100001", ""));
        assertEquals("site01", PreferenceUtils.getString(context, "currentSiteId", ""));
        // Unlike the X999 case below, no alert dialog is shown here.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        ListView list = ((PullToRefreshListView) root.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // Positions 1 and 2 are the two shops' sections; position 0 is not a goods section.
        waitUntil("both goods sections", () -> list.getAdapter().getCount() == 3);
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("小凤优享", text(first, R.id.itemname_tv));
        assertEquals("心心特产", text(list.getAdapter().getView(2, null, list), R.id.itemname_tv));
        // goods taps send a WeChat mini-program request; no WeChat here, nothing may break
        first.findViewById(R.id.number1_rl).performClick();
        first.findViewById(R.id.itemmore_tv).performClick();
    }

    /**
     * Waits for the goods adapter to reach three rows before returning the list.
     */
    private ListView goods() {
        ListView list = ((PullToRefreshListView) root.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        waitUntil("both goods sections", () -> list.getAdapter().getCount() == 3);
        return list;
    }

    @Test
    public void aRecycledGoodsRowShowsOnlyItsOwnGoods() {
        startHome("清水镇服务站");
        // The second shop's row, later reused as convertView to catch values left over from the
        // earlier bind.
        View row = goods().getAdapter().getView(2, null, goods());
        assertEquals("¥88.00", text(row, R.id.price_tv));
        // the next start: 小凤优享 has no goods, 心心特产 one goods without a price
        JSONObject specialty = server.data().getJSONObject("goods").getJSONObject("specialty.example");
        // fluentPut and fluentAdd edit the server data in place, so the change applies to requests
        // made after the next start.
        JSONObject one = specialty.getJSONArray("list").getJSONObject(0).fluentPut("priceList", new JSONArray());
        specialty.put("list", new JSONArray().fluentAdd(one));
        server.data().getJSONObject("goods").getJSONObject("shopping.example").put("list", new JSONArray());
        // A second MainActivity is started, so root must be re-read from its window.
        start();
        root = main.getWindow().getDecorView();
        ListView list = goods();
        // Rebinding the old row checks that empty prices and names overwrite the earlier values,
        // and that an empty section gets no click listener.
        row = list.getAdapter().getView(2, row, list);
        assertEquals("湘西腊肉 1kg", text(row, R.id.rightname02_tv));
        assertEquals("", text(row, R.id.price_tv) + text(row, R.id.rightprice01_tv) + text(row, R.id.rightprice02_tv));
        row = list.getAdapter().getView(1, row, list);
        assertEquals("小凤优享", text(row, R.id.itemname_tv));
        assertEquals("", text(row, R.id.left01_tv) + text(row, R.id.rightname01_tv) + text(row, R.id.rightname02_tv));
        assertFalse(row.findViewById(R.id.number1_rl).hasOnClickListeners());
    }

    @Test
    public void homeShowsWithoutStoreInfoDevicesBlockOrSelectionServices() throws Exception {
        server.data().getJSONObject("home").fluentRemove("vNetworking").fluentRemove("selectionServices");
        // Every store-info request fails with an IOException.
        real = client(HttpUtils.getClient().newBuilder().addInterceptor(chain -> {
            if (chain.request().url().encodedPath().endsWith("store/getStoreInfo")) {
                throw new IOException("no network");
            }
            return chain.proceed(chain.request());
        }).build());
        startHome("清水镇服务站");
        // the store info is not known: the services of a user who is not an owner
        assertEquals("[公共服务, 社区团购, 小凤便利店, 家政服务, 农技咨询, 心心康养, 更多]", services().toString());
        // Here 更多 passes six services in its MORE extra.
        assertEquals(6, tapService("更多").getParcelableArrayListExtra("MORE").size());
    }

    @Test
    public void otherSiteDialogTitleBarPopupBannerAndReloads() {
        // X999 differs from the site the server answers with; a dialog appears, and the stored
        // code is already S001 before the tap.
        new CommonSp(context, "CURRENTCODE").setValue("100001", "X999");
        startHome("岳麓服务站");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("S001", new CommonSp(context, "CURRENTCODE").getValue("100001", ""));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(!dialog.isShowing());

        root.findViewById(R.id.rl_search).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals("HomeSearchActivity", cls(search));
        assertEquals("搜索服务、商品", search.getStringExtra("searchkey"));
        assertEquals("S001", search.getStringExtra("code"));
        root.findViewById(R.id.tv_title_left).performClick();
        assertEquals("AreaSelectActivity", next());
        root.findViewById(R.id.iv_title_right).performClick();
        // The right title icon opens a popup window; its add_friends entry starts user search.
        shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.add_friends).performClick();
        assertEquals("UserSearchActivity", next());
        // The banner's first child holds the pages: page 0 opens an image screen, page 1 a video
        // screen.
        ViewGroup pager = (ViewGroup) ((ViewGroup) root.findViewById(R.id.banner)).getChildAt(0);
        pager.getChildAt(0).performClick();
        Intent image = shadowOf(main).getNextStartedActivity();
        assertEquals("PlayImageDetialActivity", cls(image));
        assertTrue(image.getSerializableExtra("extra") instanceof HomeSiteInfoBean.BannerBean);
        pager.getChildAt(1).performClick();
        assertEquals("MediaPlayerActivity", next());

        SiteBycodeBean site = new SiteBycodeBean();
        site.setCode("H001");
        site.setName("清水");
        // The posted name shows at once; a reload then replaces it with the server's site name,
        // and the latest dialog stays the same one, so none was added.
        EventBus.getDefault().post(site);
        assertEquals("清水", text(root, R.id.tv_title_left));
        waitUntil("reload", () -> "清水镇服务站".equals(text(root, R.id.tv_title_left)));
        assertEquals("8", text(root, R.id.tv_order_totalnum));
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        // Renaming the site on the server makes the pull-down reload visible in the title.
        server.data().getJSONArray("sites").getJSONObject(0).put("name", "清水镇新站");
        PullToRefreshListView list = (PullToRefreshListView) root.findViewById(R.id.pull_refresh_list);
        list.pullDown();
        waitUntil("pull-down reload", () -> "清水镇新站".equals(text(root, R.id.tv_title_left)));
        list.pullUp();
        waitUntil("next recommends page", () -> !list.isRefreshing());
        // a sign-in the server no longer knows: the next page is a failure without data
        server.data().getJSONArray("users").getJSONObject(0).put("accessToken", "token-old");
        list.pullUp();
        waitUntil("failed page", () -> !list.isRefreshing());
    }

    @Test
    public void deviceTilesFollowTheListAndTheTableFollowsIt() throws Exception {
        signIn("100002");
        // Status 2 on this device appears on its tile as 密码错误, and tapping the tile toasts 登录密码错误.
        server.data().getJSONArray("devices").getJSONObject(3).put("status", 2);
        MainActivity.deviceList.clear();
        CountDownLatch list = hold("device/list");
        startHome("望城服务站");
        // the first device pass, 100 ms after the home data, comes before the device list
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.countDown();
        // not a store owner: 小凤优享 leaves the front, 心心康养 is appended before 更多
        assertEquals("[公共服务, 社区团购, 小凤便利店, 家政服务, 农技咨询, 心心康养, 更多]", services().toString());
        GridView grid = (GridView) root.findViewById(R.id.device_gd);
        waitUntil("device tiles", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        View tile = grid.getAdapter().getView(0, null, grid);
        assertEquals("李四的摄像头", text(tile, R.id.vidio_state));
        assertEquals("密码错误", text(tile, R.id.statesname_tv));
        // DeviceDao for user 100002 ends up holding exactly this one serial.
        waitUntil("device row", () -> serials().equals(Collections.singleton("INEW-000004-PQRST")));

        grid.performItemClick(tile, 0, 0);
        assertEquals("登录密码错误", ShadowToast.getTextOfLatestToast());
        // With CAMERA granted, tile 1 opens the scanner; the subscription record shows the device
        // was subscribed on the server.
        shadowOf(main.getApplication()).grantPermissions("android.permission.CAMERA");
        grid.performItemClick(null, 1, 1);
        assertEquals("ScannerActivity", next());
        assertEquals("INEW-000004-PQRST", server.records("subscriptions").get(0).getString("deviceId"));

        // the server's list now has three others: the first two show, the old row goes at once
        MainActivity.deviceList.clear();
        // Ids are built from status+2: statuses 3, -1 and 4 give INEW-000005, INEW-000001 and
        // INEW-000006.
        for (int status : new int[]{3, -1, 4}) {
            DeviceInfo info = new DeviceInfo();
            info.setDeviceId("INEW-00000" + (status + 2));
            info.setStatus(status);
            MainActivity.deviceList.add(info);
        }
        // The event clears the stored rows at once, and the third tile becomes the add tile.
        EventBus.getDefault().post(new DeviceListChangeEvent());
        assertEquals("[]", serials().toString());
        assertEquals("添加摄像头", text(grid.getAdapter().getView(2, null, grid), R.id.vidio_state));
        settle(1100);
        grid.performItemClick(null, 0, 0);
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals("DeviceInfoPlayActivity", cls(play));
        assertEquals(0, play.getIntExtra("position", -1));
        settle(1100);
        grid.performItemClick(null, 1, 1);
        // The second tile, from status -1, answers with a connecting toast and starts no screen.
        assertEquals("设备连接中。。。。", ShadowToast.getTextOfLatestToast());
        // All three new serials are stored and subscribed, even though only two appear as tiles.
        waitUntil("new rows", () -> serials().toString().equals("[INEW-000001, INEW-000005, INEW-000006]")
                && server.records("subscriptions").size() == 3);
    }

    @Test
    public void newDevicesAreStoredEvenIfTheAppClosesFirst() {
        signIn("100002");
        MainActivity.deviceList.clear();
        startHome("望城服务站");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the device pass
        GridView grid = (GridView) root.findViewById(R.id.device_gd);
        waitUntil("device tiles", () -> grid.getAdapter() != null);
        // Destroying the activity right after the tiles appear checks that storing the devices
        // does not depend on the activity staying alive.
        lastMain().pause().stop().destroy();
        waitUntil("device row", () -> serials().equals(Collections.singleton("INEW-000004-PQRST")));
    }

    @Test
    public void serviceTapsOpenTheirScreensAndRecordTheService() {
        startHome("清水镇服务站");
        // 家政服务 opens a web screen whose URL ends with its service id, and the tap is recorded on
        // the server.
        Intent web = tapService("家政服务");
        assertEquals("CustomWebViewActivity", cls(web));
        assertTrue(web.getStringExtra("url").endsWith("h5/service.html?id=svc05"));
        waitUntil("record", () -> server.records("saveRecords").size() == 1);
        assertEquals("svc05", server.records("saveRecords").get(0).getString("serviceTypeId"));

        assertEquals("DuoWangHeYiWebViewActivity", cls(tapService("公共服务")));
        // 农技咨询 starts nothing and shows a toast, yet still counts, giving three records after
        // three taps.
        assertEquals(null, cls(tapService("农技咨询")));
        assertEquals("正在建设中，请耐心等待", ShadowToast.getTextOfLatestToast());
        waitUntil("records", () -> server.records("saveRecords").size() == 3);
        assertEquals("GroupBuyingMainActivity", cls(tapService("社区团购")));
        assertEquals(null, cls(tapService("小凤便利店")));

        Intent more = tapService("更多");
        assertEquals("MoreServiceActivity", cls(more));
        List<HomeNavigationModel> all = more.getParcelableArrayListExtra("MORE");
        // Here MORE holds all nine services, starting with 小凤优享, unlike the six in the case
        // without store info.
        assertEquals(9, all.size());
        assertEquals("小凤优享", all.get(0).getTypeName());
        assertEquals("清水镇服务站", more.getStringExtra("serviceStaionNme"));
    }
}
