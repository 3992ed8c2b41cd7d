/*
 * Keeps an Android service alive that runs a receive loop for push messages from the native
 * DPS_API session, and turns accepted messages into system notifications and, for one alert kind,
 * DeviceWarn rows. onCreate and onStartCommand start DPS_RecvNotify. The loop reads the DPS_TOKEN
 * preference and blocks in DPS_RecvNotify. It then decodes the JSON payload and filters it by age,
 * the PUSH_SWITCH preference, device model and the per-device push settings from DeviceDao. The
 * volatile RUN_THREAD flag is shared between the service callbacks and the loop, and clearing it
 * ends the loop. The static dpsService holds the newest created instance and decides which loop
 * may close the session on exit.
 */
package com.torbemex.ppcs_api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import com.sytalia.DeviceWarnctivity;
import com.gaozhiinewcam.bean.DeviceInfo;
import com.gaozhiinewcam.bean.DeviceWarnUpdateEvent;
import com.gaozhiinewcam.utils.NoticeUtil;
import com.jalrorix.weichat.R;
import com.jalrorix.weichat.bean.DeviceWarn;
import com.jalrorix.weichat.bean.device.Device;
import com.jalrorix.weichat.db.dao.DeviceDao;
import com.jalrorix.weichat.db.dao.DeviceWarnDao;
import com.jalrorix.weichat.ui.MainActivity;
import com.jalrorix.weichat.ui.base.CoreManager;
import com.jalrorix.weichat.util.DateUtils;
import com.jalrorix.weichat.util.ThreadManager;
import com.jalrorix.weichat.util.log.AppLog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class DPS_Service extends Service {

    /**
     * Set to the newest instance in onCreate; read by getDpsService and by the loop's exit check.
     */
    private static DPS_Service dpsService = null;
    /**
     * Push token from the DPS_TOKEN preference; while it is empty the loop rereads it once a
     * second and never calls DPS_RecvNotify.
     */
    String DPS_token;
    String TAG = "DPS_Service";
    NoticeUtil notice;
    private MyBinder mybinder = new MyBinder();

    private static final String PUSH_CHANNEL_ID = "channel_id_2";
    private static final String PUSH_CHANNEL_NAME = "Device Notice";
    private static final String channelDescription = "channelDescription";// 通知渠道的描述
    private static final int notificationId=2;

    /**
     * Wall-clock ms of the last message that passed every filter. It is updated even when the 1 s
     * throttle suppressed that message's notification, and it decides whether a shown notification
     * plays sound.
     */
    private long lastpushtime = 0;

    /**
     * Single listener; the loop calls doback with null for each accepted message, so it only
     * signals that a message arrived.
     */
    private Callback callback = null;
    /**
     * Throttles the re-initialization log. Only the loop's reconnect branch writes it, yet
     * DPS_Init's log line reads it too; starting at -1 makes the first check pass.
     */
    private static long logtime = -1;
    /**
     * Returns the same value as reading dpsService directly, including null before any onCreate.
     */
    public static DPS_Service getDpsService() {
        if (dpsService != null)
            return dpsService;
        return null;
    }
    /**
     * Kills the whole app process, not only this service.
     */
    public void setKill() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Returned from onBind so a bound client can reach this instance, for example to call
     * setCallback.
     */
    public class MyBinder extends Binder {
        public DPS_Service getService() {
            return DPS_Service.this;
        }
    }
    public interface Callback {
        public void doback(JSONObject json);
    }
    @Override
    public IBinder onBind(Intent intent) {
        return mybinder;
    }


    /**
     * 10 * 1000 * 60 = 600,000, passed as the timeout of each DPS_RecvNotify call.
     */
    private final static int RECV_TIMEOUT = 10 * 1000 * 60;

    /**
     * Loop condition for DPS_RecvNotify. It is volatile because service callbacks and the loop
     * itself (on result -12 or on exit) write it, while the worker thread reads it.
     */
    volatile boolean RUN_THREAD = false;

    /**
     * Initializes the native session with the server, port and key held in NoticeUtil, on a
     * ThreadManager worker so callers don't block. From Lollipop on it returns without doing
     * anything unless a listed ABI is armeabi or armeabi-v7a; below Lollipop it always proceeds.
     * Exceptions are only logged.
     */
    public static void DPS_Init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            boolean found = false;
            for(String abi:Build.SUPPORTED_ABIS) {
                if(abi.equalsIgnoreCase("armeabi")||abi.equalsIgnoreCase("armeabi-v7a")){
                    found = true;
                    break;
                }
            }
            if(!found) return;
        }
        ThreadManager.execute(()->{
            try {
                int ret=0;
                ret = DPS_API.DPS_Initialize(NoticeUtil.dps_server, NoticeUtil.dps_port, NoticeUtil.dps_key, 0);
                // Logs the result only when more than 600,000 ms have passed since logtime; this
                // method never updates logtime itself.
                if (System.currentTimeMillis() - logtime  > 1000 * 60 * 10 ) {
                    Utils.log(1,"DPS_Service", "DPS_Init() ret:"+ ret);
                }
            } catch(Exception e) {
                Utils.log(4,"DPS_Service"," "+  e.getMessage());

                e.printStackTrace();
            }
        });
    }


    public void setCallback(Callback callback) {//set a callback to some activity
        this.callback = callback;
    }

    // On API 26+ the foreground notification needs a channel.
    private Notification foregroundNotice() {
        // The channel id is shared with the alert notifications posted by the loop.
        NotificationChannel mChannel = new NotificationChannel(PUSH_CHANNEL_ID, PUSH_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(mChannel);
        return new Notification.Builder(this, PUSH_CHANNEL_ID).setSmallIcon(R.mipmap.logo_993861).build();
    }

    public void onCreate() {
        Utils.log(1,TAG,"onCreate into");

        // Published before the loop starts, so the loop's exit check sees this instance as
        // current.
        dpsService = this;
        // On API 26+ a service launched by startForegroundService must call startForeground soon
        // after starting, so it is done first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ){
            startForeground(notificationId, foregroundNotice());
        }

        int i=0;
        try {
            DPS_Init();
            // Preloads the token; a missing key gives an empty string, which makes the loop wait
            // and reread the preference.
            SharedPreferences p = getSharedPreferences(NoticeUtil.gAPP_Name, Context.MODE_PRIVATE);
            DPS_token = p.getString("DPS_TOKEN", "");

            // Must be true before the thread starts, since it starts false and the while test in
            // run would otherwise end the loop at once.
            RUN_THREAD = true;
            readthread = new DPS_RecvNotify();
            readthread.start();
            // Runs after the thread is started, so the loop may already be running; the loop
            // declares its own local notice and does not read this field.
            notice = NoticeUtil.getInstance(this, null);
            Utils.log(1,TAG,"onCreate out");
        } catch (Exception e) {
            Utils.log(4,TAG," "+  e.toString());
            for (i=0;i<e.getStackTrace().length;i++) Utils.log(4,TAG," "+  e.getStackTrace()[i]);
            e.printStackTrace();
        }
        // Called last, after setup, even when setup threw.
        super.onCreate();
    }

    Intent gIntent;


    /**
     * Repeats startForeground because each start command may follow a startForegroundService. A
     * new loop starts only when RUN_THREAD is false, for example after the previous loop stopped
     * on result -12 or an error. Repeated start commands therefore add no second loop while one is
     * running.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ){
            startForeground(notificationId, foregroundNotice());
        }
        try {
            Utils.log(1,TAG,"onStartCommand");
            gIntent = intent;
            if (RUN_THREAD == false) {
                RUN_THREAD = true;
                readthread = new DPS_RecvNotify();
                readthread.start();
            }
            getApplication().getApplicationInfo().loadIcon(
                    getPackageManager());
            if (intent == null)
                Utils.log(4,TAG,"intent==null");

        } catch (Exception e) {
            Utils.log(4,TAG,"Error: " + e.getMessage());
            e.printStackTrace();

        }
        // The system recreates the service after a kill and may then pass a null intent.
        return START_STICKY;
    }

    Thread readthread;

    /**
     * Clears RUN_THREAD so the loop ends once its current receive call returns, then starts the
     * service again. On API 26+ this uses startForegroundService with an explicit intent; below
     * that it sends both the explicit intent and the START_SERVICE action limited to this package.
     */
    public void onDestroy() {
        Utils.log(1,TAG,"onDestroy() into");
        RUN_THREAD = false;
        readthread.interrupt();
        readthread = null;
        Intent i = new Intent();
        i.setAction("com.torbemex.DPS_Service.START_SERVICE");
        i.setPackage(getPackageName());
        Intent j = new Intent(this, DPS_Service.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(j);
            startForeground(notificationId, foregroundNotice());
        } else {
            startService(j);
            startService(i);
        }
        Utils.log(1,TAG,"onDestroy() out");
        super.onDestroy();
    }


    // thread to wait device
    private class DPS_RecvNotify extends Thread {
        /**
         * Runs run() on a ThreadManager worker rather than starting this Thread, so the object
         * serves as a Runnable.
         */
        public void start() {
            ThreadManager.execute(this);
        }
        /**
         * Resets the native session, then loops: get a token, block for one message, handle error
         * codes, parse, filter, notify. An exception inside one iteration is caught by the inner
         * handler and the loop goes on; the outer catch covers setup.
         */
        public void run() {
            int readSize=0,res;
            try {
                res = -99;
                // 1,408-byte buffer, zeroed each iteration; readSizeTmp passes its capacity in and
                // gets the message length back.
                byte buf[] = new byte[1024+384];
                int readSizeTmp[] = new int[1];
                Utils.log(1,TAG,"DPS_DeInitialize into");

                // Closes any earlier session before DPS_Init sets up a new one.
                DPS_API.DPS_DeInitialize();

                DPS_Init();

                Utils.log(1,TAG,"DPS_DeInitialize out");
                while (RUN_THREAD) {
                    try {
                        Arrays.fill(buf, (byte) 0);
                        readSizeTmp[0] = buf.length;
                        // The token can appear later; while it is empty, the preference is polled
                        // once a second without calling the native receive.
                        if (TextUtils.isEmpty(DPS_token)) {
                            SharedPreferences p = getSharedPreferences(NoticeUtil.gAPP_Name, Context.MODE_PRIVATE);
                            DPS_token = p.getString("DPS_TOKEN", "");
                            Utils.log(1,TAG,"Thread - Token: " + (TextUtils.isEmpty(DPS_token) ? "" : "***"));
                            if (TextUtils.isEmpty(DPS_token)) {
                                SystemClock.sleep(1000);
                                continue;
                            }
                        }
                        try {
                            // If the call throws, res keeps its earlier value; starting at -99
                            // sends a first-call failure to the error branch, which retries
                            // without a reconnect.
                            res = DPS_API.DPS_RecvNotify(DPS_token, buf, readSizeTmp, RECV_TIMEOUT);
                        } catch(Exception e) {
                            Utils.log(4,TAG," "+  e.getMessage());
                        }
                        // -12 ends the loop (onStartCommand can start a new one). -1, -7 and -8
                        // tear down and re-create the session, then wait 2,000 ms. Any other
                        // negative value retries at once.
                        if (res < 0) {
                            if (res == -12) {
                                RUN_THREAD = false;
                            } else if ( res == -1 || res == -8 || res == -7) {
                                if (System.currentTimeMillis() - logtime > 1000 * 60 * 10) {
                                    Utils.log(1, TAG, "to  DPS_DeInitialize -- DPS_Init");
                                    logtime = System.currentTimeMillis();
                                }
                                DPS_API.DPS_DeInitialize();
                                DPS_Init();
                                SystemClock.sleep(2000);
                            }
                            continue;
                        }
                        // Only readSize bytes are decoded, so the zeroed tail of buf is ignored.
                        readSize = readSizeTmp[0];

                        // Reread for every message so a toggle applies without a restart; only the
                        // exact string "false" mutes, and a missing key does not.
                        SharedPreferences p=getSharedPreferences(NoticeUtil.gAPP_Name, Context.MODE_PRIVATE);
                        if ("false".equals(p.getString("PUSH_SWITCH", "")))
                            continue;
                        // The message must hold content, title and custom_content strings; a
                        // missing key throws JSONException, and the per-iteration catch drops the
                        // message.
                        JSONObject Js = new JSONObject(new String(Arrays.copyOf(buf, readSize)));
                        String content = Js.getString("content");
                        String title = Js.getString("title");
                        String customContent = Js.getString("custom_content");
                        JSONObject js = null;
                        // the payload is normally base64-encoded twice
                        try{
                            // custom_content may be a JSON object wrapping the base64 text under
                            // payload; text without a quoted payload key is decoded as it is.
                            if (customContent.contains("\"payload\"")){
                                customContent = new JSONObject(customContent).getString("payload");
                            }
                            // If this decode or its JSON parse fails, the catch retries with one
                            // decode; if that fails too, js stays null and the message is skipped
                            // below.
                            js = new JSONObject(new String(Base64.decode(Base64.decode(customContent,Base64.DEFAULT),Base64.DEFAULT)));
                        }catch (Exception e){
                            // fall back to a single base64 decoding
                            try {
                                Utils.log(4,TAG,"js error  ---2次解析错误  进行单次解析：" + customContent);
                                js = new JSONObject(new String(Base64.decode(customContent,Base64.DEFAULT)));
                            }catch (Exception e2){
                                Utils.log(4,TAG,"js error  ---" + customContent);
                                for (int i=0;i<e.getStackTrace().length;i++) Utils.log(4,TAG,e.getStackTrace()[i].toString());
                                e.printStackTrace();
                            }
                        }
                        long pushtime = 0;
                        if(js == null) continue;
                        String temp = js.getString("t");
                        String pushtime_s  ="";
                        // t is either a 14-character local time in yyyyMMddHHmmss form or a count
                        // of seconds. For example "1000" becomes 1,000,000 ms, while any
                        // 14-character value takes the date branch.
                        if (temp.length() !=14 ) {
                            pushtime  = Long.parseLong(temp);
                            pushtime = pushtime*1000;
                        }else{
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                            Date date2= simpleDateFormat.parse(temp);
                            pushtime = date2.getTime();
                        }
                        Calendar c = Calendar.getInstance();
                        // Drops messages older than 7 days, 7*24*3600*1000 = 604,800,000 ms, which
                        // still fits in an int. A time in the future gives a negative difference
                        // and passes.
                        if (c.getTimeInMillis() - pushtime < 7*24*3600*1000) {
                            SimpleDateFormat sdf  =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date time2s = new Date(pushtime);
                            pushtime_s = sdf.format(time2s);
                            //根据推送数据生成对应类实体
                            String temp_id = js.getString("id");
                            int temp_m = js.getInt("m");
                            int temp_s = js.getInt("s");
                            String temp_p = js.getString("p");
                            Utils.log(1, TAG, "--设备:" + temp_id);
                            AppLog.e("推送信息：" + temp_id + "--" + pushtime + "--" + temp_m + "--" + temp_s + "--" + temp_p);
                            // Skips devices whose cached model is Y2-B; a device missing from
                            // MainActivity.deviceMap is not filtered here.
                            DeviceInfo deviceInfo = MainActivity.deviceMap.get(temp_id);
                            if (deviceInfo !=null &&"Y2-B".equals(deviceInfo.model)){
                               continue;
                            }
                            // Notifies only for devices stored for the current user, and only when
                            // the first matching row has push enabled and DateUtils.belongTime
                            // accepts its notice start and end times.
                            List<Device> deviceList = DeviceDao.getInstance().getDevicesByDeviceSerial(CoreManager.getSelf(getApplicationContext()).getUserId(),temp_id);
                            if (deviceList!=null && deviceList.size()>0){
                                boolean ifPush = deviceList.get(0).isIfPush();
                                boolean timeNow = DateUtils.belongTime(deviceList.get(0).getNoticeStartTime(),deviceList.get(0).getNoticeEndTime());
                                if (!ifPush || !timeNow)continue;
                            }else {
                                // device is not in the user's device list
                                continue;
                            }
                            // Built for every accepted message and attached to the notification's
                            // intent. Only type 1 subtype 1 is written to DeviceWarnDao, and that
                            // case also posts a DeviceWarnUpdateEvent on EventBus.
                            final DeviceWarn tempDeviceWarn = new DeviceWarn();
                            tempDeviceWarn.setUserId(CoreManager.getSelf(getApplicationContext()).getUserId());
                            tempDeviceWarn.setId(temp_id);
                            tempDeviceWarn.setTime(pushtime);
                            tempDeviceWarn.setType(temp_m);
                            tempDeviceWarn.setSubtype(temp_s);

                            // Type m and subtype s pick the title and text; any other pair keeps
                            // the title and content from the message.
                            if (temp_m == 1) {//md报警
                                if (temp_s ==1) {
                                    title = temp_id+":MD告警";
                                    content = "MD告警 " + pushtime_s;
                                    DeviceWarnDao.getInstance().createDeviceWarn(tempDeviceWarn);
                                    EventBus.getDefault().post(new DeviceWarnUpdateEvent("update"));
                                } else if (temp_s ==2) {
                                    title = temp_id+":MD连续报警提示";
                                    content = "MD连续报警提示 " + pushtime_s;
                                }
                            }else if (temp_m == 2) {//sd报警
                                if (temp_s ==1) {
                                    title = temp_id+":sd丢失";
                                    content = "sd丢失 " + pushtime_s;
                                } else if (temp_s ==2) {
                                    title = temp_id+":sd需要格式化";
                                    content = "sd需要格式化 " + pushtime_s;
                                }
                            }


                            if (callback != null) {
                                callback.doback(null);
                            }

                            Utils.log(1,TAG,"推送信息：" + temp_id + "--" + pushtime + "--" + temp_m + "--" + temp_s + "--" + temp_p);
                            // The cast keeps the low 32 bits of the current time. It is used as
                            // the id only below API 26, where each alert gets its own id.
                            int notifyId = (int) System.currentTimeMillis();
                            // Alerts within 1,000 ms of the previous accepted message are not
                            // shown. For example, messages at 0, 600 and 1,700 ms: the second is
                            // 600 ms after the first and is suppressed; the third is 1,100 ms
                            // after the second and is shown.
                            if (System.currentTimeMillis() - lastpushtime > 1*1000 ){
                                Uri mUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                // API 26+ needs a channel; this re-creates the foregroundNotice
                                // channel id with a description, vibration and public lock-screen
                                // visibility, and posts under notificationId, so each alert
                                // replaces the previous one.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ){
                                    NotificationChannel mChannel = new NotificationChannel(PUSH_CHANNEL_ID, PUSH_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);// 通知渠道
                                    mChannel.setDescription(channelDescription);
                                    mChannel.enableVibration(true);// 振动
                                    mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);// 锁屏显示通知
                                    if (mNotificationManager != null) {
                                        mNotificationManager.createNotificationChannel(mChannel);// 向通知管理器添加通知渠道
                                    }
                                    Notification notice = new Notification.Builder(getApplicationContext(), PUSH_CHANNEL_ID)
                                            .setSmallIcon(android.R.drawable.stat_notify_chat)
                                            .setSmallIcon(R.mipmap.logo_993861)
                                            .setContentTitle(title)
                                            .setContentText(content)
                                            .setSound(mUri)
                                            .build();
                                    Intent mIntent = new Intent();
                                    mIntent.addCategory(Intent.CATEGORY_DEFAULT);
                                    mIntent.setClass(DPS_Service.this,DeviceWarnctivity.class);
                                    mIntent.putExtra("extra",tempDeviceWarn);
                                    mIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    // Request code 0 with FLAG_UPDATE_CURRENT reuses one
                                    // PendingIntent for every alert and replaces its extras, so
                                    // tapping any shown alert opens DeviceWarnctivity with the
                                    // latest DeviceWarn.
                                    notice.contentIntent = PendingIntent.getActivity(DPS_Service.this, 0 ,mIntent,PendingIntent.FLAG_UPDATE_CURRENT);
                                    // Default sound plays only when more than 2,500 ms have passed
                                    // since the previous accepted message; otherwise sound is set
                                    // to a blank Uri. Since this branch already needs over 1,000
                                    // ms, a gap of 1,000 to 2,500 ms gives a silent alert.
                                    if(System.currentTimeMillis() - lastpushtime > 1000*2.5f)
                                    {
                                        notice.defaults =  Notification.DEFAULT_SOUND ;
                                    }
                                    else
                                    {
                                        notice.sound= Uri.parse(" ");
                                    }

                                    notice.flags = Notification.FLAG_AUTO_CANCEL;
                                    // notify the notice
                                    mNotificationManager.notify(notificationId, notice);
                                } else {
                                    // Below API 26 the builder takes no channel; the rest matches
                                    // the branch above, without the auto-cancel flag, and the
                                    // alert is posted under notifyId.
                                    Notification notice = new Notification.Builder(getApplicationContext())
                                            .setSmallIcon(R.mipmap.logo_993861)
                                            .setContentTitle(title)
                                            .setContentText(content).setSound(mUri)
                                            .build();
                                    Intent mIntent = new Intent();
                                    mIntent.addCategory(Intent.CATEGORY_DEFAULT);
                                    mIntent.setClass(DPS_Service.this,DeviceWarnctivity.class);
                                    mIntent.putExtra("extra",tempDeviceWarn);
                                    mIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    notice.contentIntent = PendingIntent.getActivity(DPS_Service.this, 0 ,mIntent,PendingIntent.FLAG_UPDATE_CURRENT);
                                    if(System.currentTimeMillis() - lastpushtime > 1000*2.5f)
                                    {
                                        notice.defaults =  Notification.DEFAULT_SOUND ;
                                    }
                                    else
                                    {
                                        notice.sound= Uri.parse(" ");
                                    }

                                    mNotificationManager.notify(notifyId, notice);
                                }
                            }
                            lastpushtime = System.currentTimeMillis();
                        }else{
                            Utils.log(1,TAG,"DPS_RecvNotify  ---8 过期信息");
                            continue;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached when RUN_THREAD turns false or setup throws; clearing the flag lets a later
            // onStartCommand start a fresh loop.
            RUN_THREAD = false;
            // After a restart the new instance's loop uses the session: only the current service closes it.
            if (dpsService == DPS_Service.this) {
                DPS_API.DPS_DeInitialize();
            }
        }
    }
}
