/*
 * Foreground service that floats a small text view over other apps, showing the web page URL kept
 * in FindFragment's static fields. Each start moves the service into the foreground, then stops it
 * when floating is off or the URL is empty, and otherwise shows or updates the view. The view is
 * created once and afterwards only has its text replaced; tapping it brings MainActivity forward.
 * onDestroy removes the view and the notification. mFloatView being non-null marks a view that is
 * attached to the window manager.
 */
package com.jalrorix.weichat.view.window;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalrorix.weichat.R;
import com.jalrorix.weichat.fragment.FindFragment;
import com.jalrorix.weichat.ui.MainActivity;

/**
 * 网页浮窗：在其他界面上显示当前网页的小窗口，点击回到应用
 */
public class WindowShowService extends Service {

    /**
     * Channel and notification id of the foreground notification; the channel is created on
     * Android O and later.
     */
    private static final String CHANNEL_ID = "floating_window";
    private static final int NOTIFICATION_ID = 1201;

    private WindowManager mWindowManager;
    /**
     * Set only while the view is attached; addView failing and onDestroy both reset it to null.
     */
    private TextView mFloatView;

    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable; the service is used only through start commands.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs before the checks so every start, including the one that stops at once, puts the
        // service in the foreground; on Android O and later a service started as a foreground
        // service must call this soon after starting.
        startForeground(NOTIFICATION_ID, buildNotification());
        // TextUtils.isEmpty treats both a null and an empty URL as nothing to show.
        if (!FindFragment.IS_FLOATING || TextUtils.isEmpty(FindFragment.FLOATING_WINDOW_URL)) {
            stopSelf();
            return START_NOT_STICKY;
        }
        showFloatView(FindFragment.FLOATING_WINDOW_URL);
        // START_NOT_STICKY means the system does not restart the service after killing it.
        return START_NOT_STICKY;
    }

    private Notification buildNotification() {
        // Channels exist only from Android O. Creating a channel that already exists leaves it
        // unchanged, so calling this on each start is harmless. Low importance posts without
        // sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    getString(R.string.views_float_channel), NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(channel);
        }
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.icon)
                .setContentTitle(getString(R.string.views_float_notify))
                .setContentText(FindFragment.FLOATING_WINDOW_URL)
                .build();
    }

    private void showFloatView(String url) {
        // A later start with the view already attached only swaps the text.
        if (mFloatView != null) {
            mFloatView.setText(url);
            return;
        }
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        mFloatView = new TextView(this);
        mFloatView.setText(url);
        mFloatView.setSingleLine(true);
        // Middle ellipsis keeps both the start and the end of a long URL visible.
        mFloatView.setEllipsize(TruncateAt.MIDDLE);
        // Converts 160 dp to pixels for the current density, for example 320 px at density 2.0.
        mFloatView.setMaxWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, getResources().getDisplayMetrics()));
        mFloatView.setTextColor(Color.WHITE);
        mFloatView.setBackgroundColor(getResources().getColor(R.color.views_float_bg));
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        mFloatView.setPadding(padding, padding, padding, padding);
        mFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WindowShowService.this, MainActivity.class);
                // NEW_TASK is required to start an activity from a service context;
                // REORDER_TO_FRONT brings an existing MainActivity forward instead of stacking
                // another.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }
        });

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // TYPE_APPLICATION_OVERLAY is the overlay type Android O and later accept; older versions
        // use TYPE_PHONE.
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        // NOT_FOCUSABLE leaves key input with the window underneath while the view still receives
        // taps.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Pinned to the right edge, vertically centred, sized to its text.
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        try {
            mWindowManager.addView(mFloatView, params);
        } catch (RuntimeException e) {
            // 没有悬浮窗权限
            mFloatView = null;
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        // Only removes a view that was actually added.
        if (mFloatView != null && mWindowManager != null) {
            mWindowManager.removeView(mFloatView);
            mFloatView = null;
        }
        // true also removes the notification.
        stopForeground(true);
        super.onDestroy();
    }
}
