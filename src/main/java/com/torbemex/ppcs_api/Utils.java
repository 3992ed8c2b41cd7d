/*
 * Holds shared constants and a level-filtered wrapper around android.util.Log that prefixes each
 * message with its level name.
 */
package com.torbemex.ppcs_api;

import android.util.Log;

public class Utils {

	public static final boolean PRINTOUT_SWITCH = false;
	public static final boolean LOGOUTPUT_STATE = true;
	public static final boolean DEBUG_STATE = true;

	public static final int DEBUG_LEVEL = 1;
	
	public static String IDHEAD = "INEW-";
	public static String IDHEADSYNTAX = "([A-Z]{4})-";
    public static final int NO_DEV = -1;
    // level: 0 verbose, 1 debug, 2 info, 3 warn, 4 error, 5 wtf
    public static void log(int level,String TAG,String msg){
        // With DEBUG_LEVEL 1, level 0 is dropped. A level of 6 or more passes this check but
        // matches no case, so nothing is logged.
        if (level >= DEBUG_LEVEL) {
            switch (level) {
            case 0:
                Log.v(TAG,"VERBOSE--"+msg);
                break;
            case 1:
                Log.d(TAG,"DEBUG--"+msg);
                break;
            case 2:
                Log.i(TAG,"INFO--"+msg);
                break;
            case 3:
                Log.w(TAG,"WARN--"+msg);
                break;
            case 4:
                Log.e(TAG,"ERROR--"+msg);
                break;
            case 5:
                Log.wtf(TAG,"WTF--"+msg);
                break;
            }
        }
    }
}
