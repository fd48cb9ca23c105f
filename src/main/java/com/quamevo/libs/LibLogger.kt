/*
 * Writes error messages to the Android log under one fixed tag.
 */
package com.quamevo.libs

import android.util.Log

object LibLogger {
    private const val TAG = "QuamevoLibs"

    fun logError(msg: String) {
        Log.e(TAG, msg)
    }
}
