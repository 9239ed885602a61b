/*
 * Builds the ordered list of rows for the home screen and hands it to the attached view.
 * createPredictionList gathers generator content (topic numbers, moon phase, horoscope text, love
 * matches) in a background coroutine, appends rows in screen order, and posts the finished list to
 * the view on the main thread. The view reference and the running job are the shared state.
 * attachView must come before a result can be shown, and detachView cancels the build and drops
 * the view. The position properties read back from whatever list the view currently holds.
 */
package com.ralvolix.palmistry.ui.home

import com.ralvolix.palmistry.data.generator.IGeneratorContract
import com.ralvolix.palmistry.data.preference.PreferencesHelper
import com.ralvolix.palmistry.model.AdapterCrossPromo
import com.ralvolix.palmistry.model.ButtonType
import com.ralvolix.palmistry.model.ChaptersLength
import com.ralvolix.palmistry.model.CrossPromo
import com.ralvolix.palmistry.model.HoroscopePredictionTitles
import com.ralvolix.palmistry.model.HoroscopeTopic
import com.ralvolix.palmistry.model.HoroscopeTopicData
import com.ralvolix.palmistry.model.HoroscopeType
import com.ralvolix.palmistry.model.PeriodRange
import com.ralvolix.palmistry.model.PredictionInfoData
import com.ralvolix.palmistry.model.PredictionModel
import com.ralvolix.palmistry.model.ZodiacSign
import com.ralvolix.palmistry.ui.home.adapter.HomePredictionTypeItem
import com.ralvolix.palmistry.ui.home.adapter.HomePredictionViewType
import com.ralvolix.palmistry.util.Billing
import com.ralvolix.palmistry.util.promo.CrossPromoData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.joda.time.LocalDate

internal class HomePresenter(private val contentGenerator: IGeneratorContract, private val isSimCardReady: Boolean) : HomeContract.Presenter {
    /**
     * Read from CrossPromoData on first access. The same value then backs both itemCrossPromo and
     * the cross-promo row in every built list.
     */
    private val crossPromo by lazy { CrossPromoData.teasear }

    private var view: HomeContract.View? = null
    /**
     * The latest list build. It is replaced on each createPredictionList call and cancelled on
     * detach.
     */
    private var job: Job? = null

    override fun attachView(view: HomeContract.View) {
        this.view = view
    }

    override fun detachView() {
        // Cancelling first stops an unfinished build. A main-thread post that still runs finds the
        // view null and shows nothing.
        job?.cancel()
        this.view = null
    }

    override val luckyColorPosition: Int get() {
        // The fallback of 0 applies only when there is no view or list. If the list has no lucky
        // row, indexOfFirst gives -1 and that is returned.
        return view?.predictionList?.indexOfFirst { it.type == HomePredictionViewType.TYPE_LUCKY_TODAY } ?: 0
    }

    /**
     * Null until the list holds its cross-promo row; createPredictionList always adds exactly one.
     */
    override val crossPromoPosition: AdapterCrossPromo? get() {
        return view?.predictionList?.let {
            // The result is -1 before the first build has posted, so the property returns null
            // then.
            val index = it.indexOfFirst { it.type == HomePredictionViewType.TYPE_CROSS_PROMO }
            if (index == -1) return null
            AdapterCrossPromo(it[index].crossPromo, index)
        }
    }

    override val itemCrossPromo: CrossPromo get() = crossPromo

