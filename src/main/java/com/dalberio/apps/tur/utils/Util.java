package com.dalberio.apps.tur.utils;

import android.content.Context;
import android.util.Log;

public class Util {

    /** Set when a cut image waits in CommanUtil.imgCut to become a sticker in FinalActivity. */
    public static boolean flag = false;

    public Util(Context context) {
    }

    /** There is no crash service here: the error goes to the log. */
    public static void sendCrashReport(Exception e) {
        Log.e("Util", "crash report", e);
    }
}
