/*
 * Shows a dialog that reveals today's lucky color after a short animation. On view creation it
 * makes sure a color exists for today, paints the result circle and title, hides them and the OK
 * button, and runs four pulsing, drifting decoy circles for 2500 ms. A delayed callback then fades
 * the decoys out and fades the result, title and button in. The host activity or parent fragment,
 * found in onAttach, is told in onStop to refresh its color and to show its rate-us dialog.
 */
package com.ralvolix.palmistry.ui.luckycolor

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.analytics.base.AnalyticsEvent
import com.ralvolix.palmistry.analytics.monitoring.MonitoringEvent
import com.ralvolix.palmistry.analytics.monitoring.MonitoringScreen
import com.ralvolix.palmistry.base.BaseDialog
import com.ralvolix.palmistry.data.generator.ContentGenerator
import com.ralvolix.palmistry.data.generator.utils.LuckyColorManager
import com.ralvolix.palmistry.util.ext.getCircleGradientDrawable

class DialogLuckyColor : BaseDialog() {

    companion object {
        fun newInstance() = DialogLuckyColor()
    }

    /**
     * Set in onAttach and stays null when neither the context nor the parent fragment implements
     * the interface; onStop then notifies nobody.
     */
    private var luckyColorUpdateListener: ILuckyColorUpdateListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The context is checked first, so if both the activity and the parent fragment implement
        // the interface, only the activity is kept.
        if (context is ILuckyColorUpdateListener) {
            luckyColorUpdateListener = context
        } else if (parentFragment is ILuckyColorUpdateListener) {
            luckyColorUpdateListener = parentFragment as ILuckyColorUpdateListener
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_lucky_color, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Logs the click before dismissing; the listener callbacks follow later from onStop.
        requireView().findViewById<Button>(R.id.btnOk).setOnClickListener {
            sendEvent(MonitoringEvent.ClickLuckyColorOk.serialize())
            dismiss()
        }

        // When the manager reports today's color missing, one is generated first so the read below
        // returns today's value.
        if (LuckyColorManager.isMissedTodayLuckyColor()) {
            LuckyColorManager.generateLuckyColor()
        }
        // May be null; then the circle keeps whatever drawable the layout gives it and the title
        // becomes an empty string.
        val color = ContentGenerator.getLuckyColor()
        context?.let { context ->
            color?.let {
                requireView().findViewById<ImageView>(R.id.imvCircle).setImageDrawable(
                    getCircleGradientDrawable(
                        context,
                        color.startColor,
                        color.endColor
                    )
                )
            }
        }
        // These stay hidden until the delayed callback in startMagic fades them in; the button is
        // made invisible rather than gone, so it keeps its place in the layout.
        requireView().findViewById<ImageView>(R.id.imvCircle).isVisible = false
        requireView().findViewById<TextView>(R.id.tvColorTitle).isVisible = false
        requireView().findViewById<Button>(R.id.btnOk).isInvisible = true

        requireView().findViewById<TextView>(R.id.tvColorTitle).text = color?.title.orEmpty()

        startMagic()
    }

    /**
     * Runs on every stop, not only after OK, so leaving the app while the dialog is open also
     * triggers both callbacks.
     */
    override fun onStop() {
        luckyColorUpdateListener?.onUpdatedColor()
        luckyColorUpdateListener?.showRateUsDialog()
        super.onStop()
    }

