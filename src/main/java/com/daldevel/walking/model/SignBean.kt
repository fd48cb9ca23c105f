/*
 * Title and subtitle of one sign-in item, with a mutable completion flag.
 */
package com.daldevel.walking.model

data class SignBean(
    /**
     * 标题
     */
    val title: String,
    /**
     * 副标题
     */
    val subtitle: String,
    /***
     * 是否完成
     */
    var complete: Boolean,
)
