// Replacement for the step library cn.bluemobi.dylan.step (outside code): one day's row.
package cn.bluemobi.dylan.step.bean

/**
 * today is the date as "yyyy-MM-dd"; step is that day's count.
 */
data class StepData(var today: String = "", var step: String = "")
