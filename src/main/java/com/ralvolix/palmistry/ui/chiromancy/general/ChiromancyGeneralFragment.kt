/*
 * Shows the reading for one palm line as a vertical list that a presenter builds from
 * ContentGenerator, optionally after an SVG hand animation. onViewCreated attaches the presenter,
 * wires the adapter's clicks to analytics and to the host listener, and only then asks for the
 * data; onDestroyView detaches it again. While the list scrolls, a background view moves at a
 * quarter of its speed, and PromoAnalytics gets the chance to report the cross-promo item.
 * Arguments are expected to come from newInstance.
 */
package com.ralvolix.palmistry.ui.chiromancy.general

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.analytics.base.AnalyticsEvent
import com.ralvolix.palmistry.analytics.monitoring.MonitoringAction
import com.ralvolix.palmistry.analytics.monitoring.MonitoringEvent
import com.ralvolix.palmistry.analytics.monitoring.MonitoringScreen
import com.ralvolix.palmistry.analytics.monitoring.Screen
import com.ralvolix.palmistry.base.BaseFragment
import com.ralvolix.palmistry.base.ChiromancyLineListener
import com.ralvolix.palmistry.data.generator.ContentGenerator
import com.ralvolix.palmistry.model.AdapterCrossPromo
import com.ralvolix.palmistry.model.ChiromancyLineType
import com.ralvolix.palmistry.ui.chiromancy.general.adapter.ChiromancyGeneralAdapter
import com.ralvolix.palmistry.ui.chiromancy.general.adapter.ChiromancyTypeItem
import com.ralvolix.palmistry.util.ext.openInBrowser
import com.ralvolix.palmistry.util.ext.setVisible
import com.ralvolix.palmistry.util.promo.PromoAnalytics
import com.ralvolix.palmistry.util.svg.SvgAnimationPlayer
import kotlinx.android.synthetic.main.fragment_chiromancy_general.*

class ChiromancyGeneralFragment : BaseFragment(), ChiromancyGeneralContract.View {

    // Created once per fragment and kept across view recreations, while attachView and detachView
    // follow the view's lifecycle.
    private val presenter: ChiromancyGeneralPresenter = ChiromancyGeneralPresenter(ContentGenerator)
    private val chiromancyAdapter = ChiromancyGeneralAdapter()
    private var lineTypeListener: ChiromancyLineListener? = null
    // Read lazily on first use; without arguments or the key the cast of null throws, so the
    // fragment relies on newInstance.
    private val lineType: ChiromancyLineType by lazy {
        arguments?.getSerializable(ARGS_LINE_TYPE) as ChiromancyLineType
    }
    // Whatever promo PromoAnalytics passes back is sent as a ShowCrossPromo action tagged with
    // this screen.
    private val promoAnalytics = PromoAnalytics { promo -> sendEvent(MonitoringAction.ShowCrossPromo(Screen.CHIROMANCY_GENERAL, promo).serialize()) }
    // Computed on the first scroll and cached; a null result is handed on to PromoAnalytics
    // unchanged.
    private val crossPromoPosition: AdapterCrossPromo? by lazy {
        presenter.getCrossPromoPosition()
    }

    override fun getViewId(): Int = R.layout.fragment_chiromancy_general

    override fun getAnalyticsEvent(): AnalyticsEvent =
        MonitoringScreen.ChiromancyGeneralScreen(lineType.name).serialize()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement ChiromancyLineListener, or this cast throws on attach.
        lineTypeListener = context as ChiromancyLineListener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
        // Without arguments the animation is off.
        val isShowAnimation = arguments?.getBoolean(ARGS_IS_SHOW_ANIMATION) ?: false
        rcvChiromancy.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rcvChiromancy.adapter = chiromancyAdapter
        // Logs the tap, then hands the back press to the activity.
        chiromancyAdapter.backClickListener = {
            sendEvent(MonitoringEvent.ClickChiromancyLineBack(lineType.name).serialize())
            activity?.onBackPressed()
        }
        // Forwards the tapped line type to the host, which may show the premium dialog or a new
        // intro.
        chiromancyAdapter.lineClickListener = {
            sendEvent(MonitoringEvent.ClickChiromancyLine(lineType.name).serialize())
            lineTypeListener?.onClickLineType(it)
        }
        chiromancyAdapter.crossPromoClickListener = {
            sendEvent(MonitoringEvent.ClickCrossPromo(Screen.CHIROMANCY_GENERAL, it).serialize())
            context?.openInBrowser(it.url)
        }
        // Called after the adapter is set, so the list the presenter fills goes into the adapter
        // already bound to rcvChiromancy.
        presenter.readHandData(lineType, isShowAnimation)
        rcvChiromancy.addOnScrollListener(scrollListener)
    }

    // Detaching before super stops the presenter from calling into views that are being torn down.
    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    override fun fillChiromancyList(chiromancyList: List<ChiromancyTypeItem>) {
        chiromancyAdapter.setItems(chiromancyList)
    }

    override fun getDataList(): List<ChiromancyTypeItem> {
        // Hands the presenter back the items the adapter currently holds.
        return chiromancyAdapter.adapterData
    }

    // Hides the list and shows the animation container; the palm and inner-line colours are
    // resolved from resources before the player starts.
    override fun showMagicAnimation(progressDuration: Long, lineType: ChiromancyLineType) {
        containerAnimation.setVisible(true)
        containerData.setVisible(false)

        val palmColor = ContextCompat.getColor(requireContext(), R.color.whiskey)
        val insideLinesColor = ContextCompat.getColor(requireContext(), R.color.palm_inside_lines)
        val animator = SvgAnimationPlayer()
        animator.animateHandAndLine(palm, insideLines, line, lineType, palmColor, insideLinesColor) {
            // The views are hidden or shown 500 ms after the animation ends. The safe calls cover
            // a view destroyed before the end or within that delay.
            containerAnimation?.postDelayed({
                containerAnimation?.setVisible(false)
                containerData?.setVisible(true)
            }, 500)
        }
    }

    // Parallax step: a scroll of dy 40 moves the background by 10 px. Integer division drops the
    // remainder, so steps smaller than 4 px in either direction leave it still.
    private val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            svBackground.smoothScrollBy(0, dy / 4)
            promoAnalytics.trySendAnalyticsEvent((recyclerView.layoutManager as LinearLayoutManager), crossPromoPosition)
        }
    }

    companion object {
        /**
         * Defaults give the GENERAL line without animation; the host activity passes true when a
         * line is read.
         */
        fun newInstance(lineType: ChiromancyLineType = ChiromancyLineType.GENERAL,
                        isShowAnimation: Boolean = false) = ChiromancyGeneralFragment().apply {
            arguments = Bundle().apply {
                putSerializable(ARGS_LINE_TYPE, lineType)
                putBoolean(ARGS_IS_SHOW_ANIMATION, isShowAnimation)
            }
        }

        private const val ARGS_LINE_TYPE = "args_line_type"
        private const val ARGS_IS_SHOW_ANIMATION = "args_is_show_animation"
    }
}
