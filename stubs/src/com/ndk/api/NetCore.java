// Stand-in for com.ndk.api.NetCore (camera SDK JNI wrapper): no camera here; accepts commands for registered device indexes.
package com.ndk.api;

import java.util.HashSet;
import java.util.Set;

public class NetCore {

    private static final Set<Integer> devices = new HashSet<>();

    /** Last command accepted by a registered device, for tests. */
    public static volatile int lastCmd;
    public static volatile String lastBody;

    public static synchronized void NMAddDevice(int index) {
        devices.add(index);
    }

    /** Returns 0 when the device at devIndex took the command, -1 when no such device is connected. */
    public static synchronized int NMSendCmd(int devIndex, int cmd, String body, int len) {
        if (devIndex < 0 || !devices.contains(devIndex)) {
            return -1;
        }
        lastCmd = cmd;
        lastBody = body;
        return 0;
    }
}
