/*
 * Logging helpers gated by a flag. When mLogB is true and the message is non-empty, each call
 * writes to logcat and appends the message as a line to let_ting_log.txt in the SDK context's
 * files directory.
 */
package org.belvonix.ting37.pro.helper;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.belvonix.ting37.pro.joint.LeiTing37PlayerSdk;

/**
 * @Description Log日志输出控制类.
 * <p/>
 */
public class LogUtils {
    private static final String LOG_TAG = "LogUtils";

    public static final String LOG_FILE = "let_ting_log.txt";

    public static boolean mLogB = true;


    public static void i(String msg) {
        if (mLogB && !TextUtils.isEmpty(msg)) {
            Log.i(LOG_TAG, msg);
            writeToFile(msg);
        }
    }

    public static void d(String msg) {
        if (mLogB && !TextUtils.isEmpty(msg)) {
            Log.d(LOG_TAG, msg);
            writeToFile(msg);
        }
    }

    /**
     * The tag only reaches logcat; lines in the file carry no tag or level.
     */
    public static void d(String tag, String msg) {
        if (mLogB && !TextUtils.isEmpty(msg)) {
            Log.d(tag, msg);
            writeToFile(msg);
        }
    }

    public static void e(String msg) {
        if (mLogB && !TextUtils.isEmpty(msg)) {
            Log.e(LOG_TAG, msg);

            writeToFile(msg);
        }
    }

    /**
     * Appends the line to the log file in the app's files folder.
     */
    private static void writeToFile(String msg) {
        // Opens the file in append mode and closes it on every call, so each log line costs a file
        // open. Write errors are logged to logcat and swallowed, never thrown to the caller.
        File file = new File(LeiTing37PlayerSdk.getContext().getFilesDir(), LOG_FILE);
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(msg + "\n");
        } catch (IOException e) {
            Log.e(LOG_TAG, "writeToFile", e);
        }
    }

}
