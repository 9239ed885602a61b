/*
 * Shows the home prediction feed for one zodiac sign and period in a RecyclerView. newInstance
 * packs the arguments, and lazy properties read them back later. onViewCreated attaches the
 * presenter, asks it to build the list, which arrives through showPredictionList, and wires each
 * adapter callback to a monitoring event plus navigation, a dialog or the browser. Scrolling pans
 * a background ScrollView at a quarter of the list's speed and reports cross-promo visibility. The
 * presenter is attached in onViewCreated and detached in onDestroyView, bracketing the view's
 * lifetime.
 */
package com.ralvolix.palmistry.ui.home

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ScrollView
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
import com.ralvolix.palmistry.ui.home.adapter.HomeHoroscopePredictionAdapter
import com.ralvolix.palmistry.ui.home.adapter.HomePredictionTypeItem
import com.ralvolix.palmistry.ui.luckycolor.DialogLuckyColor
import com.ralvolix.palmistry.ui.luckycolor.ILuckyColorUpdateListener
import com.ralvolix.palmistry.ui.rateus.DialogRateUs
import com.ralvolix.palmistry.ui.viral.preview.PreviewViralActivity
import com.ralvolix.palmistry.util.UtilsApp
import com.ralvolix.palmistry.util.UtilsRateUs
import com.ralvolix.palmistry.util.ext.openInBrowser
import com.ralvolix.palmistry.util.promo.PromoAnalytics

/**
 * Also listens for lucky-color updates, so the matching row can be redrawn.
 */
