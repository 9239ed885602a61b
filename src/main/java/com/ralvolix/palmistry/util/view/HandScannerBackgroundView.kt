/*
 * Paints the scanner backdrop into an offscreen bitmap the size of the view, then copies that
 * bitmap onto the view canvas. Each draw fills the bitmap with a vertical gradient, lays an
 * optional drawable over it, and erases a rounded rectangle where the hand mask sits. Mask size
 * and corner radii come from HandScannerView. The mask position is set in onMeasure, so draw
 * depends on a prior measure pass.
 */
package com.ralvolix.palmistry.util.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.util.AttributeSet
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.ralvolix.palmistry.R

class HandScannerBackgroundView : HandScannerView {

    private var paintMask = Paint(Paint.ANTI_ALIAS_FLAG)
    private val paintGradient = Paint()

    private var startColor = ContextCompat.getColor(context, R.color.scanner_hand_bg_start_color)
    private var endColor = ContextCompat.getColor(context, R.color.scanner_hand_bg_end_color)

    /**
     * Only stores the new colors and does not invalidate, so the gradient changes on the next
     * redraw.
     */
    fun setColors(@ColorRes startColor: Int, @ColorRes endColor: Int) {
        this.startColor = ContextCompat.getColor(context, startColor)
        this.endColor = ContextCompat.getColor(context, endColor)
    }

    var handBackgroundResource: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    init {
        paintMask.color = ContextCompat.getColor(context, R.color.white)
        // DST_OUT makes the round rect erase what is already in the bitmap instead of painting
        // over it, which leaves a transparent window.
        paintMask.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        parentWidth = MeasureSpec.getSize(widthMeasureSpec)
        parentHeight = MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(parentWidth, parentHeight)
        // Centers the mask horizontally and puts its top a tenth of the way down. For example,
        // width 1080 with mask 600 gives x 240, and height 1920 gives y 192.
        positionMaskX = (parentWidth - maskWidth) / 2f
        positionMaskY = parentHeight / 10f
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun draw(canvas: Canvas?) {
        super.draw(canvas)

        val bitmap = Bitmap.createBitmap(parentWidth, parentHeight, Bitmap.Config.ARGB_8888)
        val bitmapCanvas = Canvas(bitmap)
        // The gradient runs from endColor at the top to startColor at the bottom.
        paintGradient.shader = LinearGradient(0f, 0f, 0f, parentHeight.toFloat(), endColor, startColor, Shader.TileMode.CLAMP)
        bitmapCanvas.drawRect(0f, 0f, parentWidth.toFloat(), parentHeight.toFloat(), paintGradient)

        if (handBackgroundResource != 0) {
            val drawableBackground = ContextCompat.getDrawable(context, handBackgroundResource)
            drawableBackground?.setBounds(0, 0, parentWidth, parentHeight)
            drawableBackground?.draw(bitmapCanvas)
        }

        // cut the hand mask out of the background
        bitmapCanvas.drawRoundRect(positionMaskX, positionMaskY, positionMaskX + maskWidth, positionMaskY + maskHeight, xRadius, yRadius, paintMask)

        canvas?.drawBitmap(bitmap, 0f, 0f, Paint())

    }
}
