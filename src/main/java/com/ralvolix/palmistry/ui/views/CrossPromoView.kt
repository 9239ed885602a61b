/*
 * An image view that plays an animated resource loaded with Glide whenever gifRes is given a
 * non-zero value. The init block reads that resource from the CrossPromoView styled attributes,
 * falling back to the crossPromoViewStyle theme attribute and then the default widget style.
 * Assigning the value goes through the setter, so a configured resource loads at construction. The
 * lifecycle and focus overrides only add debug log lines under a fixed tag.
 */
package com.ralvolix.palmistry.ui.views

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.ralvolix.palmistry.R
import timber.log.Timber

class CrossPromoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.crossPromoViewStyle
) : AppCompatImageView(context, attrs, defStyleAttr) {

    var gifRes: Int = 0
        set(value) {
            field = value
            startAnimation()
        }

    init {
        setWillNotDraw(false)

        val typedArray =
            context.obtainStyledAttributes(
                attrs,
                R.styleable.CrossPromoView,
                defStyleAttr,
                R.style.Horoscope_Widget_CrossPromoView
            )

        this.gifRes = typedArray.getInt(
            0,
            0
        )

        typedArray.recycle()
    }

    private fun startAnimation() {
        // Zero means no resource, so assigning it skips loading and leaves any previously loaded
        // image in place.
        if (gifRes != 0) {
            Glide.with(this)
                .load(gifRes)
                .into(this)
        }
    }

    companion object {
        private const val TAG = "CrossPromoView"
    }

    override fun onFocusChanged(
        gainFocus: Boolean,
        direction: Int,
        previouslyFocusedRect: Rect?
    ) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        Timber.tag(TAG).d("onFocusChanged")
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Timber.tag(TAG).d("onAttachedToWindow")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Timber.tag(TAG).d("onDetachedFromWindow")
    }

}
