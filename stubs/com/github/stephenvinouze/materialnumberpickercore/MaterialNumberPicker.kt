// Stand-in for MaterialNumberPicker (com.github.stephenvinouze.materialnumberpickercore): an
// android.widget.NumberPicker set up from its constructor, with the selection separators in separatorColor.
package com.github.stephenvinouze.materialnumberpickercore

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.widget.EditText
import android.widget.NumberPicker

class MaterialNumberPicker(
    context: Context,
    minValue: Int,
    maxValue: Int,
    value: Int,
    separatorColor: Int,
    textColor: Int,
    textSize: Int,
    textStyle: Int,
    editable: Boolean,
    wrapped: Boolean,
    fontName: String? = null,
    formatter: Formatter? = null
) : NumberPicker(context) {

    private val separatorPaint = Paint().apply { strokeWidth = 2 * resources.displayMetrics.density }

    var separatorColor: Int = separatorColor
        set(color) {
            field = color
            invalidate()
        }

    init {
        setMinValue(minValue)
        setMaxValue(maxValue)
        setValue(value)
        setTextColor(textColor)
        setTextSize(textSize.toFloat())
        wrapSelectorWheel = wrapped
        descendantFocusability = if (editable) FOCUS_AFTER_DESCENDANTS else FOCUS_BLOCK_DESCENDANTS
        // the separators are drawn here, in separatorColor
        selectionDividerHeight = 0
        val font = fontName?.let { Typeface.createFromAsset(context.assets, it) }
        (0 until childCount).map { getChildAt(it) }.filterIsInstance<EditText>().forEach {
            it.setTypeface(font ?: it.typeface, textStyle)
            // NumberPicker's digits-only input filter would blank a formatted value such as "Dec"
            it.filters = emptyArray()
        }
        setFormatter(formatter)
    }

    @JvmName("changeSeparatorColor")
    fun setSeparatorColor(color: Int) {
        separatorColor = color
    }

    /** Two separators around the middle row of the three the wheel shows. */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        separatorPaint.color = separatorColor
        for (y in listOf(height / 3f, height * 2 / 3f)) canvas.drawLine(0f, y, width.toFloat(), y, separatorPaint)
    }
}
