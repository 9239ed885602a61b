/*
 * Draws the scanner frame into an offscreen bitmap and copies it onto the view canvas. The bitmap
 * holds either a supplied preview bitmap or, when none is set, an optional lines bitmap plus the
 * rounded mask outline. In SEARCHING state, a rounded status label is painted directly on the
 * canvas first, so bitmap content at the same spot covers it. Callers use drawBorder to pick
 * colors and label text by whether a hand is found, and drawPreview and drawLines to supply
 * bitmaps; each of these invalidates.
 */
package com.ralvolix.palmistry.util.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.ralvolix.palmistry.R

class HandScannerBorderView : HandScannerView {

    private var borderPaint = Paint()
    private var textPaint = Paint()
    private val palmDetectedPaint = Paint()

    private val palmDetectedHeight by lazy { context.resources.getDimensionPixelOffset(R.dimen.hand_scanner_palm_detected_height).toFloat() }

    private val palmDetectedTopMargin by lazy { context.resources.getDimensionPixelOffset(R.dimen.m0).toFloat() }

    private val palmTextSize by lazy { context.resources.getDimensionPixelOffset(R.dimen.hand_scanner_palm_detected_text).toFloat() }

    /**
     * Stays 0, and textLabel stays empty, until drawBorder runs, so before then the label is a
     * bare 40 px wide pill.
     */
    private var palmDetectedTextWidth: Float = 0f
    private var textLabel: String = ""

    @ColorInt
    private var searchingColor: Int = 0
    @ColorInt
    private var detectedColor: Int = 0

    @ColorInt
    private var searchingTextLabelBackgroundColor: Int = 0
    @ColorInt
    private var detectedTextLabelBackgroundColor: Int = 0
    private var state = State.SEARCHING
    private var previewBitmap: Bitmap? = null
    private var linesBitmap: Bitmap? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, R.attr.handScannerBorderViewStyle)

    /**
     * Colors are first set from resources and then overwritten by styled attributes, falling back
     * to black when an attribute is absent. scannerState is used as an index into State, so 0
     * means PREVIEW and 1 means SEARCHING.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        textLabel = ""
        searchingColor = ContextCompat.getColor(context, R.color.whiskey)
        detectedColor = ContextCompat.getColor(context, R.color.green)
        searchingTextLabelBackgroundColor = ContextCompat.getColor(context, R.color.whiskey)
        detectedTextLabelBackgroundColor = ContextCompat.getColor(context, R.color.green)
        state = State.SEARCHING
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.HandScannerBorderView, defStyleAttr, R.style.Horoscope_Widget_HandScannerBorderView)
        searchingColor = typedArray.getColor(R.styleable.HandScannerBorderView_searchingColor, Color.BLACK)
        detectedColor = typedArray.getColor(R.styleable.HandScannerBorderView_detectedColor, Color.BLACK)
        searchingTextLabelBackgroundColor = typedArray.getColor(R.styleable.HandScannerBorderView_searchingTextLabelBackgroundColor, Color.BLACK)
        detectedTextLabelBackgroundColor = typedArray.getColor(R.styleable.HandScannerBorderView_detectedTextLabelBackgroundColor, Color.BLACK)
        state = State.values()[typedArray.getInt(R.styleable.HandScannerBorderView_scannerState, state.ordinal)]
        typedArray.recycle()
        // Until drawBorder runs, the border uses searchingColor in SEARCHING state and the whiskey
        // color otherwise.
        borderPaint.color = if (state == State.SEARCHING) searchingColor else ContextCompat.getColor(context, R.color.whiskey)
        borderPaint.strokeWidth = resources.getDimensionPixelOffset(R.dimen.hand_scanner_border_width).toFloat()
        borderPaint.style = Paint.Style.STROKE
        palmDetectedPaint.color = searchingTextLabelBackgroundColor
        textPaint.textSize = palmTextSize
        textPaint.color = Color.WHITE
        textPaint.typeface = ResourcesCompat.getFont(context, R.font.lato_bold)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        parentWidth = MeasureSpec.getSize(widthMeasureSpec)
        parentHeight = MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(parentWidth, parentHeight)
        positionMaskX = (parentWidth - maskWidth) / 2f
        positionMaskY = parentHeight / 10f
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun draw(canvas: Canvas?) {
        super.draw(canvas)

        val bitmap = Bitmap.createBitmap(parentWidth, parentHeight, Bitmap.Config.ARGB_8888)
        val bitmapCanvas = Canvas(bitmap)


        // Once set, a preview bitmap replaces the outline and lines on every later draw, because
        // nothing here clears it.
        if (previewBitmap == null) {
            // draw mask border
            if (linesBitmap != null) {
                bitmapCanvas.drawBitmap(linesBitmap!!, 0f, 0f, null)
                // Cleared after one draw, so the lines appear only on the next redraw unless
                // drawLines is called again.
                linesBitmap = null
            }
            bitmapCanvas.drawRoundRect(positionMaskX, positionMaskY, positionMaskX + maskWidth, positionMaskY + maskHeight, xRadius, yRadius, borderPaint)
        } else {
            bitmapCanvas.drawBitmap(previewBitmap!!, 0f, 0f, null)
        }

        if (state == State.SEARCHING) {
            canvas?.let { drawPalmDetected(it) }
        }

        canvas?.drawBitmap(bitmap, 0f, 0f, Paint())

    }

    /**
     * The text baseline sits palmDetectedTopMargin below the mask top. The pill starts
     * palmTextSize + 6 px above that baseline, is palmDetectedHeight tall, and reaches 20 px past
     * the text on each side. For example, text width 200 in a 1080 wide view gives x 440, left 420
     * and right 660.
     */
    private fun drawPalmDetected(canvas: Canvas) {
        // draw palm detected rectangle
        val x = (parentWidth - palmDetectedTextWidth) / 2
        val y = positionMaskY + palmDetectedTopMargin
        val top = y - palmTextSize - 6f
        val bottom = top + palmDetectedHeight
        val left = x - 20f
        val right = left + palmDetectedTextWidth + 40f
        val labelRect = RectF(left, top, right, bottom)
        canvas.drawRoundRect(
            labelRect,
            palmDetectedHeight,
            palmDetectedHeight,
            palmDetectedPaint
        )
        // draw palm detected text
        canvas.drawText(
            textLabel,
            x,
            y,
            textPaint
        )
    }

    fun drawPreview(previewBitmap: Bitmap) {
        this.previewBitmap = previewBitmap
        invalidate()
    }

    fun drawLines(linesBitmap: Bitmap) {
        this.linesBitmap = linesBitmap
        invalidate()
    }

    fun drawBorder(isHand: Boolean) {
        borderPaint.setColor(if (isHand) detectedColor else searchingColor)
        palmDetectedPaint.setColor(if (isHand) detectedTextLabelBackgroundColor else searchingTextLabelBackgroundColor)
        // Uppercased with the default locale, and measureText then sizes the pill to this exact
        // string.
        textLabel = context.getString(if (isHand) R.string.camera_view_palm_detected else R.string.camera_view_palm_searching).toUpperCase()
        palmDetectedTextWidth = textPaint.measureText(textLabel)
        invalidate()
    }

    enum class State {
        PREVIEW, SEARCHING
    }

}
