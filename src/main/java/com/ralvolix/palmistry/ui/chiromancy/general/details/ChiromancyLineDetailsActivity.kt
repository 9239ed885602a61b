/*
 * Shows details for one palm line type passed in the launching intent. A hand-and-line drawing
 * animation plays while a percentage counter runs, and the data section then takes the place of
 * the progress section. The line type is read lazily from the intent extra, so the activity is
 * meant to be opened through start(), which puts that extra. At the same time, a prediction text
 * is generated on the IO dispatcher from the line type and the current time, then written to the
 * description view on the main thread. The coroutine job is kept in a field so onDestroy can
 * cancel it.
 */
package com.ralvolix.palmistry.ui.chiromancy.general.details

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.animation.DecelerateInterpolator

import androidx.core.content.ContextCompat

import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.analytics.base.AnalyticsEvent
import com.ralvolix.palmistry.analytics.monitoring.MonitoringScreen
import com.ralvolix.palmistry.base.BaseActivity
import com.ralvolix.palmistry.data.generator.ContentGenerator
import com.ralvolix.palmistry.model.ChiromancyLineType
import com.ralvolix.palmistry.util.ext.setVisible
import com.ralvolix.palmistry.util.svg.SvgAnimationPlayer

import java.util.Calendar

import kotlinx.android.synthetic.main.activity_chiromancy_line_details.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChiromancyLineDetailsActivity : BaseActivity() {

    override val resourceLayoutId = R.layout.activity_chiromancy_line_details

    private var job: Job? = null
    /**
     * The extra is read once, on first use. If it is missing, casting null to this non-null type
     * throws.
     */
    private val lineType by lazy { intent.getSerializableExtra(EXTRAS_LINE_TYPE) as ChiromancyLineType }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        btnBack.setImageResource(R.drawable.ic_close_24dp)
        btnBack.setColorFilter(ContextCompat.getColor(this, R.color.whiskey), PorterDuff.Mode.SRC_IN)
        tvTitle.text = lineType.getString(this)
        tvLineTitle.text = lineType.getString(this)
        btnBack.setOnClickListener {
            finish()
        }
        showMagicAnimation(5000, lineType)
        // Counts from 0 to 100 over ALL_DURATION (3000 ms) with deceleration. An animated value of
        // 42.7 is truncated to 42 and shown as the line name followed by "42%".
        ObjectAnimator.ofFloat(0f, 100f).apply {
            duration = ALL_DURATION
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                val progressString: String =
                    "${(it.animatedValue as Float).toInt()}%".let { progress -> "${lineType.getString(this@ChiromancyLineDetailsActivity)} $progress" }
                tvLineProgressTitle.text = progressString
            }
            start()
        }
        prepareLinePrediction()
    }

    private fun prepareLinePrediction() {
        // The job is stored so that onDestroy can cancel the coroutine before its pending write to
        // tvLineDescription.
        job = GlobalScope.launch(Dispatchers.Main) {
            val prediction = withContext(Dispatchers.IO) {
                ContentGenerator.getLinePrediction(lineType, Calendar.getInstance().timeInMillis)
            }
            tvLineDescription.text = prediction
        }
    }

    private fun showMagicAnimation(duration: Long, type: ChiromancyLineType) {
        containerAnimation.setVisible(true)
        dataContainer.setVisible(false)
        progressContainer.setVisible(true)
        val handLineColor = ContextCompat.getColor(this, R.color.whiskey)
        val insideLinesColor = ContextCompat.getColor(this, R.color.palm_inside_lines)
        // The palm and the line each draw in HALF_DURATION, which is 1500 ms, half of the
        // counter's run.
        palm.setMDuration(HALF_DURATION.toInt())
        line.setMDuration(HALF_DURATION.toInt())

        val svgAnimationPlayer = SvgAnimationPlayer()
        // Passes a lambda that shows the data section and hides the progress section.
        // SvgAnimationPlayer decides when that lambda runs.
        svgAnimationPlayer.animateHandAndLine(palm, insideLines, line, type, handLineColor, insideLinesColor) {
            dataContainer.setVisible(true)
            progressContainer.setVisible(false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        job?.cancel()
    }

    companion object {
        private const val ALL_DURATION = 3000L
        private const val HALF_DURATION = ALL_DURATION / 2
        private const val EXTRAS_LINE_TYPE = "extra_line_type"

        fun start(context: Context, lineType: ChiromancyLineType) =
            context.startActivity(Intent(context, ChiromancyLineDetailsActivity::class.java).apply {
                putExtra(EXTRAS_LINE_TYPE, lineType)
            })
    }

    /**
     * The screen event carries the enum constant name of the line type, not the localized title
     * shown in the views.
     */
    override fun getAnalyticsEvent(): AnalyticsEvent = MonitoringScreen.ChiromancyDetailsScreen(lineType.name)
        .serialize()
}
