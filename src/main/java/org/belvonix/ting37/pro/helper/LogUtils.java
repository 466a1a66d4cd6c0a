package org.belvonix.ting37.pro.helper;

import android.text.TextUtils;
import android.util.Log;

/**
 * @Description Log日志输出控制类.
 * <p/>
 */
public class LogUtils {
    private static final String LOG_TAG = "LogUtils";

    /**
     * Global switch: false silences every method in this class.
     */
    public static boolean mLogB = true;


    public static void i(String msg) {
        // Null or empty messages are skipped in every method.
        if (mLogB && !TextUtils.isEmpty(msg)) {
            Log.i(LOG_TAG, msg);
            writToFile(msg);
        }
    }

    public static void d(String msg) {
        if (mLogB && !TextUtils.isEmpty(msg)) {
            Log.d(LOG_TAG, msg);
            writToFile(msg);
        }
    }

    /**
     * Logs under the caller's tag instead of LOG_TAG.
     */
    public static void d(String tag, String msg) {
        if (mLogB && !TextUtils.isEmpty(msg)) {
            Log.d(tag, msg);
            writToFile(msg);
        }
    }

    public static void e(String msg) {
        if (mLogB && !TextUtils.isEmpty(msg)) {
            Log.e(LOG_TAG, msg);

            writToFile(msg);
        }
    }

    private static void writToFile(String msg) {

    }

}
