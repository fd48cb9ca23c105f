// Replacement for the step library cn.bluemobi.dylan.step (outside code): told of each new count.
package cn.bluemobi.dylan.step

interface UpdateUiCallBack {
    fun updateUi(stepCount: Int)
}
