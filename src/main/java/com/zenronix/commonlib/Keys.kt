package com.zenronix.commonlib

/**
 * TT ad app id. A local value: the ad SDK here is a stand-in that serves no ad.
 */
const val TT_KEY = "5000000"
