/*
 * Compound view that inflates day_step_layout into itself. setValue copies a DayStepProgressBean's
 * date, step count and daily total into the two text views and the progress bar.
 */
package com.daldevel.walking.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.daldevel.walking.R
import com.daldevel.walking.model.DayStepProgressBean

class DayStepProgressView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    init {
        // attachToRoot is true, so the inflated children become direct children of this
        // ConstraintLayout.
        LayoutInflater.from(context).inflate(R.layout.day_step_layout, this, true)
    }

    fun setValue(dayStepProgressBean: DayStepProgressBean) {
        findViewById<TextView>(R.id.date).text = dayStepProgressBean.date
        findViewById<TextView>(R.id.steps).text = "${dayStepProgressBean.steps}"
        // max is set before progress because ProgressBar clamps progress to the current max. With
        // an old max of 100, total 8000 and steps 5000, setting progress first would clamp it to
        // 100.
        findViewById<ProgressBar>(R.id.progress).max = dayStepProgressBean.total
        findViewById<ProgressBar>(R.id.progress).progress = dayStepProgressBean.steps
    }
}
