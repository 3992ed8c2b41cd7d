/*
 * Checks two broadcast helpers on Robolectric's main looper. The group-update broadcast must reach
 * only receivers registered with its own filter. The phone-state listener must turn call states
 * into its callback methods, and must stop calling back once its callback is cleared. Each test
 * idles the main looper before asserting, because delivery is queued there.
 */
package com.jalrorix.weichat.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class BroadcastJobsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Returns a receiver that appends each received action to the given list, so both the order
     * and the count of deliveries can be asserted.
     */
    private BroadcastReceiver recorder(List<String> actions) {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                actions.add(intent.getAction());
            }
        };
    }

    @Test
    public void mucGroupUpdateReachesOnlyReceiversOfItsFilter() {
        List<String> matching = new ArrayList<>();
        List<String> other = new ArrayList<>();
        context.registerReceiver(recorder(matching), MucgroupUpdateUtil.getUpdateActionFilter());
        // A receiver on an unrelated action shows that the update is not delivered to every
        // registered receiver.
        context.registerReceiver(recorder(other), new IntentFilter("com.jalrorix.weichat.action.other"));

        MucgroupUpdateUtil.broadcastUpdateUi(context);
        // Delivery is queued on the main looper; without idling, both lists would still be empty
        // at the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList(MucgroupUpdateUtil.ACTION_UPDATE), matching);
        assertTrue(other.isEmpty());
    }

    @Test
    public void phoneListenerHearsTheThreeCallStatesUntilItIsCleared() {
        List<String> calls = new ArrayList<>();
        MyPhoneStateListener listener = new MyPhoneStateListener();
        TelephonyManager telephony = context.getSystemService(TelephonyManager.class);
        telephony.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
        listener.setPhoneListener(new MyPhoneStateListener.PhoneListener() {
            public void ringOff() { calls.add("ringOff"); }
            public void callRinging() { calls.add("callRinging"); }
            public void OnPhoneing() { calls.add("OnPhoneing"); }
        });
        ShadowTelephonyManager shadow = shadowOf(telephony);

        // RINGING, OFFHOOK and IDLE are expected to map to callRinging, OnPhoneing and ringOff, in
        // that order.
        shadow.setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
        shadow.setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "10086");
        shadow.setCallState(TelephonyManager.CALL_STATE_IDLE, "10086");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("callRinging", "OnPhoneing", "ringOff"), calls);

        // With a null callback, a further state change must neither throw nor record anything, so
        // the count stays at three.
        listener.setPhoneListener(null);
        shadow.setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, calls.size());
    }
}
