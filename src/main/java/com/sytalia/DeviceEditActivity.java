/*
 * Lets the user rename a device and change its stored login password, picking the device by its
 * index in the shared MainActivity.deviceList. initData copies that entry into the form, and the
 * name field is editable only when the user owns the device. On confirm, change checks both fields
 * and calls changePwd. changePwd writes the name and password to the local DeviceDao row and to
 * the list entry. Owners then go on to changeName, which sends the name to the server and closes
 * the screen on success; non-owners close at once.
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
import com.jalrorix.weichat.util.ToastUtils;
import com.jalrorix.weichat.util.log.AppLog;
import com.ndk.api.NetCore;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class DeviceEditActivity extends BaseActivity implements View.OnClickListener {
    private EditText mNameEdit;
    private EditText mServicePwdEdit;
    private EditText mLoginPwdEdit;

    private TextView mTvServiceId;
    private LinearLayout mLLDevicePwd;
    private LinearLayout mLLLoginPwd;

    /**
     * Trimmed form values captured by change; changePwd, the changeName callback and setThread
     * read them later.
     */
    private String pwd;
    private String name;

    /**
     * Index into MainActivity.deviceList, taken from the "position" extra and 0 when the extra is
     * absent.
     */
    private int position;
    private DeviceInfo ipcInfo;
    /**
     * Snapshot of the name and password at open time; setThread sends deviceOldPass as the current
     * password.
     */
    private String deviceOldName;
    private String deviceOldPass;
    private boolean ifOwner;

    /**
     * The caller passes an index that must still be valid in MainActivity.deviceList when onCreate
     * runs, because initData calls get on it directly.
     */
    public static void start(Context context, int position) {
        Intent intent = new Intent(context, DeviceEditActivity.class);
        intent.putExtra("position",position);
        context.startActivity(intent);
    }

    public DeviceEditActivity() {
        noLoginRequired();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_edit);
        // Clears the "login_conflict" preference every time this screen is created.
        PreferenceUtils.putBoolean(this, "login_conflict", false);
        // initView must run first: initData writes into the views that initView looks up, and they
        // would still be null otherwise.
        initView();
        initData();

    }

    private void initView() {
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(this);
        TextView mTvTitle = (TextView) findViewById(R.id.tv_title_center);
        mTvTitle.setText("编辑设备");
        mTvTitle.setVisibility(View.VISIBLE);
        mNameEdit = (EditText) findViewById(R.id.name_edit);
        mServicePwdEdit = (EditText) findViewById(R.id.service_pwd_edit);
        mLoginPwdEdit = (EditText) findViewById(R.id.login_pwd_edit);

        mTvServiceId = (TextView) findViewById(R.id.tv_service_id);
        mLLDevicePwd = (LinearLayout) findViewById(R.id.ll_device_pwd);
        mLLLoginPwd = (LinearLayout) findViewById(R.id.ll_login_pwd);

        Button confirmBtn = (Button) findViewById(R.id.confirm_btn);
        // The cast assumes the button background is a GradientDrawable; its fill and 1-pixel
        // stroke both take the current skin's accent colour.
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

        // An empty stored name shows a placeholder, which the user can save as the real name if
        // they confirm without editing it.
        if (!deviceOldName.equals(""))
            mNameEdit.setText(deviceOldName);
        else
            mNameEdit.setText("未命名");
        // Only owners may rename, and changePwd sends the server rename only for owners as well.
        if (ipcInfo.isIfOwner())
            mNameEdit.setEnabled(true);
        else
            mNameEdit.setEnabled(false);
        if (!TextUtils.isEmpty(mUid))
            mTvServiceId.setText(mUid);
        if (!TextUtils.isEmpty(deviceOldPass))
            mLoginPwdEdit.setText(deviceOldPass);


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
     * Trimming comes first, so a field holding only spaces counts as empty and stops the save with
     * a toast. Nothing is written until both fields pass.
     */
    private void change() {
        name = mNameEdit.getText().toString().trim();
        pwd = mLoginPwdEdit.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(this, "设备名不能为空");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.showToast(this, "密码不能为空");
            return;
        }

        changePwd();
    }

    private void changeName() {
        DialogHelper.showDefaulteMessageProgressDialog(this);
        // Re-reads the list entry so the request and callback use the same object changePwd has
        // just updated.
        ipcInfo = MainActivity.deviceList.get(position);
        ifOwner = ipcInfo.isIfOwner();

        AppLog.e("position" + position);
        AppLog.e("ipcInfo" + ipcInfo.deviceId);
        Map<String, String> map = new HashMap<>();
        // Sends the session token, the device serial, the record id and the new name as GET
        // parameters.
        map.put("access_token", coreManager.getSelfStatus().accessToken);
        map.put("deviceSerial", ipcInfo.deviceId);
        map.put("id", ipcInfo.id);
        map.put("newName", name);
        HttpUtils.get().url(coreManager.getConfig().UPDATEDEVICENAME)
                .params(map)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {


                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        // Only result code 1 stores the new name locally and closes the screen.
                        // Any other code leaves the name unchanged and keeps the screen open for a
                        // retry.
                        if(result.getResultCode()==1){
                            ipcInfo.setDeviceName(name);
                            ToastUtils.showToast("修改成功");
                            finish();
                        }else {
                            ToastUtils.showToast("修改失败,请检查网络状况或稍后再试！");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showToast("修改失败,请检查网络状况或稍后再试！");
                        DialogHelper.dismissProgressDialog();
                    }
                });
    }

    /**
     * Saves locally first and then, for owners only, starts the network rename. If no database row
     * matches, the list entry is also left untouched.
     */
    private void changePwd() {

        DeviceDao mDeviceDao = DeviceDao.getInstance();
        // Looks up rows by the signed-in user's id and the device serial; only the first match is
        // updated, with both the name and the password.
        List<Device> deviceList = mDeviceDao.getDevicesByDeviceSerial(CoreManager.getSelf(DeviceEditActivity.this).getUserId(), ipcInfo.getDeviceId());
        if(deviceList !=null&&deviceList.size()>0){
            Device device=deviceList.get(0);
            DeviceDao deviceDao = DeviceDao.getInstance();
            deviceDao.updateDeviceInfo(CoreManager.getSelf(DeviceEditActivity.this).getUserId(),
                    device.getDeviceSerial(),
                    name,
                    pwd);
            // Updating the shared list entry lets other screens that read MainActivity.deviceList
            // see the new password without a reload.
            MainActivity.deviceList.get(position).setDevicePass(mLoginPwdEdit.getText().toString().trim());
            ipcInfo.setCmd(2);
        }

        if (ipcInfo.isIfOwner()) {
            changeName();
        } else {
            finish();
        }
    }

    /**
     * Sends the set-user-info command through NetCore, using deviceOldPass as the current password
     * and pwd as the new one. On success it updates the list entry, posts
     * DeviceInfoChangeEvent("prepare") and closes the screen.
     */
    class setThread extends Thread {
        private DeviceEditActivity managerPasswordActivity = null;

        public setThread(DeviceEditActivity activity) {
            this.managerPasswordActivity = activity;
        }

        @Override
        public void run() {
            Utils.log(1, "Tag", "into ManagerPasswordActivity.setThread.run");
            // 712: set user info command sent to the device
            int nRet = NetCore.NMSendCmd(ipcInfo.getIndex(), 712, Commond.SET_USRINFO_CMD_BODY(0, deviceOldPass, pwd), Commond.SET_USRINFO_CMD_BODY(0, deviceOldPass, pwd).length());

            // Any return value of 0 or more counts as success; a negative value leaves the list,
            // the event and the screen unchanged.
            if (-1 < nRet) {
                MainActivity.deviceList.get(position).setDevicePass(pwd);
                ipcInfo.setCmd(2);
                Utils.log(1, "Tag", "admin set psw sucess");
                EventBus.getDefault().post(new DeviceInfoChangeEvent("prepare"));
                finish();
            }

        }
    }

}
