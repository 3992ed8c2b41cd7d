/*
 * Holds app-wide constants and mutable static settings: a message type code, device type codes,
 * switches, and folder paths under the external storage root built from packageName and the file_*
 * names. The paths are computed once when the class initializes, so later changes to packageName
 * or a file_* name don't update them.
 */
package com.torbemex.ppcs_api;

import android.os.Environment;

import java.io.File;

public class Manager {

    //order
    public static final int MTYPE_CAMERA = 0x01;

    //App
    public static String modifyHead = "SST";
    public static String packageName = "993861";

    //device
    public static final int DTYPE_YAODOUJI = 1;
    public static final int DTYPE_KAPIANJI = 2;

    public static final boolean PRINTOUT_SWITCH=false ;

    //path
    public static String Path_sdcard_app = Environment.getExternalStorageDirectory()+ File.separator + packageName;

    public static String file_pic = "picture";
    public static String file_shot = "screenshot";
    public static String file_rec = "recordvideo";
    public static String file_log = "log";
    public static String file_push = "push";
    public static String file_cloud = "cloud";

    public static String Path_pic = Environment.getExternalStorageDirectory()+ File.separator + packageName + File.separator + file_pic;
    public static String Path_ScreenShotpic = Environment.getExternalStorageDirectory()+ File.separator + packageName + File.separator +file_shot;
    public static String Path_record_video = Environment.getExternalStorageDirectory() + File.separator + packageName + File.separator + file_rec;
    public static String Path_log = Environment.getExternalStorageDirectory() + File.separator + packageName + File.separator + file_log;
    public static String Path_push = Environment.getExternalStorageDirectory() + File.separator + packageName + File.separator + file_push;
    public static String Path_cloud = Environment.getExternalStorageDirectory() + File.separator + packageName + File.separator + file_cloud;
    /**
     * Nests packageName twice, giving <root>/993861/993861.apk.
     */
    public static String Path_apk = Path_sdcard_app + File.separator + packageName + ".apk";



    public static Boolean updateSwitch = false;
    public static Boolean downTextSwitch = false;
    public static Boolean customMade = false;
    public static Boolean hasPush = true;
}
