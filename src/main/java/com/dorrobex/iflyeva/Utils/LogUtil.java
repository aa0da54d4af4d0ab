/*
 * Static helpers that write messages to Android's logcat under a fixed tag, all gated by the
 * constant DEBUG flag, plus writeToFile, which appends timestamped lines to a log file and is
 * gated by the separate runtime flag IN_DEBUG. logTimeCamp keeps static state across calls, so
 * each call reports the seconds since the previous call. writeToFile also echoes each message to
 * logcat through logv before writing it to disk.
 */
package com.dorrobex.iflyeva.Utils;

import android.util.Log;

import com.uzmap.pkg.uzkit.UZUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogUtil {
    private static final String TAG = "uz_iflyEva";
    private static final boolean DEBUG = true;

    public static void log(String Tag, String txt) {
        if (DEBUG) {
            // Appending "" turns a null txt into the text "null", so Log never receives a null
            // message.
            Log.i(Tag, txt + "");
        }

    }

    public static void logi(String txt) {
        if (DEBUG) {
            Log.i(TAG, txt + "");
        }

    }

    public static void logd(String txt) {
        if (DEBUG) {
            Log.d(TAG, txt + "");
        }
    }

    public static void logw(String txt) {
        if (DEBUG) {
            Log.w(TAG, txt + "");
        }

    }

    public static void loge(String txt) {
        if (DEBUG) {
            Log.e(TAG, txt + "");
        }
    }

    public static void logv(String txt) {
        if (DEBUG) {
            Log.v(TAG, txt + "");
        }
    }

    /**
     * Set when the class loads, so the first logTimeCamp call measures from class initialisation.
     */
    static long sLastTimeCamp = System.currentTimeMillis();

    public static void logTimeCamp(String txt) {
        if (DEBUG) {
            long now = System.currentTimeMillis();
            // Integer division truncates: 2500 ms gives 2s and 999 ms gives 0s.
            int seconds = (int)((now - sLastTimeCamp)/1000);
            sLastTimeCamp = now;
            Log.v(TAG, seconds +"s, " + txt + "");
        }
    }

    private static DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.getDefault());

    private static String nowTimeFormatStr() {
        return formatter.format(new Date());
    }

    /**
     * Separate from DEBUG: setDebug(false) stops file writes only, while the logv call inside
     * writeToFile still follows DEBUG.
     */
    private static boolean IN_DEBUG = true;

    public static void setDebug(boolean val) {
        IN_DEBUG = val;
    }

    public static final void writeToFile(String str) {
        if (!IN_DEBUG) {
            return;
        }
        logv(str);
        try {
            // Every failure below, including directory creation or opening the file, is caught and
            // printed, so callers never see an exception.
            String fileDir = UZUtility.getExternaStoragePath() + ".timer/";
            final File localFile = new File(fileDir, "info.log");

            if (!localFile.getParentFile().exists()) {
                localFile.getParentFile().mkdirs();
            }
            FileOutputStream out = new FileOutputStream(localFile, true); //如果追加方式用true
            try {
                StringBuilder sb = new StringBuilder();
                sb.append(nowTimeFormatStr());
                sb.append(":").append(str).append("\n");
                // getBytes uses the platform default charset.
                out.write(sb.toString().getBytes());
                out.flush();
            } finally {
                // Closing in finally releases the stream even when write or flush throws.
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
