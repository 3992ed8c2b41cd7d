/*
 * Robolectric tests that drive the "me" tab of the main screen against stored database rows,
 * shared preferences and the test server's data, then follow its taps into the screens it starts.
 * Each test first calls openMe, which sets main, and only then reads that activity's queue of
 * started screens through started(). Screens reached from the tab are built by hand from the
 * captured intents, so their lists and clicks can be checked too. Tests change server data or the
 * signed-in user before calling openMe again, and each new page waits for the previous progress
 * dialog to close.
 */
package com.jalrorix.weichat.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gaozhiinewcam.bean.DeviceWarnUpdateEvent;
import com.jalrorix.weichat.AppTestBase;
import com.jalrorix.weichat.R;
import com.jalrorix.weichat.bean.DeviceWarn;
import com.jalrorix.weichat.bean.Friend;
import com.jalrorix.weichat.bean.event.NewFriendMessageClickEvent;
import com.jalrorix.weichat.db.dao.DeviceWarnDao;
import com.jalrorix.weichat.db.dao.FriendDao;
import com.jalrorix.weichat.db.dao.MyZanDao;
import com.jalrorix.weichat.sp.CommonSp;
import com.jalrorix.weichat.ui.MainActivity;
import com.jalrorix.weichat.ui.contacts.RoomActivity;
import com.jalrorix.weichat.ui.me.DiscoverActivity;
import com.jalrorix.weichat.ui.me.FriendActivity;
import com.jalrorix.weichat.ui.me.MyOrderActivity;
import com.jalrorix.weichat.ui.message.multi.RoomInfoActivity;
import com.jalrorix.weichat.ui.other.BasicInfoActivity;
import com.jalrorix.weichat.ui.tool.CustomWebViewActivity;
import com.sytalia.DeviceWarnctivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest extends AppTestBase {

    /**
     * The MainActivity from the latest openMe; started() drains its queue, so a second openMe
     * switches later checks to the new activity.
     */
    private MainActivity main;

    /** DialogHelper keeps its progress dialog in a static field: let it close before the next page or test. */
    @After
    public void siteAnswered() {
        // Passes at once when no dialog was ever shown (null), otherwise waits until the latest
        // one has been dismissed.
        waitUntil("the site answer", () -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Waits for dialogs, starts a new main screen and runs its queued work before the tab click,
     * so the click finds the tab ready; returns the view of the fragment the tab added under the
     * tag "me".
     */
    private View openMe() {
        siteAnswered();
        main = startMain();
        idle();
        main.findViewById(R.id.tab_me).performClick();
        return main.getSupportFragmentManager().findFragmentByTag("me").getView();
    }

    /** The next screen the app opened; the system's permission dialog does not count. */
    private Intent started() {
        // Intents come out in start order, and null means the queue is empty; any intent without a
        // component is dropped until one naming a class turns up.
        Intent intent = shadowOf(main).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(main).getNextStartedActivity();
        }
        return intent;
    }

    private static String shown(View root, int id) {
        View v = root.findViewById(id);
        // Encodes a view as one token: "-" for GONE or INVISIBLE, its text for a visible TextView,
        // "+" for any other visible view. A badge showing 3 gives "3", a hidden badge gives "-".
        return v.getVisibility() != View.VISIBLE ? "-" : v instanceof TextView ? text(root, id) : "+";
    }

    private void idle() {
        // Runs everything queued on the main looper, so broadcasts and EventBus posts are handled
        // before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Stores one device warning for the signed-in user 100001 at the given time; the badge counts
     * warnings newer than the "time" value kept in the "warnTime" preferences.
     */
    private static void warn(long time) {
        DeviceWarn w = new DeviceWarn();
        w.setUserId("100001");
        w.setId("DEV1");
        w.setTime(time);
        w.setType(1);
        w.setSubtype(1);
        DeviceWarnDao.getInstance().createDeviceWarn(w);
    }

    /**
     * Stores a contact owned by user 100001; roomFlag 1 marks a group, which shows up in the group
     * screen and not in the friend list.
     */
    private static void friend(String userId, String nickName, String remarkName, int roomFlag) {
        Friend f = new Friend();
        f.setOwnerId("100001");
        f.setUserId(userId);
        f.setNickName(nickName);
        f.setRemarkName(remarkName);
        f.setRoomFlag(roomFlag);
        FriendDao.getInstance().createFriend(f);
    }

    @Test
    public void profileAndBadgesFollowTheStoredRows() {
        // Rewrites the stored 10001 row with 3 unread, which is what the new-friends badge shows
        // below.
        Friend newFriend = FriendDao.getInstance().getFriend("100001", "10001");
        newFriend.setUnReadNum(3);
        FriendDao.getInstance().createFriend(newFriend);
        // Only two of the three likes have 100001 as the first id, and the discover badge expects
        // 2, so the third row is not counted.
        MyZanDao.getInstance().addZan("100001", "100002");
        MyZanDao.getInstance().addZan("100001", "100003");
        MyZanDao.getInstance().addZan("100002", "100001");
        // The warning at 2000 is later than the stored 1000, so the device-warning badge counts 1.
        warn(2000);
        new CommonSp(context, "warnTime").setValue("time", "1000");

        View me = openMe();
        assertEquals("张三", text(me, R.id.nick_name_tv));
        assertEquals("13800000001", text(me, R.id.account_tv));
        // Expected tokens, in order: new friends 3, discover 2, device warnings 1, messages
        // hidden.
        assertEquals("3 2 1 -", shown(me, R.id.new_num_tv) + " " + shown(me, R.id.discover_num_tv) + " "
                + shown(me, R.id.device_warn_num_tv) + " " + shown(me, R.id.massege_num_tv));

        // Operation 0 with count 5 sets the message badge to 5, and the click event hides the
        // new-friends badge; both take effect only after idle().
        context.sendBroadcast(new Intent("com.jalrorix.weichat.intent.action.msg_num_update")
                .putExtra("operation", 0).putExtra("count", 5));
        EventBus.getDefault().post(new NewFriendMessageClickEvent());
        idle();
        assertEquals("5", shown(me, R.id.massege_num_tv));
        assertEquals("-", shown(me, R.id.new_num_tv));

        // seeing the warnings clears the badge, a newer warning brings it back
        me.findViewById(R.id.my_device_warn).performClick();
        // Pausing main, running the warnings screen from its intent and resuming main mimics
        // leaving and coming back; the cleared badge shows that viewing the warnings moved the
        // stored time forward.
        lastMain().pause();
        Robolectric.buildActivity(DeviceWarnctivity.class, started()).setup();
        lastMain().resume();
        assertEquals("-", shown(me, R.id.device_warn_num_tv));
        // A warning at 3000, plus the update event, makes the tab count again and the badge shows
        // 1.
        warn(3000);
        EventBus.getDefault().post(new DeviceWarnUpdateEvent("update"));
        idle();
        assertEquals("1", shown(me, R.id.device_warn_num_tv));
    }

    @Test
    public void roleAndEasyCallFollowTheUser() {
        // Entries that user 100001 sees and user 100002 does not.
        int[] ids = {R.id.my_income, R.id.check_rl, R.id.publish_rl, R.id.my_management_center_rl};
        View me = openMe();
        // The easy-call entry appears only after the server answers, so this waits instead of
        // asserting at once.
        waitUntil("easy call", () -> me.findViewById(R.id.my_easycall).getVisibility() == View.VISIBLE);
        for (int id : ids) {
            assertEquals("+", shown(me, id));
        }

        // the agent himself gets no easy call (shown until the answer lands, to see it land)
        server.data().getJSONArray("users").getJSONObject(0).put("callAgentId", "100001");
        View self = openMe();
        self.findViewById(R.id.my_easycall).setVisibility(View.VISIBLE);
        waitUntil("easy call hidden", () -> self.findViewById(R.id.my_easycall).getVisibility() == View.GONE);

        // User 100002 has no agent and none of the role entries.
        signIn("100002");
        View plain = openMe();
        plain.findViewById(R.id.my_easycall).setVisibility(View.VISIBLE);
        waitUntil("no agent", () -> plain.findViewById(R.id.my_easycall).getVisibility() == View.GONE);
        for (int id : ids) {
            assertEquals("-", shown(plain, id));
        }
    }

    @Test
    public void gatedEntryOpensAfterTheGrantOrAtOnceWhenHeld() {
        // The message entry asks for permissions with request code 100; only the first result is
        // denied, because the rest of the array stays 0, which is PERMISSION_GRANTED.
        View me = openMe();
        me.findViewById(R.id.message_rl).performClick();
        PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        int[] results = new int[request.requestedPermissions.length];
        results[0] = PackageManager.PERMISSION_DENIED;
        main.onRequestPermissionsResult(100, request.requestedPermissions, results);
        assertNull(started());

        // A second gated entry, still without permissions, opens nothing. After the grant, one
        // granted result opens Discover, the screen for the last entry tapped, and a repeated
        // result opens nothing, so the pending target is used up once.
        me.findViewById(R.id.my_space_rl).performClick();
        assertNull(started());
        shadowOf((Application) context).grantPermissions(request.requestedPermissions);
        main.onRequestPermissionsResult(100, request.requestedPermissions, new int[results.length]);
        assertEquals(DiscoverActivity.class.getName(), started().getComponent().getClassName());
        main.onRequestPermissionsResult(100, request.requestedPermissions, new int[results.length]);
        assertNull(started());

        // With the permissions now held, the order entry opens at once.
        me.findViewById(R.id.my_order).performClick();
        assertEquals(MyOrderActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void webLinksCarryUidAndSid() {
        // Grants every permission up front, so each link opens without a request.
        shadowOf((Application) context).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CALL_PHONE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        View me = openMe();
        // Waits for the dialog shown while the site is looked up, so the links carry the site id
        // (sid) from the answer.
        siteAnswered();
        String base = context.getString(R.string.api_base_url);
        StringBuilder urls = new StringBuilder();
        for (int id : new int[]{R.id.address_rl, R.id.check_rl, R.id.publish_rl}) {
            me.findViewById(id).performClick();
            Intent intent = started();
            assertEquals(CustomWebViewActivity.class.getName(), intent.getComponent().getClassName());
            // Removing the configured base URL keeps the comparison to the page path and query.
            // Here the address link has sid=0, while check and publish have site02.
            urls.append(intent.getStringExtra("url").replace(base, "")).append(' ');
        }
        assertEquals("h5/address.html?uid=100001&sid=0 h5/check.html?uid=100001&sid=site02 "
                + "h5/publish.html?uid=100001&sid=site02 ", urls.toString());
    }

    @Test
    public void friendsAndGroupsListByLetterAndAvatarsOpenTheirPages() {
        // Contacts: lowercase bob, Zoe with the remark 安, and one group. The expected order groups
        // Alice under A and Ben and bob under B, with the header only on the first of each letter.
        // The remark replaces Zoe's nickname and files her under #. Fixed rows without headers
        // follow, and the group is left out.
        friend("100002", "bob", null, 0);
        friend("100003", "Alice", null, 0);
        friend("100004", "Ben", null, 0);
        friend("100005", "Zoe", "安", 0);
        friend("room1", "Anna群", null, 1);
        View me = openMe();

        me.findViewById(R.id.myfriend_tv).performClick();
        ListView list = Robolectric.buildActivity(FriendActivity.class, started()).setup().get().findViewById(R.id.lv_friend);
        ListAdapter adapter = list.getAdapter();
        StringBuilder rows = new StringBuilder();
        View alice = null;
        View newFriends = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            String header = shown(row, R.id.catagory_title);
            // A row whose header is hidden adds only its name; a row with a header adds it in
            // brackets.
            rows.append("-".equals(header) ? "" : "[" + header + "]").append(text(row, R.id.nick_name_tv)).append(' ');
            // Row 0 is Alice in the expected order; her row is kept for the avatar tap.
            alice = i == 0 ? row : alice;
            newFriends = text(row, R.id.nick_name_tv).equals("新的朋友") ? row : newFriends;
        }
        assertEquals("[A]Alice [B]Ben bob [#]安 新的朋友 系统消息 ", rows.toString());

        alice.findViewById(R.id.avatar_img).performClick();
        // Avatar taps start screens through the application context, so the application's queue is
        // read, not main's.
        Intent profile = shadowOf((Application) context).getNextStartedActivity();
        assertEquals(BasicInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("100003", profile.getStringExtra("userId"));
        newFriends.findViewById(R.id.avatar_img).performClick();
        // The avatar of the new-friends row opens nothing.
        assertNull(shadowOf((Application) context).getNextStartedActivity());

        me.findViewById(R.id.mygroup_tv).performClick();
        ListView rooms = Robolectric.buildActivity(RoomActivity.class, started())
                .setup().get().findViewById(R.id.lv_friend);
        // The group list holds exactly the one stored room; its avatar opens the room info with
        // userId room1.
        View room = rooms.getAdapter().getView(0, null, rooms);
        assertEquals(1, rooms.getAdapter().getCount());
        room.findViewById(R.id.avatar_imgS).performClick();
        Intent info = shadowOf((Application) context).getNextStartedActivity();
        assertEquals(RoomInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("room1", info.getStringExtra("userId"));
    }
}
