/*
 * Gives Robolectric tests a device with a step counter sensor and a StepService that bindService
 * connects to. step feeds sensor readings, and idle runs the main looper. Each test makes its own
 * Phone.
 */
package com.daldevel.walking

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import cn.bluemobi.dylan.step.service.StepService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.SensorBuilder
import org.robolectric.shadows.SensorEventBuilder
import java.time.Duration

/**
 * What the phone does for the app under Robolectric: a step counter sensor, and StepService run and
 * handed to bindService as Android would.
 */
class Phone {
    val app = RuntimeEnvironment.getApplication()!!
    private val sensorManager = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private val sensor = SensorBuilder.newBuilder().setType(Sensor.TYPE_STEP_COUNTER).build()

    init {
        // Registers the sensor so the app finds a step counter through SensorManager.
        shadowOf(sensorManager).addSensor(sensor)
    }

    fun startStepService(): ServiceController<StepService> {
        val controller = Robolectric.buildService(StepService::class.java).create()
        val binder = controller.get().onBind(Intent(app, StepService::class.java))
        // Ties this one service instance to its component, so the app's bindService gets this
        // binder; the returned controller lets tests destroy the service.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, StepService::class.java), binder)
        return controller
    }

    /**
     * The step counter reads sensorSteps, the steps since boot.
     */
    fun step(sensorSteps: Int) {
        shadowOf(sensorManager).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder().setSensor(sensor).setValues(floatArrayOf(sensorSteps.toFloat()))
                .setTimestamp(System.nanoTime()).build()
        )
    }

    /**
     * Runs the main-looper tasks that fall due within millis of simulated time; 0 runs only the
     * tasks already due.
     */
    fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
}