    override fun createPredictionList(periodRange: PeriodRange, zodiacSign: ZodiacSign, topicData: HoroscopeTopicData, isToolbarVisible: Boolean) {
        // The list is built off the main thread and generator calls switch to IO. Only the final
        // post runs on Main. The order of the adds below is the order of the rows on screen.
        // A build still running for an earlier selection is cancelled, so it cannot post last.
        job?.cancel()
        job = GlobalScope.launch {
            // Stays null for periods other than TODAY and TOMORROW, which skips the thematic topic
            // rows and their button below.
            var topicsNumbers: List<HoroscopeTopicData>? = null
            val list = mutableListOf<HomePredictionTypeItem>()

            if (isToolbarVisible) list.add(HomePredictionTypeItem(HomePredictionViewType.TYPE_TOOLBAR, topicData))

            val predictionInfoData = PredictionInfoData(periodRange, zodiacSign)

            if (periodRange == PeriodRange.TODAY || periodRange == PeriodRange.TOMORROW) {
                // Drops the topic being displayed and sorts by enum ordinal. For example, while
                // LUCK is shown, only the other topics remain.
                topicsNumbers = withContext(Dispatchers.IO) { contentGenerator.getTopics(periodRange, zodiacSign) }.filter { it.title != topicData.title }
                    .sortedBy { it.title.ordinal }
                // If two entries share a title, associate keeps the number of the later one.
                predictionInfoData.topicsNumbers = topicsNumbers.associate { it.title to it.number }.toMutableMap()
            }

            if (topicData.title == HoroscopeTopic.OVERALL) {
                // The phase is for the current date, so a TOMORROW build still shows today's moon
                // phase.
                predictionInfoData.moonPhase = withContext(Dispatchers.IO) { contentGenerator.getMoonPhase(LocalDate()) }

                list.add(HomePredictionTypeItem(HomePredictionViewType.TYPE_DATE_AND_MOON, predictionInfoData))
                // The quote row receives the generator itself rather than prepared text.
                list.add(HomePredictionTypeItem(HomePredictionViewType.TYPE_QUOTE_DAY, contentGenerator))
                list.add(HomePredictionTypeItem(HomePredictionViewType.TYPE_DIVIDER))
                list.add(HomePredictionTypeItem(HomePredictionViewType.TYPE_TITLE, HoroscopePredictionTitles.YOUR_HOROSCOPE))
            }

            // OVERALL requests the INDIVIDUAL text. Any other topic, such as HEALTH, requests
            // TOPIC text for that title.
            val horoscopeType = if (topicData.title == HoroscopeTopic.OVERALL) HoroscopeType.INDIVIDUAL else HoroscopeType.TOPIC
            val horoscopeText =
            withContext(Dispatchers.IO) { contentGenerator.getHoroscope(horoscopeType, periodRange, zodiacSign, topicData.title, chapterLength = ChaptersLength.CHAPTER_ONE) }
            list.add(HomePredictionTypeItem(HomePredictionViewType.TYPE_PREDICTION, PredictionModel(zodiacSign, topicData, horoscopeText)))
            list.add(HomePredictionTypeItem(HomePredictionViewType.TYPE_BUTTON, ButtonType.getButtonModel(ButtonType.FULL_PERSONAL_HOROSCOPE)))

            list.add(HomePredictionTypeItem(HomePredictionViewType.TYPE_DIVIDER))
            list.add(HomePredictionTypeItem(HomePredictionViewType.TYPE_TITLE, HoroscopePredictionTitles.THEMATIC_PREDICTIONS))
            list.add(HomePredictionTypeItem(HomePredictionViewType.TYPE_DIVIDER))

            // Topic rows come from getTopics, so at most three appear, in its fixed order,
            // followed by one button.
            topicsNumbers?.let {
                getTopics(it).forEach { topicData -> list.add(HomePredictionTypeItem(HomePredictionViewType.TYPE_TOPIC_FIELD, topicData)) }
                list.add(HomePredictionTypeItem(HomePredictionViewType.TYPE_BUTTON, ButtonType.getButtonModel(ButtonType.DETAILED_THEMATIC_PREDICTIONS)))
            }

            if (topicData.title == HoroscopeTopic.OVERALL) {
                list.add(HomePredictionTypeItem(HomePredictionViewType.TYPE_TITLE, HoroscopePredictionTitles.YOUR_MATCHES))
                list.add(HomePredictionTypeItem(HomePredictionViewType.TYPE_DIVIDER))
                val matches = withContext(Dispatchers.IO) { contentGenerator.getLoveMatches(periodRange, zodiacSign) }
                list.add(HomePredictionTypeItem(HomePredictionViewType.TYPE_MATCHING_SIGN, matches))
                list.add(HomePredictionTypeItem(HomePredictionViewType.TYPE_BUTTON, ButtonType.getButtonModel(ButtonType.ALL_COMPATIBILITIES)))
            }


            // Add cross promo on home screen
            list.add(HomePredictionTypeItem(HomePredictionViewType.TYPE_CROSS_PROMO, crossPromo))

            // The luck title is added even when there is no user data. In that case the lucky row
            // is left out, and luckyColorPosition finds no match.
            if (periodRange == PeriodRange.TODAY || periodRange == PeriodRange.TOMORROW) {
                if (topicData.title == HoroscopeTopic.OVERALL) {
                    list.add(HomePredictionTypeItem(HomePredictionViewType.TYPE_TITLE, HoroscopePredictionTitles.LUCK_TODAY))
                    if (PreferencesHelper.userData != null)
                        list.add(HomePredictionTypeItem(HomePredictionViewType.TYPE_LUCKY_TODAY, contentGenerator))
                }

                list.add(HomePredictionTypeItem(HomePredictionViewType.TYPE_BUTTON, ButtonType.getButtonModel(ButtonType.MORE_PERSONAL_INFO)))
            }

            // The invite row needs both a ready SIM card and the billing check. Otherwise the list
            // ends with the single divider below.
            if (isSimCardReady && Billing.isViralBannersAvailable()) {
                list.add(HomePredictionTypeItem(HomePredictionViewType.TYPE_INVITE_FRIENDS_PROMO))
                list.add(HomePredictionTypeItem(HomePredictionViewType.TYPE_DIVIDER))
            }

            list.add(HomePredictionTypeItem(HomePredictionViewType.TYPE_DIVIDER))

            // This is a child of the build job, so cancelling the job before it runs also cancels
            // the post.
            launch(Dispatchers.Main) { view?.showPredictionList(list) }
        }
    }

    /**
     * A title missing from allTopics (the topic shown, which was filtered out) is skipped. The
     * result keeps this fixed order, not the input order.
     */
    private fun getTopics(allTopics: List<HoroscopeTopicData>): List<HoroscopeTopicData> {
        // On duplicate titles, firstOrNull picks the earliest entry in allTopics.
        return listOf(HoroscopeTopic.RELATIONSHIPS, HoroscopeTopic.LUCK, HoroscopeTopic.HEALTH)
            .mapNotNull { type -> allTopics.firstOrNull { topic -> topic.title == type } }
    }
}
