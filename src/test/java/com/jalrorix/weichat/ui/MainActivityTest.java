package com.jalrorix.weichat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.jalrorix.weichat.AppTestBase;
import com.jalrorix.weichat.R;
import com.jalrorix.weichat.bean.Friend;
import com.jalrorix.weichat.db.dao.FriendDao;
import com.jalrorix.weichat.fragment.FindFragment;
import com.jalrorix.weichat.fragment.HomeFragmentThird;
import com.jalrorix.weichat.fragment.MeFragment;
import com.jalrorix.weichat.fragment.StationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

    private static Fragment shown(MainActivity main) {
        Fragment visible = null;
        for (String tag : new String[]{"home", "find", "station", "me"}) {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
            if (f != null && f.isVisible()) {
                assertNull(visible);
                visible = f;
            }
        }
        return visible;
    }

    private void broadcast(String action, int operation, int count) {
        context.sendBroadcast(new Intent(action).putExtra("operation", operation).putExtra("count", count));
        settle(50);
    }

    @Test
    public void startShowsHomeFillsDevicesAndEachTabShowsItsFragment() {
        MainActivity main = startMain();
        Fragment home = shown(main);
        assertTrue(home instanceof HomeFragmentThird);
        waitUntil("device list", () -> MainActivity.deviceList.size() == 3);
        assertEquals("客厅摄像头", MainActivity.deviceList.get(0).getDeviceName());
        assertEquals(MainActivity.deviceList.get(2), MainActivity.deviceMap.get("INEW-000003-KLMNO"));
        assertEquals(3, MainActivity.deviceMap.size());

        Object[][] tabs = {{R.id.tab_find, FindFragment.class}, {R.id.tab_station, StationFragment.class},
                {R.id.tab_me, MeFragment.class}, {R.id.tab_home, HomeFragmentThird.class}};
        for (Object[] tab : tabs) {
            main.findViewById((Integer) tab[0]).performClick();
            settle(50);
            assertEquals(tab[1], shown(main).getClass());
            assertTrue(main.findViewById((Integer) tab[0]).isSelected());
        }
        assertSame(home, shown(main));
    }

    @Test
    public void unreadBroadcastsReachMeBadges() {
        MainActivity main = startMain();
        String update = "com.jalrorix.weichat.intent.action.msg_num_update";
        // counted before the me page exists, shown when it opens
        broadcast(update, 0, 2);
        main.findViewById(R.id.tab_me).performClick();
        settle(50);
        View me = main.getSupportFragmentManager().findFragmentByTag("me").getView();
        int msg = R.id.massege_num_tv;
        assertEquals("2", badge(me, msg));
        broadcast(update, 0, 3);
        assertEquals("5", badge(me, msg));
        broadcast(update, 1, 9);
        assertEquals("", badge(me, msg));
        broadcast(update, 0, 1);
        assertEquals("1", badge(me, msg));
        broadcast("com.jalrorix.weichat.action.msg_num_reset", 0, 0);
        assertEquals("", badge(me, msg));

        Friend newFriends = FriendDao.getInstance().getFriend("100001", "10001");
        newFriends.setUnReadNum(4);
        FriendDao.getInstance().createFriend(newFriends);
        assertEquals("", badge(me, R.id.new_num_tv));
        broadcast("com.jalrorix.weichat.intent.action.msg_num_update_new_friend", 0, 0);
        assertEquals("4", badge(me, R.id.new_num_tv));
    }

    private static String badge(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE ? text(root, id) : "";
    }
}
