/*
 * Main palm-line screen that pages through either the main or the additional line types and draws
 * an animated SVG of the line on the current page. A single flag picks the list: each assignment
 * swaps the adapter's items, flips the two toggle buttons, returns to the first page and redraws
 * the animation. Page swipes also redraw the animation for the newly selected line. Tapping a card
 * logs an event and passes the line type to the host activity when it implements
 * ChiromancyLineListener.
 */
package com.ralvolix.palmistry.ui.chiromancy.general.main

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.forEachIndexed
import androidx.viewpager2.widget.ViewPager2
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.analytics.base.AnalyticsEvent
import com.ralvolix.palmistry.analytics.monitoring.MonitoringEvent
import com.ralvolix.palmistry.analytics.monitoring.MonitoringScreen
import com.ralvolix.palmistry.base.BaseFragment
import com.ralvolix.palmistry.base.ChiromancyLineListener
import com.ralvolix.palmistry.model.ChiromancyLineType
import com.ralvolix.palmistry.ui.home.adapter.viewholder.CustomPagerTransformer
import com.ralvolix.palmistry.util.ext.disableTabClicks
import com.ralvolix.palmistry.util.svg.SVGView
import com.ralvolix.palmistry.util.svg.SvgAnimationPlayer
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.android.synthetic.main.fragment_chiromancy_main.*
import kotlin.properties.Delegates

class ChiromancyMainFragment : BaseFragment() {

    private var lineTypeListener: ChiromancyLineListener? = null

    /**
     * These are mutable copies of the shared lists, and getCurrentLine indexes into them by pager
     * position.
     */
    val mainLines = mutableListOf<ChiromancyLineType>().apply {
        addAll(ChiromancyLineType.mainLines)
    }

    val secondaryLines = mutableListOf<ChiromancyLineType>().apply {
        addAll(ChiromancyLineType.additionalLines)
    }

    /**
     * The observer runs on every assignment, even when the value does not change, and it touches
     * views, so it must only be set once the view exists.
     */
    private var isMainLinesSelected: Boolean by Delegates.observable(true) { _, _, newValue ->
        if (newValue) adapter.setItems(mainLines)
        else adapter.setItems(secondaryLines)

        btnPrincipalLines.isActivated = newValue
        btnSecondaryLines.isActivated = !newValue

        viewPager.setCurrentItem(0)
        addSvgView(getCurrentLine(0))
    }

    /**
     * Card clicks arrive as a ChiromancyLineType; when no listener is attached, only the analytics
     * event is sent.
     */
    val adapter: ChiromancyPagerAdapter = ChiromancyPagerAdapter {
        sendEvent(MonitoringEvent.ClickMainChiromancyLine(it.name).serialize())
        lineTypeListener?.onClickLineType(it)
    }


    companion object {
        fun newInstance() = ChiromancyMainFragment()
    }

    override fun getViewId(): Int = R.layout.fragment_chiromancy_main

    /**
     * A safe cast, so a host without ChiromancyLineListener leaves the listener null instead of
     * crashing.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        lineTypeListener = context as? ChiromancyLineListener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is set before the adapter is attached, so the pager starts with the main lines
        // already loaded.
        isMainLinesSelected = true
        initViewPager()
    }

    private fun initViewPager() {
        viewPager.adapter = adapter

        val pageMargin = resources.getDimensionPixelOffset(R.dimen.pageMargin)
        val offset = resources.getDimensionPixelOffset(R.dimen.offset)
        viewPager.setPageTransformer(CustomPagerTransformer(pageMargin, offset))
        // Turning off padding clipping together with keeping three pages off screen lets the
        // neighbouring cards stay built and visible beside the current one.
        viewPager.clipToPadding = false
        viewPager.offscreenPageLimit = 3
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                addSvgView(getCurrentLine(position))
            }
        })

        // The mediator keeps one dot per adapter item and keeps the selection in step with the
        // pager; the empty block leaves the tabs without text.
        TabLayoutMediator(tabDots, viewPager, { tab, position ->

        }).attach()

        tabDots.disableTabClicks()

        btnPrincipalLines.setOnClickListener {
            isMainLinesSelected = true
        }
        btnSecondaryLines.setOnClickListener {
            isMainLinesSelected = false
        }
    }

    /**
     * The last SVGView in the container is removed only when its index is above 0. A new square
     * view, hand_size on each side, is then added and animated in the whiskey colour for the given
     * line.
     */
    fun addSvgView(currentLine: ChiromancyLineType) {
        // Index of the last SVGView in the container, -1 if there is none
        var index = -1
        containerAnimation.forEachIndexed { i, v -> if (v is SVGView) index = i }
        if (index > 0)
            containerAnimation.removeViewAt(index)

        val svgColor = ContextCompat.getColor(requireContext(), R.color.whiskey)
        val svgView = SVGView(requireContext()).apply {
            val size = this@ChiromancyMainFragment.resources.getDimensionPixelOffset(R.dimen.hand_size)
            layoutParams = FrameLayout.LayoutParams(size, size)
        }

        containerAnimation.addView(svgView)

        SvgAnimationPlayer().animateSingleLine(svgView, svgColor, currentLine) {}
    }

    /**
     * The position must be valid for the selected list; for example, if the additional list had
     * two items, a position of 2 would throw.
     */
    fun getCurrentLine(position: Int): ChiromancyLineType {
        return if (isMainLinesSelected) mainLines[position] else secondaryLines[position]
    }

    override fun getAnalyticsEvent(): AnalyticsEvent {
        return MonitoringScreen.ChiromancyMainScreen.serialize()
    }
}
