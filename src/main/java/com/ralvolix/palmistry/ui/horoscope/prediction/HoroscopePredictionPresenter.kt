/*
 * Builds, off the main thread, the ordered list of items that a horoscope prediction screen shows,
 * and hands it to an attached view. createPredictionList picks items by whether the topic is
 * OVERALL and by the period range, and loads text from the content generator on the IO dispatcher.
 * The finished list is passed to the view on the main dispatcher. The position getters later scan
 * that same list, which the view hands back, to find the first item of a given type. Calls go
 * attachView, then createPredictionList, then detachView, which cancels the running load and drops
 * the view.
 */
package com.ralvolix.palmistry.ui.horoscope.prediction

import com.ralvolix.palmistry.data.generator.IGeneratorContract
import com.ralvolix.palmistry.data.generator.model.v2.topics.TopicHoroscopePrediction
import com.ralvolix.palmistry.model.AdapterCrossPromo
import com.ralvolix.palmistry.model.ButtonType
import com.ralvolix.palmistry.model.HoroscopePredictionTitles
import com.ralvolix.palmistry.model.HoroscopeTopic
import com.ralvolix.palmistry.model.HoroscopeTopicData
import com.ralvolix.palmistry.model.PeriodRange
import com.ralvolix.palmistry.model.PredictionInfoData
import com.ralvolix.palmistry.model.PredictionModel
import com.ralvolix.palmistry.model.ZodiacSign
import com.ralvolix.palmistry.ui.horoscope.prediction.adapter.PredictionTypeItem
import com.ralvolix.palmistry.ui.horoscope.prediction.adapter.PredictionViewType
import com.ralvolix.palmistry.util.promo.CrossPromoData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds the view only between attachView and detachView, so every view call goes through a
 * nullable reference.
 */
class HoroscopePredictionPresenter(private val contentGenerator: IGeneratorContract) : HoroscopePredictionContract.Presenter {

    /**
     * Holds the most recent load started by createPredictionList, so that detachView can cancel it
     * and, with it, the child coroutine that delivers the list.
     */
    private var job: Job? = null
    private var view: HoroscopePredictionContract.View? = null

    override fun attachView(view: HoroscopePredictionContract.View) {
        this.view = view
    }

    override fun detachView() {
        job?.cancel()
        view = null
    }

    /**
     * Returns the first cross-promo item with its adapter index, for example index 16 in a full
     * OVERALL TODAY list. It returns null when no view is attached, the view gives no list, or no
     * cross-promo item is present.
     */
    override fun getCrossPromoPosition(): AdapterCrossPromo? {
        val list: List<PredictionTypeItem>? = view?.getPredictionList()
        if (list != null) {
            var index = -1
            for (i in 0 until (list.size)) {
                if (list[i].type == PredictionViewType.TYPE_CROSS_PROMO) {
                    index = i
                    break
                }
            }
            var position: AdapterCrossPromo? = null
            if (index >= 0) {
                position = AdapterCrossPromo(list[index].crossPromo, index)
            }
            return position
        }
        return null
    }

    @Deprecated("list of topics changed to horizontal view pager")
    override fun getFirstTopicPosition(): Int {
        val list: List<PredictionTypeItem>? = view?.getPredictionList()
        if (list != null) {
            var index = -1
            for (i in 0 until (list.size)) {
                if (list[i].type == PredictionViewType.TYPE_TOPIC_FIELD) {
                    index = i
                    break
                }
            }
            return index
        }
        return -1
    }

    /**
     * Returns the index of the first pager item, or -1. For OVERALL TODAY with the toolbar and a
     * solar prediction, the pager sits at 15: seven header and prediction items, six solar items,
     * then the thematic title and a divider.
     */
    override fun getPagerTopicsPosition(): Int {
        val list: List<PredictionTypeItem>? = view?.getPredictionList()
        if (list != null) {
            var index = -1
            for (i in 0 until (list.size)) {
                if (list[i].type == PredictionViewType.TYPE_PAGER) {
                    index = i
                    break
                }
            }
            return index
        }
        return -1
    }

