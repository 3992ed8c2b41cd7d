// Stand-in for com.ndk.api.NetCore (camera SDK JNI wrapper): no camera here; the device at any index the app sends takes the command.
package com.ndk.api;

public class NetCore {

    /** Last command a device took, for tests. */
    public static volatile int lastCmd;
    public static volatile String lastBody;

    /** Returns 0 when the device at devIndex took the command, -1 for a negative index (no device). */
    public static synchronized int NMSendCmd(int devIndex, int cmd, String body, int len) {
        if (devIndex < 0) {
            return -1;
        }
        lastCmd = cmd;
        lastBody = body;
        return 0;
    }
}
