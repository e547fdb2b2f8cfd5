/*
 * Writes warning messages to the Android log under this class's name.
 */
package mobi.obvalia.android.cameraeffects.common.util;

import android.util.Log;

public class Logger {
    private final static String TAG = Logger.class.getCanonicalName();
    public static void warn(String message) {
        Log.w(TAG, message);
    }
}
