/*
 * Custom view that draws a step gauge: a 260° arc starting at 140°, made of a wide translucent
 * ring, a thin track, a white progress arc, the step count and an image. setCurrentCount turns the
 * old and new counts into sweep angles and animates currentAngleLength between them over 3000 ms.
 * Each animation frame calls invalidate, so onDraw repaints the progress arc. setTextSize picks
 * the number's font size from its digit count.
 */
package com.daldevel.walking.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import com.daldevel.walking.R

class StepView : View {
    /**
     * Last count shown, kept as a string. setCurrentCount parses it back to find where the
     * animation starts.
     */
    private var stepNumber = "0"
    private var borderWidth: Float = 0f
    /**
     * Degrees, measured clockwise from 3 o'clock as Canvas.drawArc uses them. The arc runs from
     * 140° to 400°, leaving a 100° gap at the bottom.
     */
    private var startAngle = 140f
    private var angleLength = 260f
    /**
     * Sweep of the white progress arc. It goes from 0 up to at most angleLength as the animator
     * updates it.
     */
    private var currentAngleLength: Float = 0f
    private var animationLength = 3000
    /**
     * Stays 0 until setCurrentCount calls setTextSize.
     */
    private var numberTextSize: Float = 0f
    private var mContext: Context

    constructor(context: Context) : super(context) {
        mContext = context
        // 14 dp converted to pixels. The inner rings use a third of this width.
        borderWidth = dipToPx(14f).toFloat()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mContext = context
        borderWidth = dipToPx(14f).toFloat()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        mContext = context
        borderWidth = dipToPx(14f).toFloat()
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // x is the horizontal center. The arc bounds use width for both sides, so the ring is a
        // circle inset by borderWidth within a width-by-width square.
        val x = width / 2f
        val rect = RectF(borderWidth, borderWidth, x * 2 - borderWidth, x * 2 - borderWidth)
        // Drawing order matters: the translucent rings come first, then the progress arc on top,
        // then the text and the image over them.
        drawRing(canvas, rect, borderWidth, R.color.colorWhiteTransparent33)
        drawRing(canvas, rect, borderWidth / 3, R.color.colorWhiteTransparent55)
        drawProgress(canvas, rect, borderWidth / 3, R.color.colorWhite)
        drawTextNumber(canvas, x)
        drawImg(canvas, x)
    }

    private fun drawImg(canvas: Canvas, x: Float) {
        val drawPaint = Paint()
        drawPaint.textAlign = Paint.Align.CENTER
        drawPaint.isAntiAlias = true
        val bitmap = BitmapFactory.decodeResource(mContext.resources, R.mipmap.img_paobu)
        // The bitmap is centered horizontally with its top edge at a quarter of the view's height.
        canvas.drawBitmap(bitmap, x - bitmap.width / 2, height / 4f, drawPaint)
    }

    private fun drawRing(canvas: Canvas, rectF: RectF, width: Float, color: Int) {
        val paint = Paint()
        paint.color = resources.getColor(color)
        paint.strokeJoin = Paint.Join.ROUND
        paint.strokeCap = Paint.Cap.ROUND
        paint.style = Paint.Style.STROKE
        paint.isAntiAlias = true
        paint.strokeWidth = width
        canvas.drawArc(rectF, startAngle, angleLength, false, paint)
    }

    private fun drawProgress(canvas: Canvas, rectF: RectF, width: Float, color: Int) {
        val paint = Paint()
        paint.strokeJoin = Paint.Join.ROUND
        paint.strokeCap = Paint.Cap.ROUND
        paint.style = Paint.Style.STROKE
        paint.isAntiAlias = true
        paint.strokeWidth = width
        paint.color = resources.getColor(color)
        canvas.drawArc(rectF, startAngle, currentAngleLength, false, paint)
    }

    private fun drawTextNumber(canvas: Canvas, x: Float) {
        val paint = Paint()
        paint.textAlign = Paint.Align.CENTER
        paint.isAntiAlias = true
        paint.textSize = numberTextSize
        paint.typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL)
        paint.color = resources.getColor(R.color.colorWhite)

        val rect = Rect()
        paint.getTextBounds(stepNumber, 0, stepNumber.length, rect)
        // The baseline is at two-thirds of the height, and the step unit character follows the
        // number.
        canvas.drawText("${stepNumber}步", x, height * 2f / 3, paint)
    }


    private fun drawTextStepString(canvas: Canvas, x: Float) {
        val paint = Paint()
        paint.textSize = dipToPx(16f).toFloat()
        paint.textAlign = Paint.Align.CENTER
        paint.isAntiAlias = true
        paint.color = resources.getColor(R.color.colorGray)
        val rect = Rect()
        paint.getTextBounds("步数", 0, 2, rect)
        canvas.drawText(
            "步数",
            x,
            (height / 2 + rect.height() + getFontHeight(numberTextSize)).toFloat(),
            paint
        )
    }

    /**
     * Measures the current stepNumber at the given size and returns the height of its bounds in
     * pixels.
     */
    fun getFontHeight(fontSize: Float): Int {
        val paint = Paint()
        paint.textSize = fontSize
        val rect = Rect()
        paint.getTextBounds(stepNumber, 0, stepNumber.length, rect)
        return rect.height()
    }

    private fun dipToPx(dip: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Rounds half away from zero. For example, 14 dp at density 2.75 is 38.5, plus 0.5 gives
        // 39 px.
        return (dip * scale + if (dip >= 0) 0.5f else -0.5f).toInt()
    }

    /**
     * Counts above the total are clamped, so the arc never sweeps past angleLength. For example,
     * with a total of 6000, a previous count of 3000 and a new count of 4500, the arc animates
     * from 0.5 × 260 = 130° to 0.75 × 260 = 195°.
     */
    fun setCurrentCount(totalStepNum: Int, currentCounts: Int) {
        var count = currentCounts
        if (count > totalStepNum) {
            count = totalStepNum
        }
        val oldAngle = stepNumber.toInt() / totalStepNum.toFloat() * angleLength
        val currentAngle = count / totalStepNum.toFloat() * angleLength
        setAnimation(oldAngle, currentAngle, animationLength)
        stepNumber = "" + count
        setTextSize(count)
    }

    private fun setAnimation(last: Float, current: Float, length: Int) {
        val animator = ValueAnimator.ofFloat(last, current)
        animator.duration = length.toLong()
        animator.setTarget(currentAngleLength)
        animator.addUpdateListener { animation ->
            currentAngleLength = animation.animatedValue as Float
            invalidate()
        }
        animator.start()
    }

    /**
     * Font size by character count: up to 4 gives 26 dp, 5–6 gives 22 dp, 7–8 gives 18 dp, and
     * more gives 14 dp. For example, 12345 has 5 characters and gets 22 dp. A minus sign counts as
     * a character.
     */
    fun setTextSize(num: Int) {
        val length = num.toString().length
        if (length <= 4) {
            numberTextSize = dipToPx(26f).toFloat()
        } else if (length > 4 && length <= 6) {
            numberTextSize = dipToPx(22f).toFloat()
        } else if (length > 6 && length <= 8) {
            numberTextSize = dipToPx(18f).toFloat()
        } else if (length > 8) {
            numberTextSize = dipToPx(14f).toFloat()
        }
    }
}
