/*
 * Shows a rating with a name, an optional icon, a circular progress bar and a text value. Every
 * constructor funnels into init, which reads the styled attributes, inflates the layout into this
 * view and keeps references to the progress bar and both labels. Call animate after construction
 * to fill in and animate a value.
 */
package com.ralvolix.palmistry.ui.views

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralvolix.palmistry.R

class CompoundRatingView : ConstraintLayout {

    private var progressView: CircleProgressBar? = null
    private var tvProgress: TextView? = null
    private var tvName: TextView? = null

    private var name: String? = null
    private var icon: Int? = null


    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
            context,
            attrs,
            defStyle
    ) {
        init(attrs, defStyle)
    }

    private fun init(attrs: AttributeSet?, defStyle: Int) {
        val a = context.obtainStyledAttributes(
                attrs, R.styleable.CompoundRatingView, defStyle, 0
        )

        name = a.getString(1)

        // The icon is only set when the attribute is present, so leaving it unset keeps whatever
        // image the layout defines.
        if (a.hasValue(0)) {
            icon = a.getResourceId(
                    0, R.drawable.ic_line_type_health

            )
        }

        a.recycle()

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.compond_rating_view, this, true)


        icon?.run {
            view.findViewById<ImageView>(R.id.icon).setImageResource(this)
        }

        progressView = view.findViewById(R.id.circleProgressbar)
        tvProgress = view.findViewById(R.id.value)
        tvName = view.findViewById(R.id.tv_name)

        tvName?.run { text = name }
    }

    fun animate(rate: Int) {
        tvProgress?.run { text = "${rate}/5" }
        // The bar counts 100 steps per point, so a rate of 3 shows "3/5" and animates progress
        // from 0 to 300 over 2.5 s, slowing near the end. ObjectAnimator reaches the value through
        // the target's setProgress setter.
        val animation = ObjectAnimator.ofInt(progressView, "progress", 0, rate * 100)
        animation.duration = 2500
        animation.interpolator = DecelerateInterpolator()
        animation.start()
    }

}
