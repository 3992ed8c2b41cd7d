/*
 * Changes a device's password from an old and a new password the user types. The device is picked
 * by its index in MainActivity.deviceList. On confirm, change checks both fields, shows a progress
 * dialog and starts setThread. setThread uses the device status to choose the list entry's
 * password, then writes it to the local DeviceDao row. It then posts
 * DeviceInfoChangeEvent("prepare"), dismisses the dialog and closes the screen.
 */
package com.sytalia;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gaozhiinewcam.bean.DeviceInfo;
import com.gaozhiinewcam.camera.utils.Utils;
import com.gaozhiinewcam.utils.Commond;
import com.jalrorix.weichat.R;
import com.jalrorix.weichat.bean.device.Device;
import com.jalrorix.weichat.db.dao.DeviceDao;
import com.jalrorix.weichat.helper.DialogHelper;
import com.jalrorix.weichat.ui.MainActivity;
import com.jalrorix.weichat.ui.base.BaseActivity;
import com.jalrorix.weichat.ui.base.CoreManager;
import com.jalrorix.weichat.util.PreferenceUtils;
import com.jalrorix.weichat.util.SkinUtils;
import com.jalrorix.weichat.util.ToastUtil;
import com.jalrorix.weichat.util.log.AppLog;
import com.ndk.api.NetCore;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DevicePwdActivity extends BaseActivity implements View.OnClickListener {
    private TextView mNameTV;
    private EditText mServicePwdOld;
    private EditText mServicePwdNew;

    private TextView mTvServiceId;
    private LinearLayout mLLDevicePwd;
    private LinearLayout mLLLoginPwd;

    /**
     * Set by change before the thread starts; setThread reads both.
     */
    private String pwdOld;
    private String pwdNew;
    private String name;

    private int position;
    private DeviceInfo ipcInfo;
    private String deviceOldName;
    private String deviceOldPass;
    private boolean ifOwner;

    /**
     * The index must still be valid in MainActivity.deviceList when initData runs.
     */
    public static void start(Context context, int position) {
        Intent intent = new Intent(context, DevicePwdActivity.class);
        intent.putExtra("position",position);
        context.startActivity(intent);
    }

    public DevicePwdActivity() {
        noLoginRequired();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_pwd);
        PreferenceUtils.putBoolean(this, "login_conflict", false);
        initView();
        initData();

    }

    private void initView() {
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(this);
        TextView mTvTitle = (TextView) findViewById(R.id.tv_title_center);
        mTvTitle.setText("修改设备密码");
        mTvTitle.setVisibility(View.VISIBLE);
        mNameTV = (TextView) findViewById(R.id.name_tv);
        mServicePwdOld = (EditText) findViewById(R.id.service_pwd_old);
        mServicePwdNew = (EditText) findViewById(R.id.login_pwd_new);

        mTvServiceId = (TextView) findViewById(R.id.tv_service_id);
        mLLDevicePwd = (LinearLayout) findViewById(R.id.ll_device_pwd);
        mLLLoginPwd = (LinearLayout) findViewById(R.id.ll_login_pwd);

        Button confirmBtn = (Button) findViewById(R.id.confirm_btn);
        GradientDrawable confirmDrawable = (GradientDrawable) confirmBtn.getBackground();
        confirmDrawable.setColor(SkinUtils.getSkin(this).getAccentColor());
        confirmDrawable.setStroke(1, SkinUtils.getSkin(this).getAccentColor());
        confirmBtn.setOnClickListener(this);
    }

    private void initData() {
        position = getIntent().getIntExtra("position",0);
        ipcInfo = MainActivity.deviceList.get(position);
        String mUid = ipcInfo.getDeviceId();
        deviceOldName = ipcInfo.getDeviceName();
        deviceOldPass = ipcInfo.getDevicePass();
        ipcInfo.isIfOwner();

        // The name is shown read-only here; this screen changes only the password.
        if (!deviceOldName.equals(""))
            mNameTV.setText(deviceOldName);
        else
            mNameTV.setText("未命名");
        if (!TextUtils.isEmpty(mUid))
            mTvServiceId.setText(mUid);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left:
                finish();
                break;

            case R.id.confirm_btn:
                change();
                break;
        }
    }

    /**
     * Both fields are trimmed before the empty check and share one toast message; the dialog and
     * the thread start only when both hold text.
     */
    private void change() {
        pwdOld = mServicePwdOld.getText().toString().trim();
        pwdNew = mServicePwdNew.getText().toString().trim();

        if (TextUtils.isEmpty(pwdOld)) {
            ToastUtil.showToast(this, "密码不能为空");
            return;
        }

        if (TextUtils.isEmpty(pwdNew)) {
            ToastUtil.showToast(this, "密码不能为空");
            return;
        }

        // The dialog shown here is dismissed only at the end of setThread.run, so it stays up
        // while the command and the database write run.
        DialogHelper.showDefaulteMessageProgressDialog(this);
        ipcInfo = MainActivity.deviceList.get(position);
        ifOwner = ipcInfo.isIfOwner();
        changePwd();
    }

    private void changePwd() {
        // Moves the native send and the database write off the UI thread.
        new setThread(DevicePwdActivity.this).start();

    }

    class setThread extends Thread {
        private DevicePwdActivity managerPasswordActivity = null;

        public setThread(DevicePwdActivity activity) {
            this.managerPasswordActivity = activity;
        }

        @Override
        public void run() {
            Utils.log(1, "Tag", "into ManagerPasswordActivity.setThread.run");
            int nIndex = ipcInfo.getIndex();
            // Status 2 sends nothing and sets the list password to the typed old value. Status 3
            // or 4 sends the command and sets it to the new value. Any other status leaves the
            // list password as it was, but the steps below still run.
            if(ipcInfo.getStatus() ==2){

                ipcInfo.setCmd(2);
                MainActivity.deviceList.get(position).setDevicePass(pwdOld);
                AppLog.e("EEEE ");

            } else if(ipcInfo.getStatus() ==3||ipcInfo.getStatus() ==4){
                AppLog.e("EEEE ");
                // 712: set user info command sent to the device
                NetCore.NMSendCmd(nIndex, 712, Commond.SET_USRINFO_CMD_BODY(0, pwdOld, pwdNew), Commond.SET_USRINFO_CMD_BODY(0, pwdOld, pwdNew).length());
                MainActivity.deviceList.get(position).setDevicePass(pwdNew);
            }
            // The database row takes the password the list now holds.
            DeviceDao mDeviceDao = DeviceDao.getInstance();
            // Rewrites the first matching row with its existing name and whatever password the
            // list entry now holds, so only the password can change.
            List<Device> deviceList = mDeviceDao.getDevicesByDeviceSerial(CoreManager.getSelf(DevicePwdActivity.this).getUserId(), ipcInfo.getDeviceId());
            if(deviceList !=null&&deviceList.size()>0){
                Device device=deviceList.get(0);
                DeviceDao deviceDao = DeviceDao.getInstance();
                deviceDao.updateDeviceInfo(CoreManager.getSelf(DevicePwdActivity.this).getUserId(),
                        device.getDeviceSerial(),
                        device.getDeviceName(),
                        ipcInfo.getDevicePass());
            }
            Utils.log(1, "Tag", "admin set psw sucess");
            // Posted whichever status branch ran, so listeners are told to refresh even when no
            // command was sent.
            EventBus.getDefault().post(new DeviceInfoChangeEvent("prepare"));
            DialogHelper.dismissProgressDialog();
            finish();
        }
    }
}
