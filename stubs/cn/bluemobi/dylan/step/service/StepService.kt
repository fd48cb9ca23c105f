// Replacement for the step library cn.bluemobi.dylan.step (outside code): counts the device's steps.
package cn.bluemobi.dylan.step.service

import android.app.Service
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Binder
import android.os.IBinder
import cn.bluemobi.dylan.step.UpdateUiCallBack
import cn.bluemobi.dylan.step.bean.StepData
import cn.bluemobi.dylan.step.utils.DbUtils
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Listens to the step counter sensor and keeps today's total in the database under today's date, so
 * that a restart goes on from it. The sensor gives the steps since boot: the first reading after a
 * start is the base, and each later one adds what it grew by.
 */
class StepService : Service(), SensorEventListener {

    inner class StepBinder : Binder() {
        val service: StepService
            get() = this@StepService
    }

    private var callback: UpdateUiCallBack? = null
    private var today = ""
    private var stepCount = 0
    private var lastSensorSteps = -1

    override fun onCreate() {
        super.onCreate()
        DbUtils.createDb(this, "DylanStepCount")
        loadToday()
        val sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
        sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)?.let {
            sensorManager.registerListener(this, it, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int) = START_STICKY

    override fun onBind(intent: Intent): IBinder = StepBinder()

    override fun onDestroy() {
        (getSystemService(SENSOR_SERVICE) as SensorManager).unregisterListener(this)
        super.onDestroy()
    }

    fun getStepCount() = stepCount

    fun registerCallback(callback: UpdateUiCallBack) {
        this.callback = callback
    }

    private fun date() = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(System.currentTimeMillis())

    /**
     * Today's saved count, 0 on a date with no row yet.
     */
    private fun loadToday() {
        today = date()
        stepCount = DbUtils.getQueryByWhere(StepData::class.java, "today", arrayOf(today))
            .firstOrNull()?.step?.toInt() ?: 0
    }

    override fun onSensorChanged(event: SensorEvent) {
        val sensorSteps = event.values[0].toInt()
        if (today != date()) {
            loadToday()
        }
        if (lastSensorSteps >= 0) {
            // After a reboot the sensor starts again from 0.
            stepCount += if (sensorSteps >= lastSensorSteps) sensorSteps - lastSensorSteps else sensorSteps
        }
        lastSensorSteps = sensorSteps
        DbUtils.save(StepData(today, stepCount.toString()), "today")
        callback?.updateUi(stepCount)
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
}
