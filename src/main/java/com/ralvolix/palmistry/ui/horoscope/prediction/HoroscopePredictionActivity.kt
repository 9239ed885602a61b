/*
 * Shows one HoroscopePredictionFragment in a container with a banner and swaps it when a topic
 * inside is clicked. start packs the period, sign, topic and own-sign flag into the intent, and
 * onCreate unpacks them for the first fragment. A topic click is kept as a ClickedContent. Premium
 * users go straight to the new fragment, while others pass through showPremium, where a
 * premium-only topic first requires the premium dialog.
 */
package com.ralvolix.palmistry.ui.horoscope.prediction

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.base.IHoroscopeTopicListener
import com.ralvolix.palmistry.base.RewardedVideoActivity
import com.ralvolix.palmistry.data.generator.model.v2.topics.TopicHoroscopePrediction
import com.ralvolix.palmistry.model.HoroscopeTopicData
import com.ralvolix.palmistry.model.PeriodRange
import com.ralvolix.palmistry.model.ZodiacSign
import com.ralvolix.palmistry.ui.ads.AdsInterface
import com.ralvolix.palmistry.util.Billing
import com.ralvolix.palmistry.util.ext.replaceFragmentInActivity
import com.ralvolix.palmistry.util.ext.replaceStateLossFragmentInActivity

class HoroscopePredictionActivity : RewardedVideoActivity(), IHoroscopeTopicListener, AdsInterface {

    companion object {

        private const val EXTRAS_IS_MY_ZODIAC_SIGN = "extras_is_my_zodiac_sign"
        private const val EXTRAS_PERIOD_RANGE = "extras_period_range"
        private const val EXTRAS_ZODIAC_SIGN = "extras_zodiac_sign"
        private const val EXTRAS_HOROSCOPE_TOPIC = "extras_horoscope_topic"

        fun start(context: Context,
                  periodRange: PeriodRange,
                  zodiacSign: ZodiacSign,
                  topicData: HoroscopeTopicData,
                  isMyZodiacSign: Boolean = false) {
            val intent = Intent(context, HoroscopePredictionActivity::class.java)
            intent.apply {
                putExtra(EXTRAS_PERIOD_RANGE, periodRange)
                putExtra(EXTRAS_ZODIAC_SIGN, zodiacSign)
                putExtra(EXTRAS_HOROSCOPE_TOPIC, topicData)
                putExtra(EXTRAS_IS_MY_ZODIAC_SIGN, isMyZodiacSign)
            }
            context.startActivity(intent)
        }
    }

    override val resourceLayoutId = R.layout.activity_container_include_banner

    // the ad unit of the banner that the layout includes
    override val bannerTag: String? = "horoscope_prediction_banner"

    private var clickedItem: ClickedContent? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // These casts expect every extra that start puts in, so launching without them fails here.
        val periodRange = intent.getSerializableExtra(EXTRAS_PERIOD_RANGE) as PeriodRange
        val zodiacSign = intent.getSerializableExtra(EXTRAS_ZODIAC_SIGN) as ZodiacSign
        val topicData = intent.getParcelableExtra<Parcelable>(EXTRAS_HOROSCOPE_TOPIC) as HoroscopeTopicData
        val isMyZodiacSign = intent.getBooleanExtra(EXTRAS_IS_MY_ZODIAC_SIGN, false)

        // After a configuration change the fragment manager restores the previous fragment, so
        // adding only when the frame is empty avoids stacking a second copy.
        if (supportFragmentManager.findFragmentById(R.id.contentFrame) == null) {
            replaceFragmentInActivity(HoroscopePredictionFragment.newInstance(
                    periodRange,
                    zodiacSign,
                    topicData,
                    isMyZodiacSign,
                    true), R.id.contentFrame)
        }
    }

    /**
     * A null item does nothing. A free topic opens at once. A premium-only topic for a non-premium
     * user opens only from the dialog callback, and that path uses the state-loss replace.
     */
    private fun showPremium(clickedItem: ClickedContent?) {
        if (clickedItem != null) {
            if (!Billing.isPremiumUser() && clickedItem.topicData.title.isPremiumContent()) {
                showPremiumDialog { openContent(clickedItem, true) }
            } else {
                openContent(clickedItem)
            }
        }
    }

    /**
     * Premium status is checked here and again in showPremium, so every non-premium click reaches
     * the premium-title check.
     */
    override fun onClickHoroscopeTopic(periodRange: PeriodRange, zodiacSign: ZodiacSign, topicData: HoroscopeTopicData, isMyZodiacSign: Boolean) {
        clickedItem = ClickedContent(periodRange, zodiacSign, topicData, isMyZodiacSign)
        if (!Billing.isPremiumUser()) {
            showPremium(clickedItem)
        } else {
            replaceFragment(periodRange, zodiacSign, topicData, isMyZodiacSign)
        }
    }

    /**
     * Adapts a generated topic: the sign is fixed to AQUARIUS and isMyZodiacSign to false, and
     * only the topic and its rate carry over.
     */
    override fun onClickHoroscopeTopic(periodRange: PeriodRange, topicData: TopicHoroscopePrediction) {
        onClickHoroscopeTopic(periodRange, ZodiacSign.AQUARIUS, HoroscopeTopicData(topicData.topic, topicData.rate), false)
    }

    /**
     * This is the normal replace, used for direct clicks, and the new fragment always shows its
     * toolbar.
     */
    private fun replaceFragment(periodRange: PeriodRange, zodiacSign: ZodiacSign, topicData: HoroscopeTopicData, isMyZodiacSign: Boolean) {
        replaceFragmentInActivity(HoroscopePredictionFragment.newInstance(
                periodRange,
                zodiacSign,
                topicData,
                isMyZodiacSign,
                isToolbarVisible = true), R.id.contentFrame, false)
    }

    /**
     * Builds the same fragment as replaceFragment but goes through the state-loss replace helper.
     * It is reached only from the premium dialog callback.
     */
    private fun replaceStateLossFragmentInActivity(periodRange: PeriodRange, zodiacSign: ZodiacSign, topicData: HoroscopeTopicData, isMyZodiacSign: Boolean) {
        replaceStateLossFragmentInActivity(HoroscopePredictionFragment.newInstance(
                periodRange,
                zodiacSign,
                topicData,
                isMyZodiacSign,
                isToolbarVisible = true), R.id.contentFrame, false)
    }

    /**
     * stateLoss chooses which of the two replace paths runs.
     */
    private fun openContent(clickedItem: ClickedContent?, stateLoss: Boolean = false) {
        if (clickedItem != null) {
            if (stateLoss) {
                replaceStateLossFragmentInActivity(clickedItem.periodRange, clickedItem.zodiacSign, clickedItem.topicData, clickedItem.isMyZodiacSign)
            } else {
                replaceFragment(clickedItem.periodRange, clickedItem.zodiacSign, clickedItem.topicData, clickedItem.isMyZodiacSign)
            }
        }
    }

    /**
     * Holds the arguments of one topic click until it is opened.
     */
    class ClickedContent(val periodRange: PeriodRange, val zodiacSign: ZodiacSign, val topicData: HoroscopeTopicData, val isMyZodiacSign: Boolean)
}
