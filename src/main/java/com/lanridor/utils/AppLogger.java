/*
 * Both methods pass tag and message through unchanged, so any change to logging happens in these
 * two methods.
 */
package com.lanridor.utils;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log so every class logs the same way.
 */
public class AppLogger {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