internal class HomeFragment : BaseFragment(), HomeContract.View,
    ILuckyColorUpdateListener {

    companion object {

        /**
         * These keys are shared by newInstance and the readers below, so renaming one side alone
         * makes the reader get nothing back.
         */
        private const val ARGS_PERIOD_RANGE = "args_period_range"
        private const val ARGS_ZODIAC_SIGN = "args_zodiac_sign"
        private const val ARGS_HOROSCOPE_TOPIC = "args_horoscope_topic"
        private const val ARGS_IS_MY_ZODIAC_SIGN = "args_is_my_zodiac_sign"
        private const val ARGS_IS_TOOLBAR_VISIBLE = "args_is_toolbar_visible"

        /**
         * Both flags default to false. The range and sign are stored as Serializable and the topic
         * as Parcelable, matching the getSerializable and getParcelable calls that read them.
         */
        fun newInstance(
            periodRange: PeriodRange,
            zodiacSign: ZodiacSign,
            topicData: HoroscopeTopicData,
            isMyZodiacSign: Boolean = false,
            isToolbarVisible: Boolean = false
        ): HomeFragment =
            HomeFragment().apply {
                // The Bundle is set first, so the safe-call puts below always find it.
                arguments = Bundle()
                arguments?.putSerializable(ARGS_PERIOD_RANGE, periodRange)
                arguments?.putSerializable(ARGS_ZODIAC_SIGN, zodiacSign)
                arguments?.putParcelable(ARGS_HOROSCOPE_TOPIC, topicData)
                arguments?.putBoolean(ARGS_IS_MY_ZODIAC_SIGN, isMyZodiacSign)
                arguments?.putBoolean(ARGS_IS_TOOLBAR_VISIBLE, isToolbarVisible)
            }
    }

    /**
     * Host callback for topic clicks, assigned in onAttach.
     */
    private var topicListener: IHoroscopeTopicListener? = null

    /**
     * Created on first access, which is the attachView call in onViewCreated, so requireContext()
     * runs while attached. The SIM-card check is evaluated once, at that moment.
     */
    private val presenter: HomePresenter by lazy {
        HomePresenter(ContentGenerator, UtilsApp.isSimCardReady(requireContext()))
    }

    /**
     * Created with the fragment and kept across view recreations.
     */
    private val predictionAdapter: HomeHoroscopePredictionAdapter = HomeHoroscopePredictionAdapter()

    override fun getViewId() = R.layout.fragment_home

    /**
     * The cast to non-null PeriodRange throws if the argument is missing.
     */
    private val periodRange: PeriodRange by lazy {
        arguments?.getSerializable(ARGS_PERIOD_RANGE) as PeriodRange
    }

    /**
     * Nullable here, but onViewCreated unwraps it with !!, so every instance must be built with a
     * topic.
     */
    private val topicData: HoroscopeTopicData? by lazy {
        arguments?.getParcelable<HoroscopeTopicData>(ARGS_HOROSCOPE_TOPIC)
    }

    /**
     * getBoolean already returns false for a missing key; the elvis only covers a null Bundle.
     */
    private val isMyZodiacSign: Boolean by lazy {
        arguments?.getBoolean(ARGS_IS_MY_ZODIAC_SIGN) ?: false
    }

    /**
     * Read from the presenter on the first scroll and then cached for the fragment's life.
     */
    private val crossPromoPosition by lazy { presenter.crossPromoPosition }
    /**
     * Turns each cross-promo reported as shown into a ShowCrossPromo event for the home screen.
     */
    private val promoAnalytics =
        PromoAnalytics { sendEvent(MonitoringAction.ShowCrossPromo(Screen.HOME, it).serialize()) }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // This gives a parallax effect: a 40px list scroll moves the background 10px. Integer
            // division drops remainders, so a dy of 3 moves nothing.
            view!!.findViewById<ScrollView>(R.id.svBackground).smoothScrollBy(0, dy / 4)
            // Checks the visible rows against the cached cross-promo position on every scroll
            // callback.
            promoAnalytics.trySendAnalyticsEvent(
                (recyclerView.layoutManager as LinearLayoutManager),
                crossPromoPosition
            )
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host does not implement
        // IHoroscopeTopicListener.
        topicListener = context as IHoroscopeTopicListener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is attached before createPredictionList, so a result pushed to
        // showPredictionList has a view to reach.
        presenter.attachView(this)
        view.findViewById<RecyclerView>(R.id.rcvPrediction).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        view.findViewById<RecyclerView>(R.id.rcvPrediction).adapter = predictionAdapter

        // Read directly rather than lazily; the cast throws if the sign is missing.
        val sign = arguments?.getSerializable(ARGS_ZODIAC_SIGN) as ZodiacSign
        val isToolbarVisible = arguments?.getBoolean(ARGS_IS_TOOLBAR_VISIBLE) ?: false
        // Touching periodRange and topicData here unpacks them from the arguments on first use.
        presenter.createPredictionList(periodRange, sign, topicData!!, isToolbarVisible)

        // A topic click logs the topic title, then forwards the range, sign, topic and ownership
        // flag to the host.
        predictionAdapter.topicClickListener = { selectTopic ->
            sendEvent(MonitoringEvent.ClickHoroscopeTopic(selectTopic.title.name, Screen.HOME).serialize())
            topicListener?.onClickHoroscopeTopic(periodRange, sign, selectTopic, isMyZodiacSign)
        }

        // Each handled button logs its own event and then opens a dashboard menu page; any other
        // ButtonType does nothing.
        predictionAdapter.buttonClickListener = { buttonType ->
            when (buttonType) {
                ButtonType.FULL_PERSONAL_HOROSCOPE -> {
                    sendEvent(MonitoringEvent.ClickHomeTodayHoroscope.serialize())
                    openMenuPage(R.id.horoscope)
                }
                ButtonType.ALL_COMPATIBILITIES -> {
                    sendEvent(MonitoringEvent.ClickHomeCheckCompatibilities.serialize())
                    openMenuPage(R.id.compatibility)
                }
                ButtonType.DETAILED_THEMATIC_PREDICTIONS -> {
                    sendEvent(MonitoringEvent.ClickHomeThematicPredictions.serialize())
                    // Opens the same page as FULL_PERSONAL_HOROSCOPE, but with scrollToTopics set.
                    openMenuPage(R.id.horoscope, true)
                }
                ButtonType.MORE_PERSONAL_INFO -> {
                    sendEvent(MonitoringEvent.ClickHomeMorePersonalInfoProfile.serialize())
                    openMenuPage(R.id.personalData)
                }
                else -> {}
            }
        }

        predictionAdapter.luckyColorClickListener = {
            sendEvent(MonitoringEvent.ClickHomeGetColor.serialize())
            openLuckyColorDialog()
        }

        // "it" is the clicked CrossPromo; its url is opened only while a context is attached.
        predictionAdapter.crossPromoClickListener = {
            sendEvent(MonitoringEvent.ClickCrossPromo(Screen.HOME, it).serialize())
            context?.openInBrowser(it.url)
        }

        predictionAdapter.inviteFriendsClickListener = {
            sendEvent(MonitoringEvent.ClickViralPromoBanner(Screen.HOME).serialize())
            PreviewViralActivity.start(requireContext())
        }

        // The listener is added last, after the adapter and all callbacks are in place.
        view.findViewById<RecyclerView>(R.id.rcvPrediction).addOnScrollListener(scrollListener)
    }

    private fun openLuckyColorDialog() {
        // commitAllowingStateLoss lets the dialog be added even after state is saved, though the
        // add can then be lost on restore.
        childFragmentManager.beginTransaction()
            .add(DialogLuckyColor.newInstance(), "tag")
            .commitAllowingStateLoss()
    }

    private fun openMenuPage(menuId: Int, scrollToTopics: Boolean = false) {
        // Does nothing when the fragment has no activity.
        activity?.let { DashboardActivity.startSingleTop(it, menuId, scrollToTopics) }
    }

    /**
     * Reflects whatever the last setItems call gave the adapter.
     */
    override val predictionList: List<HomePredictionTypeItem>
        get() = predictionAdapter.adapterData

    override fun getAnalyticsEvent(): AnalyticsEvent = MonitoringScreen.HomeScreen.serialize()

    override fun onDestroyView() {
        // Detaching here pairs with attachView in onViewCreated.
        presenter.detachView()
        super.onDestroyView()
    }

    override fun showPredictionList(homePredictionList: List<HomePredictionTypeItem>) {
        predictionAdapter.setItems(homePredictionList)
    }

    override fun onUpdatedColor() {
        // Rebinds only the row at the presenter's lucky-color index, not the whole list.
        predictionAdapter.notifyItemChanged(presenter.luckyColorPosition)
    }

    override fun showRateUsDialog() {
        // The dialog is shown only when UtilsRateUs allows it for the lucky-color screen type.
        if (UtilsRateUs.isAvailableOnScreen(UtilsRateUs.RateUsScreenType.LUCKY_COLOR)) {
            DialogRateUs.newInstance(UtilsRateUs.RateUsScreenType.LUCKY_COLOR).show(childFragmentManager, "DialogRateUs")
        }
    }
}
