/*
 * Shows how compatible two zodiac signs are, where the signs arrive as id extras. onCreate turns
 * the ids back into signs and asks ContentGenerator for a result. It then fills an animated
 * percentage bar and love, friendship and marriage rows, whose star ratings also count up from
 * zero. The companion launchers build the intent and launch only when both signs are non-null. The
 * on-screen back button and the system back both set RESULT_OK before closing, so a startForResult
 * caller sees success on either route. A cross-promo banner is shown, and its display and clicks
 * are sent as monitoring events.
 */
package com.ralvolix.palmistry.ui.compatibility

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.animation.DecelerateInterpolator
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.analytics.base.AnalyticsEvent
import com.ralvolix.palmistry.analytics.monitoring.MonitoringAction
import com.ralvolix.palmistry.analytics.monitoring.MonitoringEvent
import com.ralvolix.palmistry.analytics.monitoring.MonitoringScreen
import com.ralvolix.palmistry.analytics.monitoring.Screen
import com.ralvolix.palmistry.base.BaseActivity
import com.ralvolix.palmistry.data.generator.ContentGenerator
import com.ralvolix.palmistry.model.ZodiacSign
import com.ralvolix.palmistry.ui.views.CompareZodiacSignsItemView
import com.ralvolix.palmistry.util.ext.openInBrowser
import com.ralvolix.palmistry.util.promo.CrossPromoData
import kotlinx.android.synthetic.main.activity_compatibility.*

class CompatibilityResultActivity : BaseActivity() {

    override val resourceLayoutId = R.layout.activity_compatibility

    companion object {
        /**
         * Request code passed by startForResult and handed back to the launching activity along
         * with the result.
         */
        const val REQUEST_CODE = 1

        const val SIGN_A = "signA"
        const val SIGN_B = "signB"

        const val DURATION = 1000L

        /**
         * Stores sign ids rather than the signs themselves; onCreate reads them back with
         * getLongExtra under the same keys.
         */
        private fun getIntent(context: Context, signA: ZodiacSign, signB: ZodiacSign) =
            Intent(context, CompatibilityResultActivity::class.java).apply {
                putExtra(SIGN_A, signA.id)
                putExtra(SIGN_B, signB.id)
            }

        /**
         * A null sign makes this a silent no-op: nothing is launched and the caller is not told.
         */
        fun start(context: Context, signA: ZodiacSign?, signB: ZodiacSign?) {
            if (signA != null && signB != null) {
                context.startActivity(getIntent(context, signA, signB))
            }
        }

        fun startForResult(activity: Activity, signA: ZodiacSign?, signB: ZodiacSign?) {
            if (signA != null && signB != null) {
                activity.startActivityForResult(getIntent(activity, signA, signB), REQUEST_CODE)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        tvTitle.text = resources.getString(R.string.compatibility_result_page_title).toUpperCase()
        btnBack.setOnClickListener {
            setResultOk()
            finish()
        }

        // A missing extra yields -1, which is passed to idToSign unchanged.
        val signA = ZodiacSign.idToSign(intent.getLongExtra(SIGN_A, -1))
        val signB = ZodiacSign.idToSign(intent.getLongExtra(SIGN_B, -1))

        val compatibilityResult = ContentGenerator.getCompatibility(signA, signB)

        // Sets the final value first; the animator started below begins at 0 and climbs back to
        // it.
        progressBar.progress = compatibilityResult.percent

        tvCompatibilityPercents.text = "${compatibilityResult.percent}%"

        // Counts from 0 to the percent over DURATION ms with deceleration; for 80, the bar and
        // label rise fast at first, slow down, and land on 80% at one second.
        ValueAnimator.ofInt(0, compatibilityResult.percent).apply {
            interpolator = DecelerateInterpolator()
            duration = DURATION
            addUpdateListener { animator ->
                progressBar.progress = animator.animatedValue as Int
                tvCompatibilityPercents.text = "${animator.animatedValue as Int}%"
            }
        }.start()

        compareView.setSignLeft(signA)
        compareView.setSignRight(signB)

        fillItem(
            loveItemView,
            compatibilityResult.starsLove,
            resources.getString(R.string.compatibility_result_category_love),
            compatibilityResult.love
        )

        fillItem(
            friendshipItemView,
            compatibilityResult.starsFriendship,
            resources.getString(R.string.compatibility_result_category_friends),
            compatibilityResult.friendship
        )

        fillItem(
            marriageItemView,
            compatibilityResult.starsMarriage,
            resources.getString(R.string.compatibility_result_category_marriage),
            compatibilityResult.marriage
        )

        // Uses one fixed promo entry, from which both the banner image and the click target come.
        CrossPromoData.daystress.also { promoData ->
            crossPromo.gifRes = promoData.gifRes.gifResId
            crossPromo.setOnClickListener {
                sendEvent(
                    MonitoringEvent.ClickCrossPromo(
                        Screen.COMPATIBILITY_RESULT,
                        promoData
                    ).serialize()
                )
                openInBrowser(promoData.url)
            }
            // Sent from onCreate, so a recreated activity, such as after rotation, reports the
            // show again.
            sendEvent(
                MonitoringAction.ShowCrossPromo(Screen.COMPATIBILITY_RESULT, promoData)
                    .serialize()
            )
        }
    }

    // Fills one category row: the stars count from 0 to the rating in whole steps, like the
    // percentage bar, while the title and text are set at once.
    private fun fillItem(view: CompareZodiacSignsItemView, rating: Int, title: String, text: String) {
        view.setRating(rating.toFloat())
        ValueAnimator.ofInt(0, rating).apply {
            interpolator = DecelerateInterpolator()
            duration = DURATION
            addUpdateListener { animator ->
                view.setRating((animator.animatedValue as Int).toFloat())
            }
        }.start()
        view.setTitle(title)
        view.setText(text)
    }

    // Marks the result OK before the default back handling finishes the activity, matching the
    // on-screen back button.
    override fun onBackPressed() {
        setResultOk()
        super.onBackPressed()
    }

    private fun setResultOk() {
        setResult(RESULT_OK)
    }

    override fun getAnalyticsEvent(): AnalyticsEvent = MonitoringScreen.CompatibilityResultScreen.serialize()
}
