package com.torbemex.ppcs_api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.gaozhiinewcam.bean.DeviceInfo;
import com.gaozhiinewcam.bean.DeviceWarnUpdateEvent;
import com.gaozhiinewcam.utils.NoticeUtil;
import com.jalrorix.weichat.AppTestBase;
import com.jalrorix.weichat.R;
import com.jalrorix.weichat.bean.DeviceWarn;
import com.jalrorix.weichat.bean.device.Device;
import com.jalrorix.weichat.db.dao.DeviceDao;
import com.jalrorix.weichat.db.dao.DeviceWarnDao;
import com.jalrorix.weichat.sp.CommonSp;
import com.jalrorix.weichat.ui.MainActivity;
import com.sytalia.DeviceWarnctivity;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class DeviceAlarmsTest extends AppTestBase {
    private static final String CAM = "INEW-000001-ABCDE";

    private ServiceController<DPS_Service> controller;
    private NoticeUtil notice;
    private int sent;
    private final AtomicInteger events = new AtomicInteger();
    private final AtomicInteger callbacks = new AtomicInteger();

    @Before
    public void startService() {
        MainActivity.deviceMap.clear();
        notice = NoticeUtil.getInstance(context, null);
        device(CAM, true, "00:00", "23:59");
        EventBus.getDefault().register(this);
        controller = Robolectric.buildService(DPS_Service.class).create();
        DPS_Service bound = ((DPS_Service.MyBinder) controller.get().onBind(new Intent())).getService();
        bound.setCallback(json -> callbacks.incrementAndGet());
    }

    /** The receive loop leaves once the server's stop (after this) breaks its long-poll. */
    @After
    public void stopService() {
        EventBus.getDefault().unregister(this);
        controller.destroy();
    }

    @Subscribe
    public void onWarn(DeviceWarnUpdateEvent event) {
        events.incrementAndGet();
    }

    private static void device(String id, boolean ifPush, String start, String end) {
        Device d = new Device();
        d.setUserId("100001");
        d.setDeviceId(id);
        d.setDeviceSerial(id);
        d.setIfPush(ifPush);
        d.setNoticeStartTime(start);
        d.setNoticeEndTime(end);
        DeviceDao.getInstance().createDevice(d);
    }

    /** Queues an alarm (s=1) for this install's token; returns once the service has handled it. */
    private void alarm(String id, int m, long age, String encodings) throws Exception {
        notice.WiPN_Subscribe(id, NoticeUtil.DPS_token);
        String payload = new JSONObject(true).fluentPut("id", id).fluentPut("t", String.valueOf((System.currentTimeMillis() - age) / 1000))
                .fluentPut("m", m).fluentPut("s", 1).fluentPut("p", "0").toJSONString();
        String url = context.getString(R.string.api_base_url) + "push/send?deviceId=" + id
                + "&payload=" + URLEncoder.encode(payload, "UTF-8") + (encodings == null ? "" : "&encodings=" + encodings);
        try (InputStream in = new URL(url).openStream()) {
            in.readAllBytes();
        }
        int k = ++sent;
        waitUntil("alarm " + k, () -> server.records("pushPolls").stream().anyMatch(p -> p.getIntValue("delivered") >= k));
    }

    private List<Notification> alarmsShown() {
        return shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications().stream()
                .filter(n -> n.extras.getCharSequence(Notification.EXTRA_TITLE) != null).collect(Collectors.toList());
    }

    private static List<DeviceWarn> warns() {
        return DeviceWarnDao.getInstance().getAllDeviceWarns("100001");
    }

    @Test
    public void motionAlarmIsStoredAnnouncedAndNotifiedOpeningTheWarnings() throws Exception {
        String channel = shadowOf(controller.get()).getLastForegroundNotification().getChannelId();
        assertNotNull(context.getSystemService(NotificationManager.class).getNotificationChannel(channel));
        alarm(CAM, 1, 0, null);
        DeviceWarn warn = warns().get(0);
        assertEquals(CAM, warn.getId());
        assertEquals(1, events.get());
        assertEquals(1, callbacks.get());
        Notification n = alarmsShown().get(0);
        assertEquals(CAM + ":MD告警", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(DeviceWarnctivity.class.getName(), open.getComponent().getClassName());
        Robolectric.buildActivity(DeviceWarnctivity.class, open).setup();
        assertEquals("" + warn.getTime(), new CommonSp(context, "warnTime").getValue("time", ""));
    }

    @Test
    public void alarmsOutsideTheRulesAreDropped() throws Exception {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        device("INEW-000005-NOPSH", false, "00:00", "23:59");
        device("INEW-000006-LATER", true, (hour + 2) % 24 + ":00", (hour + 3) % 24 + ":00");
        device("INEW-000003-KLMNO", true, "00:00", "23:59");
        DeviceInfo y2b = new DeviceInfo();
        y2b.model = "Y2-B";
        MainActivity.deviceMap.put("INEW-000003-KLMNO", y2b);

        context.getSharedPreferences(NoticeUtil.gAPP_Name, Context.MODE_PRIVATE).edit().putString("PUSH_SWITCH", "false").commit();
        alarm(CAM, 1, 0, null);
        context.getSharedPreferences(NoticeUtil.gAPP_Name, Context.MODE_PRIVATE).edit().putString("PUSH_SWITCH", "true").commit();
        alarm("INEW-000002-FGHIJ", 1, 0, null); // not in the user's table
        alarm("INEW-000005-NOPSH", 1, 0, null);
        alarm("INEW-000006-LATER", 1, 0, null);
        alarm("INEW-000003-KLMNO", 1, 0, null);
        alarm(CAM, 1, 8L * 24 * 3600 * 1000, null);

        assertTrue(warns().isEmpty());
        assertEquals(0, events.get());
        assertEquals(0, callbacks.get());
        assertTrue(alarmsShown().isEmpty());
    }

    @Test
    public void sdCardLossOnlyNotifiesAndAPayloadEncodedOnceIsRead() throws Exception {
        alarm(CAM, 2, 0, null);
        assertEquals(CAM + ":sd丢失", alarmsShown().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertTrue(warns().isEmpty());

        alarm(CAM, 1, 0, "1");
        assertEquals(1, warns().size());
    }
}
