/*
 * Maps Android call-state changes onto one optional PhoneListener: idle calls ringOff, ringing
 * calls callRinging, and off-hook calls OnPhoneing. If no listener is set, or the state is any
 * other value, the change is ignored.
 */
package com.jalrorix.weichat.broadcast;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class MyPhoneStateListener extends PhoneStateListener {

    /**
     * incomingNumber is not used; only state decides which callback runs.
     */
    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:          //无状态
                if (phoneListener != null) {
                    phoneListener.ringOff();
                }
                break;

            case TelephonyManager.CALL_STATE_RINGING:       //响铃状态
                if (phoneListener != null) {
                    phoneListener.callRinging();
                }

                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:          //接听状态
                if (phoneListener != null) {
                    phoneListener.OnPhoneing();
                }
                break;
        }
    }

    /**
     * Only one listener is held, so a later setPhoneListener replaces the earlier one, and passing
     * null stops the callbacks.
     */
    private PhoneListener phoneListener;

    public void setPhoneListener(PhoneListener phoneListener) {
        this.phoneListener = phoneListener;
    }

    public interface PhoneListener {
        void ringOff();

        void callRinging();

        void OnPhoneing();
    }


}