    private fun startMagic() {
        requireView().findViewById<ImageView>(R.id.imvCircleMagic1).isVisible = true
        requireView().findViewById<ImageView>(R.id.imvCircleMagic2).isVisible = true
        requireView().findViewById<ImageView>(R.id.imvCircleMagic3).isVisible = true
        requireView().findViewById<ImageView>(R.id.imvCircleMagic4).isVisible = true

        // Fixed gradient pairs for the decoy circles; with a null context a drawable is null,
        // which clears that image.
        val drawable1 = context?.let { getCircleGradientDrawable(it, Color.parseColor("#1a005e"), Color.parseColor("#0024ff")) }
        val drawable2 = context?.let { getCircleGradientDrawable(it, Color.parseColor("#4e005e"), Color.parseColor("#b500ff")) }
        val drawable3 = context?.let { getCircleGradientDrawable(it, Color.parseColor("#5e0000"), Color.parseColor("#ff0000")) }
        val drawable4 = context?.let { getCircleGradientDrawable(it, Color.parseColor("#ecbe5f"), Color.parseColor("#ffd000")) }

        requireView().findViewById<ImageView>(R.id.imvCircleMagic1).setImageDrawable(drawable1)
        requireView().findViewById<ImageView>(R.id.imvCircleMagic2).setImageDrawable(drawable2)
        requireView().findViewById<ImageView>(R.id.imvCircleMagic3).setImageDrawable(drawable3)
        requireView().findViewById<ImageView>(R.id.imvCircleMagic4).setImageDrawable(drawable4)

        // All four alpha animators last 1000 ms and reverse forever, each between its own low
        // pair; circle 1 goes 0.1 to 0.35 and back while circle 2 runs 0.35 to 0.1.
        val alphaAnim1 = ObjectAnimator.ofFloat(requireView().findViewById<ImageView>(R.id.imvCircleMagic1), ImageView.ALPHA, 0.1F, 0.35F)
        alphaAnim1.duration = 1000
        alphaAnim1.repeatCount = ObjectAnimator.INFINITE
        alphaAnim1.repeatMode = ObjectAnimator.REVERSE

        val alphaAnim2 = ObjectAnimator.ofFloat(requireView().findViewById<ImageView>(R.id.imvCircleMagic2), ImageView.ALPHA, 0.35F, 0.1F)
        alphaAnim2.duration = 1000
        alphaAnim2.repeatCount = ObjectAnimator.INFINITE
        alphaAnim2.repeatMode = ObjectAnimator.REVERSE

        val alphaAnim3 = ObjectAnimator.ofFloat(requireView().findViewById<ImageView>(R.id.imvCircleMagic3), ImageView.ALPHA, 0.35F, 0.2F)
        alphaAnim3.duration = 1000
        alphaAnim3.repeatCount = ObjectAnimator.INFINITE
        alphaAnim3.repeatMode = ObjectAnimator.REVERSE

        val alphaAnim4 = ObjectAnimator.ofFloat(requireView().findViewById<ImageView>(R.id.imvCircleMagic4), ImageView.ALPHA, 0.1F, 0.2F)
        alphaAnim4.duration = 1000
        alphaAnim4.repeatCount = ObjectAnimator.INFINITE
        alphaAnim4.repeatMode = ObjectAnimator.REVERSE

        // Circle 3 moves from its own translationX to circle 4's translationX plus 15 px; with
        // both at 0 that is 0 to 15 and back every 2000 ms.
        val xAnim1 = ObjectAnimator.ofFloat(
            requireView().findViewById<ImageView>(R.id.imvCircleMagic3),
            ImageView.TRANSLATION_X,
            requireView().findViewById<ImageView>(R.id.imvCircleMagic3).translationX,
            requireView().findViewById<ImageView>(R.id.imvCircleMagic4).translationX + 15F
        )
        xAnim1.duration = 2000
        xAnim1.repeatCount = ObjectAnimator.INFINITE
        xAnim1.repeatMode = ObjectAnimator.REVERSE

        val yAnim1 = ObjectAnimator.ofFloat(
            requireView().findViewById<ImageView>(R.id.imvCircleMagic3),
            ImageView.TRANSLATION_Y,
            requireView().findViewById<ImageView>(R.id.imvCircleMagic3).translationY,
            requireView().findViewById<ImageView>(R.id.imvCircleMagic4).translationY + 10F
        )
        yAnim1.duration = 2000
        yAnim1.repeatCount = ObjectAnimator.INFINITE
        yAnim1.repeatMode = ObjectAnimator.REVERSE

        // Circle 4 drifts the opposite way, 15 px less on X and 10 px less on Y, so from equal
        // starting offsets the two circles move apart and back together.
        val xAnim2 = ObjectAnimator.ofFloat(
            requireView().findViewById<ImageView>(R.id.imvCircleMagic4),
            ImageView.TRANSLATION_X,
            requireView().findViewById<ImageView>(R.id.imvCircleMagic4).translationX,
            requireView().findViewById<ImageView>(R.id.imvCircleMagic4).translationX - 15F
        )
        xAnim2.duration = 2000
        xAnim2.repeatCount = ObjectAnimator.INFINITE
        xAnim2.repeatMode = ObjectAnimator.REVERSE

        val yAnim2 = ObjectAnimator.ofFloat(
            requireView().findViewById<ImageView>(R.id.imvCircleMagic4),
            ImageView.TRANSLATION_Y,
            requireView().findViewById<ImageView>(R.id.imvCircleMagic4).translationY,
            requireView().findViewById<ImageView>(R.id.imvCircleMagic4).translationY - 10F
        )
        yAnim2.duration = 2000
        yAnim2.repeatCount = ObjectAnimator.INFINITE
        yAnim2.repeatMode = ObjectAnimator.REVERSE

        // Each play call with no with, before or after link starts its animator at the same moment
        // as the others when the set starts.
        val animSet = AnimatorSet()
        animSet.play(alphaAnim1)
        animSet.play(alphaAnim2)
        animSet.play(alphaAnim3)
        animSet.play(alphaAnim4)
        animSet.play(xAnim2)
        animSet.play(yAnim2)
        animSet.play(xAnim1)
        animSet.play(yAnim1)
        animSet.start()
        // The infinite animators never end by themselves, so the set is cancelled here after 2500
        // ms, also when the dialog is already gone. The isAdded check skips the swap then, where
        // requireView would throw.
        requireView().findViewById<ImageView>(R.id.imvCircleMagic1).postDelayed({
            animSet.pause()
            animSet.cancel()
            if (isAdded) {
                // Decoys fade out over 1000 ms while the result views fade in over 1500 ms, all
                // starting in the same frame.
                hideWithAnimation(requireView().findViewById(R.id.imvCircleMagic1))
                hideWithAnimation(requireView().findViewById(R.id.imvCircleMagic2))
                hideWithAnimation(requireView().findViewById(R.id.imvCircleMagic3))
                hideWithAnimation(requireView().findViewById(R.id.imvCircleMagic4))
                showWithAnimation(requireView().findViewById(R.id.imvCircle))
                showWithAnimation(requireView().findViewById(R.id.tvColorTitle))
                showWithAnimation(requireView().findViewById(R.id.btnOk))
            }
        }, 2500)
    }

