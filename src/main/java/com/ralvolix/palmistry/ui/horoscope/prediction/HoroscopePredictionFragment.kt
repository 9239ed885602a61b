/*
 * Shows a scrolling list of horoscope predictions for one period, zodiac sign and topic, all read
 * from the arguments bundle that newInstance builds. In onViewCreated the presenter is attached
 * and asked to build the list from those arguments, and showPredictionList, the View contract
 * method, puts the items into the adapter. Adapter click callbacks first send a monitoring event,
 * then go to the host activity's topic listener, a new prediction activity, the dashboard or the
 * browser. A scroll listener moves the background and reports cross-promo views, and the presenter
 * is detached in onDestroyView.
 */
package com.ralvolix.palmistry.ui.horoscope.prediction

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.analytics.base.AnalyticsEvent
import com.ralvolix.palmistry.analytics.monitoring.MonitoringAction
import com.ralvolix.palmistry.analytics.monitoring.MonitoringEvent
import com.ralvolix.palmistry.analytics.monitoring.MonitoringScreen
import com.ralvolix.palmistry.analytics.monitoring.Screen
import com.ralvolix.palmistry.base.BaseFragment
import com.ralvolix.palmistry.base.IHoroscopeTopicListener
import com.ralvolix.palmistry.data.generator.ContentGenerator
import com.ralvolix.palmistry.model.ButtonType
import com.ralvolix.palmistry.model.HoroscopeTopicData
import com.ralvolix.palmistry.model.PeriodRange
import com.ralvolix.palmistry.model.ZodiacSign
import com.ralvolix.palmistry.ui.dashboard.DashboardActivity
import com.ralvolix.palmistry.ui.horoscope.HoroscopeScrollable
import com.ralvolix.palmistry.ui.horoscope.prediction.adapter.HoroscopePredictionAdapter
import com.ralvolix.palmistry.ui.horoscope.prediction.adapter.PredictionTypeItem
import com.ralvolix.palmistry.util.MarginItemDecoration
import com.ralvolix.palmistry.util.ext.openInBrowser
import com.ralvolix.palmistry.util.promo.PromoAnalytics
import kotlinx.android.synthetic.main.fragment_horoscope_for_period.*

class HoroscopePredictionFragment : BaseFragment(), HoroscopePredictionContract.View {

    private val presenter = HoroscopePredictionPresenter(ContentGenerator)

    private val predictionAdapter = HoroscopePredictionAdapter()

    // The cast is non-null, so reading this without a period argument throws; the fragment must be
    // created through newInstance.
    private val periodRange: PeriodRange by lazy { arguments?.getSerializable(ARGS_PERIOD_RANGE) as PeriodRange }
    private val topicData: HoroscopeTopicData? by lazy {
        arguments?.getParcelable(ARGS_HOROSCOPE_TOPIC) as? HoroscopeTopicData
    }
    // Falls back to false when the fragment has no arguments bundle.
    private val isMyZodiacSign: Boolean by lazy { arguments?.getBoolean(ARGS_IS_MY_ZODIAC_SIGN) ?: false }
    private var autoSendAnalytics: Boolean = false

    // Called by PromoAnalytics with the promo that came into view, and logs it against this
    // screen.
    private val promoAnalytics = PromoAnalytics { promo ->
        sendEvent(MonitoringAction.ShowCrossPromo(Screen.HOROSCOPE_PREDICTION, promo).serialize())
    }

    // Read from the presenter once, on first use in the scroll listener, and never refreshed after
    // that.
    private val crossPromoPosition by lazy { presenter.getCrossPromoPosition() }

    private var topicListener: IHoroscopeTopicListener? = null
    private var scrollableInterface: HoroscopeScrollable? = null

