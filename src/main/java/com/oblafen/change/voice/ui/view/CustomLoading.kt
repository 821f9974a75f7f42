/*
 * Draws one 100-degree arc with a sweep-gradient stroke, with its size taken from the view's
 * width. The arc's start angle comes from setArc, and each call redraws the view, so callers
 * animate the arc by calling setArc repeatedly. Both paints are built once in the constructor, and
 * onDraw gives them new shaders on every draw.
 */
package com.oblafen.change.voice.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View

class CustomLoading : View {
    /**
     * Sets the stroke of trackPaint and the inset used in onDraw; arcPaint sets its own width of
     * 10f.
     */
    private var strokeWidth = 10f
    private var arc:Float = 0f

    private var trackPaint: Paint? = null
    private var arcPaint:Paint? = null

    constructor(context: Context) : this(context, null)
    /**
     * The paints are created only here; the context-only constructor comes through here too.
     */
    constructor(context: Context, mAttributeSet: AttributeSet?) : super(context, mAttributeSet) {
        arcPaint = Paint().apply {
            color = Color.parseColor("#3890F9")
            isAntiAlias = true
            strokeWidth = 10f
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
        }
        trackPaint = Paint().apply {
            color = Color.parseColor("#3890F9")
            isAntiAlias = true
            strokeWidth = this@CustomLoading.strokeWidth
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val diameter = width
        val mRadius = diameter / 2
        // With width 100, mRadius is 50 (integer division), bgStrokeWidth is 90, and curveDiameter
        // is 50 + 45 = 95. The rect then spans 5 to 95 on both axes, which keeps a 10px stroke
        // inside the view.
        val bgStrokeWidth = diameter.toFloat() - strokeWidth
        val curveDiameter =
            mRadius + bgStrokeWidth / 2
        val colors1 = intArrayOf(
            Color.parseColor("#3890F9"),
            Color.parseColor("#ffeaeaea")
        )

        // For a 100x100 canvas, the gradient center is at (110 / 1.5) = about 73.3 on each axis.
        val sweepGradient1 =
            SweepGradient(
                (canvas.width + strokeWidth) / 1.5f,
                (canvas.height + strokeWidth) / 1.5f, colors1, null
            )
        val sweepGradient2 =
            SweepGradient(
                (canvas.width + strokeWidth) / 1.5f,
                (canvas.height + strokeWidth) / 1.5f, colors1, null
            )
        val matrix1 = Matrix()
        matrix1.setRotate(0f, canvas.width / 2.0f, canvas.height / 2.0f)
        //旋转渐变的背景色
        sweepGradient1.setLocalMatrix(matrix1)
        arcPaint?.shader = sweepGradient1

        val matrix2 = Matrix()
        // Rotating by 280 degrees about the canvas center shifts where trackPaint's gradient
        // colors fall.
        matrix2.setRotate(280f, canvas.width / 2f, canvas.height / 2f)
        //旋转渐变的背景色
        sweepGradient2.setLocalMatrix(matrix2)
        trackPaint?.shader = sweepGradient2

        val left = strokeWidth / 2

        val rect = RectF(
            left,
            left,
            curveDiameter,
            curveDiameter
        )
        // The arc starts at arc degrees, measured clockwise from 3 o'clock, and sweeps 100
        // degrees. With useCenter false, only the stroke is drawn.
        arcPaint?.let {
            canvas.drawArc(
                rect,
                arc,
                100f,
                false,
                it
            )
        }
    }

    /**
     * The angle is not normalized, and drawArc accepts values outside 0 to 360.
     */
    fun setArc(angle: Float) {
        arc = angle
        invalidate()
    }
}