    /**
     * Item order is toolbar, header, prediction content, solar block, thematic pager, then cross
     * promo. Each block is included or skipped by the topic and the range. For a topic other than
     * OVERALL, only TODAY and TOMORROW get a prediction item. WEEK, MONTH and YEAR leave just the
     * stars title, plus the toolbar if requested.
     */
    override fun createPredictionList(periodRange: PeriodRange, zodiacSign: ZodiacSign, topicData: HoroscopeTopicData, isToolbarVisible: Boolean) {

        job = GlobalScope.launch {

            val predictions = mutableListOf<PredictionTypeItem>()
            if (isToolbarVisible)
                predictions.add(PredictionTypeItem(PredictionViewType.TYPE_TOOLBAR, topicData))

            // Created before the header items so that the topic rates loaded next can be stored on
            // it before it is added as the date item.
            val predictionDate = PredictionInfoData(periodRange, zodiacSign)

            var topics: List<TopicHoroscopePrediction>? = null
            // The topic list is loaded only for OVERALL on TODAY or TOMORROW, and the same list
            // later feeds the pager, so topics stays null in every other case.
            if (topicData.title == HoroscopeTopic.OVERALL && (periodRange == PeriodRange.TODAY || periodRange == PeriodRange.TOMORROW)) {
                val allTopics = withContext(Dispatchers.IO) { contentGenerator.getTopics(periodRange) }
                // topicData.title is OVERALL here, so this drops the OVERALL entry and orders the
                // rest by their enum declaration order.
                topics = allTopics.filter { it.topic != topicData.title }.sortedBy { it.topic.ordinal }
                // Maps each remaining topic to its rate. If a topic appears twice, toMap keeps the
                // last rate.
                topics.let { predictionDate.topicsNumbers = it.map { it.topic to it.rate }.toMap().toMutableMap() }
            }

            if (topicData.title != HoroscopeTopic.OVERALL) {
                // Content is empty because this item only carries the sign and topic for the stars
                // title.
                val model = PredictionModel(zodiacSign = zodiacSign, topic = topicData, content = "")
                predictions.add(PredictionTypeItem(PredictionViewType.TYPE_TOPIC_STARS_TITLE, model))
            }

            if (topicData.title == HoroscopeTopic.OVERALL) {
                predictions.add(PredictionTypeItem(PredictionViewType.TYPE_SIGN_TITLE, zodiacSign))
                predictions.add(PredictionTypeItem(PredictionViewType.TYPE_DIVIDER))
                predictions.add(PredictionTypeItem(PredictionViewType.TYPE_TITLE, getPredictionRangeTitle(periodRange)))
                predictions.add(PredictionTypeItem(PredictionViewType.TYPE_DATE, predictionDate))
                predictions.add(PredictionTypeItem(PredictionViewType.TYPE_DIVIDER))
            }

            if (topicData.title != HoroscopeTopic.OVERALL) {
                if (periodRange == PeriodRange.TOMORROW || periodRange == PeriodRange.TODAY) {
                    // A null result from the generator becomes an empty prediction text rather
                    // than skipping the item.
                    val horoscopePrediction = withContext(Dispatchers.IO) { contentGenerator.getTopic(periodRange, topicData.title) }
                    val text = horoscopePrediction?.text ?: ""
                    predictions.add(PredictionTypeItem(PredictionViewType.TYPE_PREDICTION,
                            PredictionModel(zodiacSign = zodiacSign, topic = topicData, content = text)))
                }
            } else {
                // MONTH and YEAR are not handled by getDailyPrediction, whose fallback for them is
                // an empty string. They take their own branches, which produce two subtitle,
                // divider and text groups from the first and second parts of the prediction.
                when (periodRange) {
                    PeriodRange.TODAY, PeriodRange.TOMORROW, PeriodRange.WEEK -> {
                        val text = withContext(Dispatchers.IO) { getDailyPrediction(periodRange, zodiacSign) }
                        predictions.add(PredictionTypeItem(PredictionViewType.TYPE_PREDICTION,
                                PredictionModel(zodiacSign = zodiacSign, topic = topicData, content = text)))
                    }
                    PeriodRange.MONTH -> {
                        val prediction = withContext(Dispatchers.IO) { contentGenerator.getMonthlyHoroscopePrediction(zodiacSign) }
                        predictions.add(PredictionTypeItem(PredictionViewType.TYPE_SUBTITLE, prediction.titleFirst))
                        predictions.add(PredictionTypeItem(PredictionViewType.TYPE_SMALL_DIVIDER))
                        predictions.add(PredictionTypeItem(PredictionViewType.TYPE_PREDICTION,
                                PredictionModel(zodiacSign = zodiacSign, topic = topicData, content = prediction.textFirst)))
                        predictions.add(PredictionTypeItem(PredictionViewType.TYPE_SUBTITLE, prediction.titleSecond))
                        predictions.add(PredictionTypeItem(PredictionViewType.TYPE_SMALL_DIVIDER))
                        predictions.add(PredictionTypeItem(PredictionViewType.TYPE_PREDICTION,
                                PredictionModel(zodiacSign = zodiacSign, topic = topicData, content = prediction.textSecond)))
                    }
                    PeriodRange.YEAR -> {
                        val prediction = withContext(Dispatchers.IO) { contentGenerator.getYearlyHoroscopePrediction(zodiacSign) }
                        predictions.add(PredictionTypeItem(PredictionViewType.TYPE_SUBTITLE, prediction.titleFirst))
                        predictions.add(PredictionTypeItem(PredictionViewType.TYPE_SMALL_DIVIDER))
                        predictions.add(PredictionTypeItem(PredictionViewType.TYPE_PREDICTION,
                                PredictionModel(zodiacSign = zodiacSign, topic = topicData, content = prediction.textFirst)))
                        predictions.add(PredictionTypeItem(PredictionViewType.TYPE_SUBTITLE, prediction.titleSecond))
                        predictions.add(PredictionTypeItem(PredictionViewType.TYPE_SMALL_DIVIDER))
                        predictions.add(PredictionTypeItem(PredictionViewType.TYPE_PREDICTION,
                                PredictionModel(zodiacSign = zodiacSign, topic = topicData, content = prediction.textSecond)))
                    }
                }
            }

            // The whole solar block, six items, is skipped when the generator returns null. The
            // pager index then drops by six.
            if (topicData.title == HoroscopeTopic.OVERALL &&
                    (periodRange == PeriodRange.TODAY || periodRange == PeriodRange.TOMORROW)) {
                val solarPrediction = withContext(Dispatchers.IO) { contentGenerator.getSolarHoroscopePrediction(periodRange) }
                if (solarPrediction != null) {
                    predictions.add(PredictionTypeItem(PredictionViewType.TYPE_DIVIDER))
                    predictions.add(PredictionTypeItem(PredictionViewType.TYPE_TITLE, HoroscopePredictionTitles.SOLAR_CALENDAR))
                    predictions.add(PredictionTypeItem(PredictionViewType.TYPE_SMALL_DIVIDER))
                    predictions.add(PredictionTypeItem(PredictionViewType.TYPE_SUBTITLE, solarPrediction.title))
                    predictions.add(PredictionTypeItem(PredictionViewType.TYPE_SMALL_DIVIDER))
                    predictions.add(PredictionTypeItem(PredictionViewType.TYPE_PREDICTION, PredictionModel(content = solarPrediction.text)))
                }
            }

            if (topicData.title == HoroscopeTopic.OVERALL) {

                if (periodRange == PeriodRange.TODAY || periodRange == PeriodRange.TOMORROW) {
                    predictions.add(PredictionTypeItem(PredictionViewType.TYPE_TITLE,
                            HoroscopePredictionTitles.THEMATIC_PREDICTIONS))
                    predictions.add(PredictionTypeItem(PredictionViewType.TYPE_DIVIDER))
                    // topics is non-null on this path, because it was loaded under the same
                    // OVERALL and TODAY or TOMORROW condition.
                    predictions.add(PredictionTypeItem(PredictionViewType.TYPE_PAGER, topics))
                    if (topicData.title != HoroscopeTopic.OVERALL)
                        predictions.add(PredictionTypeItem(PredictionViewType.TYPE_BUTTON,
                                ButtonType.getButtonModel(ButtonType.SIGN_FIELD_ACTIVITY, zodiacSign)))
                }
                // Every OVERALL list ends with this item, whatever the range, which is what
                // getCrossPromoPosition looks for.
                predictions.add(PredictionTypeItem(PredictionViewType.TYPE_CROSS_PROMO, CrossPromoData.nicola))
            }

            // Runs as a child of the load coroutine, so cancelling job also stops the delivery. If
            // the view detached in the meantime, view is null and nothing is shown.
            launch(Dispatchers.Main) {
                view?.showPredictionList(predictions)
            }
        }
    }