    // Sends the screen event each time the fragment becomes visible, as when a pager swipes to it,
    // not only when it is first created.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            sendScreen()
        }
    }

    // The topic argument is force-unwrapped, so this throws if the fragment was built without a
    // topic.
    override fun getAnalyticsEvent(): AnalyticsEvent {
        return MonitoringScreen.HoroscopePredictionScreen(
            period = periodRange.name,
            topic = topicData!!.title.name
        ).serialize()
    }

    override var isAutoSendAnalytics: Boolean
        get() {
            return autoSendAnalytics
        }
        set(isAutoSendAnalytics) {
            autoSendAnalytics = isAutoSendAnalytics
        }

    // The host activity must implement IHoroscopeTopicListener or the cast throws. The parent cast
    // gives null when there is no parent fragment, but it throws when a parent exists and is not
    // HoroscopeScrollable.
    override fun onAttach(context: Context) {
        super.onAttach(context)
        topicListener = context as IHoroscopeTopicListener
        scrollableInterface = parentFragment as HoroscopeScrollable?
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        presenter.attachView(this)

        val sign = arguments?.getSerializable(ARGS_ZODIAC_SIGN) as ZodiacSign
        val isToolbarVisible = arguments?.getBoolean(ARGS_IS_TOOLBAR_VISIBLE) ?: false

        // Uses the same argument bundle as the lazy fields; a missing sign or topic throws here.
        presenter.createPredictionList(periodRange, sign, topicData!!, isToolbarVisible)

        rcvPrediction.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rcvPrediction.adapter = predictionAdapter

        predictionAdapter.topicClickListener = {
            sendEvent(MonitoringEvent.ClickHoroscopeTopic(it.topic.name, Screen.HOROSCOPE_PREDICTION).serialize())
            topicListener?.onClickHoroscopeTopic(periodRange, it)
        }
        predictionAdapter.topicFieldClickListener = {
            sendEvent(MonitoringEvent.ClickHoroscopeTopic(it.title.name, Screen.HOROSCOPE_PREDICTION).serialize())
            topicListener?.onClickHoroscopeTopic(periodRange, sign, it, isMyZodiacSign)
        }
        // For the user's own sign, a zodiac tap opens a separate prediction activity. For any
        // other sign it is passed to the host listener along with the current topic.
        predictionAdapter.zodiacClickListener = {
            sendEvent(MonitoringEvent.ClickHoroscopeZodiac(it.name).serialize())
            if (isMyZodiacSign) {
                activity?.apply { HoroscopePredictionActivity.start(this, periodRange, it, topicData!!) }
            } else {
                topicListener?.onClickHoroscopeTopic(periodRange, it, topicData!!, isMyZodiacSign)
            }
        }
        predictionAdapter.backClickListener = {
            sendEvent(MonitoringEvent.ClickHoroscopeBack.serialize())
            activity?.onBackPressed()
        }
        // Both handled buttons restart the dashboard as a new task on the given destination and
        // finish the current activity. Every other ButtonType is ignored.
        predictionAdapter.buttonClickListener = {
            when (it) {
                ButtonType.SIGN_FIELD_ACTIVITY -> {
                    sendEvent(MonitoringEvent.ClickHoroscopeFieldOfActivity.serialize())
                    activity?.apply {
                        DashboardActivity.startNewTask(this, R.id.personalData)
                        finish()
                    }
                }
                ButtonType.ALL_COMPATIBILITIES -> {
                    sendEvent(MonitoringEvent.ClickHoroscopeCompatibilityOfActivity.serialize())
                    activity?.apply {
                        DashboardActivity.startNewTask(this, R.id.compatibility)
                        finish()
                    }
                }
                else -> {
                }
            }
        }

        predictionAdapter.crossPromoClickListener = {
            sendEvent(MonitoringEvent.ClickCrossPromo(Screen.HOROSCOPE_PREDICTION, it).serialize())
            context?.openInBrowser(it.url)
        }

        rcvPrediction.addOnScrollListener(scrollListener)
    }

    override fun showPredictionList(predictionList: List<PredictionTypeItem>) {
        // After the adapter holds the new items, scrollToTopics can ask the presenter for the
        // pager-topics position.
        predictionAdapter.setItems(predictionList)

        scrollToTopics()

        val margin = resources.getDimensionPixelOffset(R.dimen.m1)
        // The presenter's pager-topics position is passed to MarginItemDecoration together with
        // the m1 margin.
        rcvPrediction.addItemDecoration(MarginItemDecoration(0, margin, margin, 0, listOf(presenter.getPagerTopicsPosition())))
    }

    override fun getPredictionList(): List<PredictionTypeItem> {
        return predictionAdapter.adapterData
    }

    private fun scrollToTopics() {
        // Jumps only for TODAY, and only when the parent fragment asks for it. A position of 0 or
        // less is skipped, since 0 is already the top.
        if (periodRange == PeriodRange.TODAY && scrollableInterface?.isScrollToTopics() == true) {
            val position = presenter.getPagerTopicsPosition()
            if (position > 0) {
                (rcvPrediction.layoutManager as LinearLayoutManager).scrollToPosition(position)
            }
        }
    }

    // Created when the fragment is constructed and added to the list in onViewCreated.
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Moves the background by a quarter of the list's scroll for parallax. For example, dy
            // = 40 moves it 10 px, and because of integer division a dy from -3 to 3 moves it not
            // at all.
            svBackground.smoothScrollBy(0, dy / 4)
            promoAnalytics.trySendAnalyticsEvent(recyclerView.layoutManager as LinearLayoutManager, crossPromoPosition)
        }
    }

    override fun onStart() {
        super.onStart()
        // Rebinds the existing items when the fragment comes back to the foreground; an empty
        // adapter is left alone.
        if (predictionAdapter.adapterData.isNotEmpty()) predictionAdapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        // Detaches the presenter before the view is torn down, so it does not call into a view
        // that is gone.
        presenter.detachView()
        super.onDestroyView()
    }

    companion object {
        private const val ARGS_PERIOD_RANGE = "args_period_range"
        private const val ARGS_ZODIAC_SIGN = "args_zodiac_sign"
        private const val ARGS_HOROSCOPE_TOPIC = "args_horoscope_topic"
        private const val ARGS_IS_MY_ZODIAC_SIGN = "args_is_my_zodiac_sign"
        private const val ARGS_IS_TOOLBAR_VISIBLE = "args_is_toolbar_visible"

        fun newInstance(
            periodRange: PeriodRange,
            zodiacSign: ZodiacSign,
            topicData: HoroscopeTopicData,
            isMyZodiacSign: Boolean = false,
            isToolbarVisible: Boolean = false
        ): HoroscopePredictionFragment {
            // Each key stored here is read back by the lazy fields and by onViewCreated, and the
            // optional flags default to false.
            return HoroscopePredictionFragment().apply {
                arguments = Bundle()
                arguments?.putSerializable(ARGS_PERIOD_RANGE, periodRange)
                arguments?.putSerializable(ARGS_ZODIAC_SIGN, zodiacSign)
                arguments?.putParcelable(ARGS_HOROSCOPE_TOPIC, topicData)
                arguments?.putBoolean(ARGS_IS_MY_ZODIAC_SIGN, isMyZodiacSign)
                arguments?.putBoolean(ARGS_IS_TOOLBAR_VISIBLE, isToolbarVisible)
            }
        }
    }

    // Layout for this fragment; its views rcvPrediction and svBackground are reached through
    // synthetic imports.
    override fun getViewId(): Int {
        return R.layout.fragment_horoscope_for_period
    }
}
