/*
 * Shows two zodiac sign slots side by side and animates which of them is highlighted. Assigning
 * signA or signB rebinds that slot's icon and label and reruns the highlight pass. Assigning
 * compareStatus reruns the same pass and then notifies compareStatusChangeListener. Tapping an
 * icon only changes compareStatus, so callers learn which slot was picked through the listener.
 * Each highlight pass starts new 200 ms scale and alpha animations from the views' current values
 * toward either full size or the dimmed size.
 */
package com.ralvolix.palmistry.ui.views

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.model.ZodiacSign
import kotlinx.android.synthetic.main.widget_compare_zodiac_signs.view.*
import kotlin.properties.Delegates.observable

class CompareZodiacSignsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Delegates.observable runs the callback on every assignment, even one that repeats the
     * current value, so each set rebinds the slot and restarts the highlight animations.
     */
    var signA by observable<ZodiacSign?>(null) { _, _, signA ->
        bind(signA, signAIcon, tvSignAName)
        updateState()
    }
    var signB by observable<ZodiacSign?>(null) { _, _, signB ->
        bind(signB, signBIcon, tvSignBName)
        updateState()
    }
    /**
     * The default SECOND_ACTIVE does not trigger the callback, because observable only reacts to
     * later assignments, so the init block dims slot A by hand to match it.
     */
    var compareStatus by observable(CompareStatus.SECOND_ACTIVE) { _, _, status ->
        updateState()
        compareStatusChangeListener?.invoke(status)
    }
    var compareStatusChangeListener: ((CompareStatus) -> Unit)? = null

    // The result screen shows both signs as chosen, so both slots are active.
    fun setSignLeft(sign: ZodiacSign) { signA = sign; compareStatus = CompareStatus.STANDARD }
    fun setSignRight(sign: ZodiacSign) { signB = sign; compareStatus = CompareStatus.STANDARD }

    init {
        inflate(context, R.layout.widget_compare_zodiac_signs, this)

        signAIcon.setOnClickListener {
            compareStatus = CompareStatus.FIRST_ACTIVE
        }
        signBIcon.setOnClickListener {
            compareStatus = CompareStatus.SECOND_ACTIVE
        }
        // initial values
        signAIcon.apply {
            scaleX = .7f
            scaleY = .7f
            alpha = .7f
        }
        tvSignAName.apply {
            alpha = .7f
        }
    }

    private fun updateState() {
        val standardState = compareStatus == CompareStatus.STANDARD
        // STANDARD counts as both slots active. For example, FIRST_ACTIVE takes slot A to scale 1
        // and alpha 1, while slot B goes to scale 0.7 and alpha 0.5.
        val firstSignActive = compareStatus == CompareStatus.FIRST_ACTIVE || standardState
        val secondSignActive = compareStatus == CompareStatus.SECOND_ACTIVE || standardState
        updateState(firstSignActive, signAIcon, tvSignAName)
        updateState(secondSignActive, signBIcon, tvSignBName)
    }

    private fun updateState(isActive: Boolean, signImage: ImageView, signName: TextView) {
        if (isActive) {
            changeScale(signImage, signImage.scaleX, 1f, signImage.scaleY, 1f)
            changeScale(signName, signName.scaleX, 1f, signName.scaleY, 1f)
            changeAlpha(signImage, signImage.alpha, 1f)
            changeAlpha(signName, signImage.alpha, 1f)
        } else {
            changeScale(signImage, signImage.scaleX, .7f, signImage.scaleY, .7f)
            changeScale(signName, signName.scaleX, .7f, signName.scaleY, .7f)
            changeAlpha(signImage, signImage.alpha, .5f)
            changeAlpha(signName, signImage.alpha, .5f)
        }
    }

    private fun changeScale(
        view: View,
        startScaleX: Float,
        endScaleX: Float,
        startScaleY: Float,
        endScaleY: Float,
    ) {
        // Both axes run together in one set, so the view scales evenly over the same 200 ms.
        AnimatorSet().apply {
            duration = 200
            val scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, startScaleX, endScaleX)
            val scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, startScaleY, endScaleY)
            play(scaleX).with(scaleY)
            start()
        }
    }

    private fun changeAlpha(view: View, startAlpha: Float, endAlpha: Float) {
        ObjectAnimator.ofFloat(view, View.ALPHA, startAlpha, endAlpha).apply {
            duration = 200
            start()
        }
    }

    private fun bind(zodiacSign: ZodiacSign?, signImage: ImageView, signName: TextView) {
        // A null sign turns the slot back into an empty placeholder, with an outline background,
        // no icon and the choose-sign hint in white.
        if (zodiacSign != null) {
            signImage.setImageDrawable(zodiacSign.getIcon(context))
            signImage.setBackgroundResource(R.drawable.ic_compatibility_choose_sign)
            signName.text = zodiacSign.getString(context)
            signName.setTextColor(ContextCompat.getColor(context, R.color.whiskey))
        } else {
            signImage.setBackgroundResource(R.drawable.circle_outline_white)
            signImage.setImageDrawable(null)
            signName.setText(R.string.compatibilities_page_hint_choose_sign)
            signName.setTextColor(ContextCompat.getColor(context, R.color.white))
        }
    }

    enum class CompareStatus {
        FIRST_ACTIVE, SECOND_ACTIVE, STANDARD
    }

}