    /**
     * Called inside the IO context by createPredictionList. It returns the daily text for TODAY or
     * TOMORROW, the weekly text (which takes no sign) for WEEK, and an empty string for any other
     * range.
     */
    internal fun getDailyPrediction(periodRange: PeriodRange, zodiacSign: ZodiacSign): String {
        return when (periodRange) {
            PeriodRange.TODAY, PeriodRange.TOMORROW -> {
                contentGenerator.getHoroscopePrediction(periodRange, zodiacSign).text
            }
            PeriodRange.WEEK -> contentGenerator.getWeeklyHoroscopePrediction().text
            else -> ""
        }
    }

    /**
     * Maps each range to the header title shown for OVERALL. Used as an expression, this when must
     * cover every PeriodRange value, so a new range will not compile until it gets a title here.
     */
    internal fun getPredictionRangeTitle(periodRange: PeriodRange): HoroscopePredictionTitles {
        return when (periodRange) {
            PeriodRange.TODAY -> HoroscopePredictionTitles.YOUR_HOROSCOPE
            PeriodRange.TOMORROW -> HoroscopePredictionTitles.TOMORROW_HOROSCOPE
            PeriodRange.WEEK -> HoroscopePredictionTitles.WEEKLY_HOROSCOPE
            PeriodRange.MONTH -> HoroscopePredictionTitles.MONTHLY_HOROSCOPE
            PeriodRange.YEAR -> HoroscopePredictionTitles.YEARLY_HOROSCOPE
        }
    }
}
