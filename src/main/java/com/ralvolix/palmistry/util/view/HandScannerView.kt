/*
 * Base view for the scanner overlays that holds their shared mask geometry. Corner radii are read
 * once in the constructor, and mask width and height are re-read from dimension resources on each
 * access. Subclasses fill in the view size and mask position during onMeasure.
 */
package com.ralvolix.palmistry.util.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.ralvolix.palmistry.R

open class HandScannerView : View {

    protected val xRadius: Float
    protected val yRadius: Float
    protected var parentWidth: Int = 0
    protected var parentHeight: Int = 0

    var positionMaskX: Float = 0f
    var positionMaskY: Float = 0f

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        xRadius = context.resources.getDimension(R.dimen.hand_scanner_border_radius)
        yRadius = context.resources.getDimension(R.dimen.hand_scanner_border_radius)
    }

    /**
     * toInt drops the fractional part of the pixel size.
     */
    val maskWidth: Int
        get() = context.resources.getDimension(R.dimen.camera_hand_mask_width).toInt()
    val maskHeight: Int
        get() = context.resources.getDimension(R.dimen.camera_hand_mask_height).toInt()

}
