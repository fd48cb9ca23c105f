/*
 * Formats today, yesterday and the day before as yyyy-MM-dd strings in the default time zone, by
 * subtracting whole days of 86,400,000 ms from the current time.
 */
package com.daldevel.walking.utils

import java.text.SimpleDateFormat
import java.util.Locale

object DateUtil {

    fun today(): String =
        SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(System.currentTimeMillis())

    fun yesterday(): String =
        SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(System.currentTimeMillis() - 86400 * 1000)

    /**
     * 86400 * 1000 * 2 is 172,800,000, which still fits in an Int.
     */
    fun beforeday(): String =
        SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(System.currentTimeMillis() - 86400 * 1000 * 2)
}
