/*
 * Forwards debug messages to the Android log under the caller's tag.
 */
package com.bytedance.sdk.dp.utils;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
