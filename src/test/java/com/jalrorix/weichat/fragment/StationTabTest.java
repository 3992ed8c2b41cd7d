/*
 * Robolectric tests for the station tab, which shows its own site in a header and three
 * pull-to-refresh lists of sites: by number, by distance, and by distance from the user's home
 * town. openStation must run first: it signs in, stores a location, starts the main screen and
 * sets main and station. The helpers find a list fragment among main's fragments and read the site
 * names from freshly built adapter rows. Server answers arrive later, so checks wait for the rows
 * or the toasts they expect, and fixed settle times are used only where nothing should change.
 */
package com.jalrorix.weichat.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrorix.weichat.AppTestBase;
import com.jalrorix.weichat.R;
import com.jalrorix.weichat.bean.station.HomeSiteBycodeBean;
import com.jalrorix.weichat.bean.station.SiteBycodeBean;
import com.jalrorix.weichat.fragment.station.HomeStationDistanceFragment;
import com.jalrorix.weichat.sp.LocationSp;
import com.jalrorix.weichat.ui.MainActivity;
import com.jalrorix.weichat.ui.station.EnvenCode;
import com.jalrorix.weichat.ui.station.StationUserServiceActivity;
import com.jalrorix.weichat.ui.station.StationUserServiceActivity_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StationTabTest extends AppTestBase {

    private MainActivity main;
    private StationFragment station;

    /** Signs the user in near 长沙, opens the station tab and waits for the first page of the number list. */
    private View openStation(String user) {
        signIn(user);
        // Distance ordering is measured from these stored coordinates, so the expected lists
        // depend on them.
        LocationSp.getInstance(context).setLongitude(112.94f);
        LocationSp.getInstance(context).setLatitude(28.23f);
        main = startMain();
        main.findViewById(R.id.tab_station).performClick();
        // The lambda stores the fragment in station once it is found, so station.getView() below
        // is not null.
        waitUntil("station tab", () -> (station = find(StationFragment.class)) != null);
        // A first page holds 10 rows; the paging checks build on this (20 after the second page,
        // 23 after a third page of 3).
        waitUntil("first number page", () -> rows(StationnumberFragment.class).size() == 10);
        return station.getView();
    }

    private <T extends Fragment> T find(Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Compares exact classes, not instanceof, so an instance of a subclass is never
            // returned for its parent type.
            if (f.getClass() == type) {
                return type.cast(f);
            }
        }
        return null;
    }

    private PullToRefreshListView list(Class<? extends Fragment> type) {
        Fragment f = find(type);
        // Null until the fragment has been added and its view created; rows() then returns an
        // empty list instead of failing.
        return f == null || f.getView() == null ? null : (PullToRefreshListView) f.getView().findViewById(R.id.pull_refresh_list);
    }

    /** The site names the rows show. */
    private List<String> rows(Class<? extends Fragment> type) {
        List<String> names = new ArrayList<>();
        PullToRefreshListView list = list(type);
        if (list != null) {
            ListView lv = list.getRefreshableView();
            ListAdapter adapter = lv.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                names.add(text(adapter.getView(i, null, lv), R.id.station_name_tv));
            }
        }
        return names;
    }

    private void waitRows(Class<? extends Fragment> type, String... first) {
        waitUntil(type.getSimpleName() + " rows " + Arrays.toString(first), () -> {
            List<String> names = rows(type);
            // A prefix match: a 10-row list starting A, B, C satisfies waitRows(type, "A", "B"). A
            // shorter list never matches.
            return names.size() >= first.length && names.subList(0, first.length).equals(Arrays.asList(first));
        });
    }

    private Intent tapRow(Class<? extends Fragment> type, int position) {
        ListView lv = list(type).getRefreshableView();
        lv.performItemClick(null, position, lv.getAdapter().getItemId(position));
        // The click starts its screen through main, so main's queue holds the intent; the result
        // is null if nothing was started.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void headerShowsOwnSiteAndTapOpensItsServicePage() {
        View root = openStation("100001");
        // The header is filled from the server's answer, so this waits for the name before
        // checking the other fields.
        waitUntil("header", () -> text(root, R.id.station_name_tv).equals("岳麓服务站"));
        assertEquals("岳麓服务站", text(root, R.id.location_tv));
        assertEquals("岳麓服务站", text(root, R.id.station_nametext_tv));
        assertEquals("活跃指数:2360", text(root, R.id.user_num_tv));

        root.findViewById(R.id.station_ll).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(StationUserServiceActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("S001", intent.getStringExtra("code"));
        HomeSiteBycodeBean.SiteBean site = (HomeSiteBycodeBean.SiteBean) intent.getSerializableExtra("SiteBycodeBean");
        assertEquals("100001", site.getAgenterId());
        assertEquals("岳麓服务站", site.getName());
    }

    @Test
    public void numberListPagesOnPullUpRestartsOnPullDownAndRowOpensItsSite() {
        openStation("100001");
        waitRows(StationnumberFragment.class, "岳麓服务站", "望城服务站", "星沙服务站");
        PullToRefreshListView list = list(StationnumberFragment.class);
        // put returns the old value, which is kept and restored. With 0 in place of the list, the
        // pull fails, and the next pull still brings the second page, whose first row is index 10.
        Object sites = server.data().put("sites", 0); // the server fails: the page is asked for again
        list.pullUp();
        waitUntil("failed page", () -> !list.isRefreshing());
        server.data().put("sites", sites);
        list.pullUp();
        waitUntil("second page", () -> rows(StationnumberFragment.class).size() == 20);
        assertEquals("宁乡服务站", rows(StationnumberFragment.class).get(10));
        list.pullUp();
        waitUntil("third page", () -> rows(StationnumberFragment.class).size() == 23);
        list.pullUp();
        // A fourth pull finds no more rows, shows the end toast and leaves 23.
        waitUntil("end toast", () -> "没有数据了!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(23, rows(StationnumberFragment.class).size());

        // Pulling down reloads only the first page, so the list drops back to 10.
        list.pullDown();
        waitUntil("restart", () -> rows(StationnumberFragment.class).size() == 10);
        assertEquals("岳麓服务站", rows(StationnumberFragment.class).get(0));

        // A list row opens a second service screen that differs from the header's, carrying the
        // row's site.
        Intent intent = tapRow(StationnumberFragment.class, 1);
        assertEquals(StationUserServiceActivity_2.class.getName(), intent.getComponent().getClassName());
        assertEquals("S002", ((SiteBycodeBean) intent.getSerializableExtra("SiteBycodeBean")).getCode());

        // an answer without a list (sign-in expired) adds nothing
        server.data().getJSONArray("users").getJSONObject(0).put("accessToken", "expired");
        // Clearing earlier toasts makes sure the end toast checked next comes from this pull, and
        // the list stays at 10.
        ShadowToast.reset();
        list.pullUp();
        waitUntil("no list", () -> "没有数据了!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, rows(StationnumberFragment.class).size());
    }

    @Test
    public void distanceAndHomeTabsListByDistanceAndPage() {
        View root = openStation("100001");
        root.findViewById(R.id.distance_tv).performClick();
        waitRows(StationDistanceFragment.class, "岳麓服务站", "开福服务站", "清水镇服务站");
        list(StationDistanceFragment.class).pullUp();
        waitUntil("second distance page", () -> rows(StationDistanceFragment.class).size() == 20);

        root.findViewById(R.id.home_tv).performClick();
        // The home list starts with a different site than the distance list, because it is ordered
        // from the home town.
        waitRows(HomeStationDistanceFragment.class, "清水镇服务站", "雷锋服务站", "岳麓服务站");
        assertEquals(10, rows(HomeStationDistanceFragment.class).size());
        assertEquals("雷锋服务站", ((SiteBycodeBean) tapRow(HomeStationDistanceFragment.class, 1).getSerializableExtra("SiteBycodeBean")).getName());

        // the kept number list is shown again as it was
        root.findViewById(R.id.number_tv).performClick();
        // Nothing should load here, so a fixed wait replaces a condition.
        settle(300);
        assertEquals(10, rows(StationnumberFragment.class).size());
    }

    @Test
    public void searchFillsTheSelectedTabAndClearingRestoresItsList() {
        View root = openStation("100001");
        // The distance search needs the home town's coordinates, so this waits until the fragment
        // has them.
        waitUntil("home town coordinates", () -> station.slatitude != null);
        EditText search = (EditText) root.findViewById(R.id.search_ev);
        search.setText("塘");
        // The search action filters the open number tab, which lists matches in number order; the
        // distance tab below lists the same two in the opposite order.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil("number matches", () -> rows(StationnumberFragment.class).equals(Arrays.asList("高塘岭服务站", "坪塘服务站")));

        // a tab opened while the box holds a name shows the matches, ordered for that tab
        root.findViewById(R.id.distance_tv).performClick();
        waitUntil("distance matches", () -> rows(StationDistanceFragment.class).equals(Arrays.asList("坪塘服务站", "高塘岭服务站")));
        // Waits until the fragment has collected its nearby pages, so the clearing below works on
        // a finished fragment.
        waitUntil("nearby pages collected", () -> find(StationDistanceFragment.class).resultList.size() == 10);
        // Emptying the box alone restores the tab's full first page, with no search action.
        search.setText("");
        waitRows(StationDistanceFragment.class, "岳麓服务站", "开福服务站");
        assertEquals(10, rows(StationDistanceFragment.class).size());

        root.findViewById(R.id.number_tv).performClick();
        waitRows(StationnumberFragment.class, "岳麓服务站", "望城服务站");
        assertEquals(10, rows(StationnumberFragment.class).size());

        // The name is typed before the home tab opens, so the tab shows matches as soon as it
        // opens.
        search.setText("塘");
        root.findViewById(R.id.home_tv).performClick();
        waitUntil("home matches", () -> rows(HomeStationDistanceFragment.class).equals(Arrays.asList("高塘岭服务站", "坪塘服务站")));
        waitUntil("home pages collected", () -> find(HomeStationDistanceFragment.class).resultList.size() == 10);
        search.setText("");
        waitRows(HomeStationDistanceFragment.class, "清水镇服务站", "雷锋服务站");
    }

    @Test
    public void unknownSiteLeavesHeaderEmptyAndHomeListWaitsForAGeocodableHomeTown() {
        // The second user gets a site code with no matching site and no home town.
        JSONObject user = server.data().getJSONArray("users").getJSONObject(1);
        user.put("serviceSiteCode", "S999");
        user.remove("hometown");
        View root = openStation("100002");
        root.findViewById(R.id.home_tv).performClick();
        settle(1000);
        assertEquals("", text(root, R.id.station_name_tv));
        root.findViewById(R.id.station_ll).performClick();
        // With no site found, the header stays empty and tapping it opens nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
        list(HomeStationDistanceFragment.class).pullDown();
        settle(500);
        assertEquals(0, rows(HomeStationDistanceFragment.class).size());

        // a home town the geocoder does not know loads nothing; a known one loads its list
        user.put("hometown", new JSONObject().fluentPut("city", "长沙市").fluentPut("address", "白沙镇"));
        // The event makes the tab read the user's home town again. A place the geocoder cannot
        // resolve loads nothing; a known one loads the full home list.
        EventBus.getDefault().post(new EnvenCode("S002"));
        settle(1000);
        assertEquals(0, rows(HomeStationDistanceFragment.class).size());
        user.put("hometown", new JSONObject().fluentPut("city", "长沙市").fluentPut("address", "清水镇"));
        EventBus.getDefault().post(new EnvenCode("S002"));
        waitRows(HomeStationDistanceFragment.class, "清水镇服务站", "雷锋服务站");
        assertEquals(10, rows(HomeStationDistanceFragment.class).size());
    }
}