    private fun hideWithAnimation(view: View) {
        // Fades from the current alpha, wherever the cancelled pulse left it, down to 0.
        val anim = ObjectAnimator.ofFloat(view, ImageView.ALPHA, view.alpha, 0.0F)
        anim.duration = 1000
        anim.start()
        // Added just after start; the end callback is still received because a 1000 ms animation
        // cannot end during the start call.
        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                // Gone takes the faded circle out of layout, so it no longer occupies space.
                view.isGone = true
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {}
        })
    }

    private fun showWithAnimation(view: View) {
        // Starts at alpha 0 rather than the current alpha, so the view becomes visible already
        // transparent, without a flash at full opacity.
        val anim = ObjectAnimator.ofFloat(view, ImageView.ALPHA, 0.0F, 1.0F)
        anim.duration = 1500
        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            // Visibility is switched here because these views were hidden in onViewCreated and
            // would otherwise stay hidden despite the rising alpha.
            override fun onAnimationStart(animation: Animator) {
                view.isVisible = true
            }
        })
        // Started only after the listener is attached, so onAnimationStart is received.
        anim.start()
    }

    override fun getAnalyticsEvent(): AnalyticsEvent {
        // Names this dialog as the lucky-color screen for analytics.
        return MonitoringScreen.LuckyColorScreen.serialize()
    }
}
