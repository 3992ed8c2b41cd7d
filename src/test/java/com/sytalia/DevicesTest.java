package com.sytalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gaozhiinewcam.activity.DeviceInfoListctivity;
import com.gaozhiinewcam.bean.DeviceInfo;
import com.jalrorix.weichat.AppTestBase;
import com.jalrorix.weichat.R;
import com.jalrorix.weichat.bean.device.Device;
import com.jalrorix.weichat.db.dao.DeviceDao;
import com.jalrorix.weichat.ui.MainActivity;
import com.ndk.api.NetCore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DevicesTest extends AppTestBase {

    /** The user's devices from the server (0 owned and online, 1 shared) and their table rows. */
    @Before
    public void loadDevices() {
        MainActivity.deviceList.clear();
        for (Object o : server.data().getJSONArray("devices")) {
            JSONObject d = (JSONObject) o;
            if ("100001".equals(d.getString("userId"))) {
                MainActivity.deviceList.add(JSON.parseObject(d.toJSONString(), DeviceInfo.class));
                Device row = JSON.parseObject(d.toJSONString(), Device.class);
                row.setDeviceSerial(row.getDeviceId());
                DeviceDao.getInstance().createDevice(row);
            }
        }
    }

    private static Device row(int position) {
        return DeviceDao.getInstance().getDevicesByDeviceSerial("100001", MainActivity.deviceList.get(position).getDeviceId()).get(0);
    }

    private static <T extends Activity> T open(Class<T> type, int position) {
        return Robolectric.buildActivity(type, new Intent().putExtra("position", position)).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void listShowsTheDevicesAndOpensBothScreensForThePosition() {
        DeviceInfoListctivity list = Robolectric.setupActivity(DeviceInfoListctivity.class);
        ListView lv = (ListView) list.findViewById(R.id.lv_device);
        shadowOf(lv).populateItems();
        View row = lv.getChildAt(1);
        assertEquals("门口摄像头", text(row, R.id.tv_device_name));
        assertEquals("离线", text(row, R.id.tv_device_status));
        int[] buttons = {R.id.btn_device_edit, R.id.btn_device_pwd};
        Class<?>[] screens = {DeviceEditActivity.class, DevicePwdActivity.class};
        for (int i = 0; i < 2; i++) {
            row.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(list).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals(1, started.getIntExtra("position", -1));
        }
    }

    @Test
    public void ownerEditChecksTheFieldsStoresTheRowRenamesOnTheServerAndCloses() {
        ActivityController<DeviceInfoListctivity> list = Robolectric.buildActivity(DeviceInfoListctivity.class).setup();
        ListView lv = (ListView) list.get().findViewById(R.id.lv_device);
        shadowOf(lv).populateItems();
        list.pause();
        DeviceEditActivity edit = open(DeviceEditActivity.class, 0);
        type(edit, R.id.name_edit, " ");
        edit.findViewById(R.id.confirm_btn).performClick();
        assertEquals("设备名不能为空", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.name_edit, " 卧室摄像头 ");
        type(edit, R.id.login_pwd_edit, "");
        edit.findViewById(R.id.confirm_btn).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("123456", row(0).getDevicePass());

        type(edit, R.id.login_pwd_edit, "654321");
        edit.findViewById(R.id.confirm_btn).performClick();
        assertEquals("卧室摄像头", row(0).getDeviceName());
        assertEquals("654321", row(0).getDevicePass());
        waitUntil("rename", edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("卧室摄像头", MainActivity.deviceList.get(0).getDeviceName());
        assertEquals("卧室摄像头", server.data().getJSONArray("devices").getJSONObject(0).getString("deviceName"));
        list.resume();
        shadowOf(lv).populateItems();
        assertEquals("卧室摄像头", text(lv.getChildAt(0), R.id.tv_device_name));
    }

    @Test
    public void sharedDeviceEditStoresThePasswordAndClosesWithoutRenaming() {
        DeviceEditActivity edit = open(DeviceEditActivity.class, 1);
        assertFalse(edit.findViewById(R.id.name_edit).isEnabled());
        type(edit, R.id.login_pwd_edit, "111111");
        edit.findViewById(R.id.confirm_btn).performClick();
        assertTrue(edit.isFinishing());
        assertEquals("111111", row(1).getDevicePass());
        assertEquals("111111", MainActivity.deviceList.get(1).getDevicePass());
        settle(300);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    private void changePassword(int position, String oldPwd, String newPwd) {
        DevicePwdActivity pwd = open(DevicePwdActivity.class, position);
        type(pwd, R.id.service_pwd_old, oldPwd);
        type(pwd, R.id.login_pwd_new, newPwd);
        pwd.findViewById(R.id.confirm_btn).performClick();
        waitUntil("password change", pwd::isFinishing);
    }

    @Test
    public void passwordChangeFollowsTheDeviceStatus() {
        NetCore.lastCmd = 0;
        // status 3: command sent, new password in list and table
        changePassword(0, "123456", "888888");
        assertEquals(712, NetCore.lastCmd);
        assertTrue(NetCore.lastBody.contains("\"newpwd\":\"888888\""));
        assertEquals("888888", MainActivity.deviceList.get(0).getDevicePass());
        assertEquals("888888", row(0).getDevicePass());
        assertEquals("客厅摄像头", row(0).getDeviceName());

        // offline: no command, list and table keep the password the device has
        NetCore.lastCmd = 0;
        changePassword(1, "123456", "999999");
        assertEquals(0, NetCore.lastCmd);
        assertEquals("123456", row(1).getDevicePass());

        // status 2: no command, list and table take the old password as typed
        MainActivity.deviceList.get(1).setStatus(2);
        changePassword(1, "555555", "999999");
        assertEquals(0, NetCore.lastCmd);
        assertEquals("555555", MainActivity.deviceList.get(1).getDevicePass());
        assertEquals("555555", row(1).getDevicePass());
    }
}
