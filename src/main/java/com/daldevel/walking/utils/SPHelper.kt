/*
 * Keeps per-day boolean sign flags in app-private SharedPreferences named after the package. init
 * must run before setSign or getSign, because sp is lateinit.
 */
package com.daldevel.walking.utils

import android.content.Context
import android.content.SharedPreferences

object SPHelper {

    private lateinit var sp: SharedPreferences

    fun init(context: Context) {
        sp = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
    }

    fun setSign(index: Int, complete: Boolean) {
        sp.edit().putBoolean("sign_${DateUtil.today()}_$index}", complete).apply()
    }

    /**
     * The key contains today's date, so flags saved on earlier days are never read and each index
     * starts at false.
     */
    fun getSign(index: Int): Boolean =
        sp.getBoolean("sign_${DateUtil.today()}_$index}", false)

}
