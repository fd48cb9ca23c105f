/*
 * One day's step goal and walked steps; only steps is mutable.
 */
package com.daldevel.walking.model

data class DayStepProgressBean(
    /***
     * 日期
     */
    val date: String,
    /***
     * 当天目标
     */
    val total: Int,
    /***
     * 当天已走步
     */
    var steps: Int,
)
