/*
 * Draws a full-size vertical gradient with the mask drawable's shape cut out of it and the border
 * drawable painted over the same spot. onMeasure records the view size, and draw rasterises both
 * drawables through getBitmap, composes them onto an offscreen bitmap and copies that to the
 * screen canvas. setColors and setMaskAndBorder only replace the stored values, which are used by
 * the next draw; neither calls invalidate itself.
 */
package com.ralvolix.palmistry.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.ralvolix.palmistry.R

class HandScannerBackgroundView : View {

    /**
     * These are set only in onMeasure, and draw sizes its offscreen bitmap from them, so draw
     * relies on a measure pass having run first.
     */
    private var parentHeight: Int = 0
    private var parentWidth: Int = 0

    private var maskDrawable: Drawable? =
        ContextCompat.getDrawable(context, R.drawable.ic_camera_mask)
    private var borderDrawable: Drawable? =
        ContextCompat.getDrawable(context, R.drawable.ic_square)

    /**
     * This is a pixel offset added to the mask's top edge, moving it 150 px above the height/9
     * line.
     */
    private var shiftDown = -150
    private var startColor: Int = ContextCompat.getColor(context, R.color.scanner_hand_bg_start_color)
    private var endColor: Int = ContextCompat.getColor(context, R.color.scanner_hand_bg_end_color)

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    /**
     * The spec sizes are taken whatever the measure mode, so the view claims the full size its
     * parent offers.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        parentWidth = MeasureSpec.getSize(widthMeasureSpec)
        parentHeight = MeasureSpec.getSize(heightMeasureSpec)

        setMeasuredDimension(parentWidth, parentHeight)

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun setColors(@ColorRes startColor: Int, @ColorRes endColor: Int) {
        this.startColor = ContextCompat.getColor(context, startColor)
        this.endColor = ContextCompat.getColor(context, endColor)
    }

    fun setMaskAndBorder(@DrawableRes maskDrawable: Int, @DrawableRes borderDrawable: Int) {
        this.maskDrawable = ContextCompat.getDrawable(context, maskDrawable)
        this.borderDrawable = ContextCompat.getDrawable(context, borderDrawable)
    }

    override fun draw(canvas: Canvas?) {
        super.draw(canvas)

        // Both drawables are rasterised again on every draw, at their intrinsic size.
        val vectorMaskBitmap: Bitmap? = maskDrawable?.run { getBitmap(this) }
        val vectorBorderBitmap: Bitmap? = borderDrawable?.run { getBitmap(this) }

        val newBitmap = Bitmap.createBitmap(parentWidth, parentHeight, Bitmap.Config.ARGB_8888)
        // If either drawable failed to load, the new bitmap stays fully transparent and only that
        // empty layer reaches the screen.
        if (vectorMaskBitmap != null && vectorBorderBitmap != null) {
            val newBitmapCanvas = Canvas(newBitmap)

            // Drawing the mask with DST_OUT cuts its shape out of the gradient
            val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
            }

            val p = Paint()
            // The gradient runs from endColor at the top to startColor at the bottom, clamped
            // beyond the view's height.
            p.shader = LinearGradient(0f, 0f, 0f, parentHeight.toFloat(),
                endColor, startColor, Shader.TileMode.CLAMP)
            newBitmapCanvas.drawRect(0f, 0f, parentWidth.toFloat(), parentHeight.toFloat(), p)

            // This centres the mask horizontally; for example, width 1080 with a 600 px mask gives
            // startX 240, and height 1800 gives startY 200, which becomes y 50 after shiftDown.
            val startX = (parentWidth - vectorMaskBitmap.width) / 2f
            val startY = parentHeight / 9f
            newBitmapCanvas.drawBitmap(
                vectorMaskBitmap,
                startX,
                startY + shiftDown,
                maskPaint
            )
            // The border shares the mask's origin but uses no xfermode, so it is painted normally
            // over the cut-out area.
            newBitmapCanvas.drawBitmap(vectorBorderBitmap, startX, startY + shiftDown, null)

            maskPaint.xfermode = null
        }

        canvas?.drawBitmap(newBitmap, 0f, 0f, Paint())
    }

    /**
     * The bitmap has the drawable's intrinsic size, and its bounds are set to cover the whole
     * bitmap so it renders at full scale.
     */
    private fun getBitmap(vectorDrawable: Drawable): Bitmap {
        val bitmap = Bitmap.createBitmap(
            vectorDrawable.intrinsicWidth,
            vectorDrawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )

        val canvas = Canvas(bitmap)
        vectorDrawable.setBounds(0, 0, canvas.width, canvas.height)
        vectorDrawable.draw(canvas)
        return bitmap
    }

}
