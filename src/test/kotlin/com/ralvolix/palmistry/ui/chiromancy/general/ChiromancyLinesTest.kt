/*
 * Robolectric tests for the palm-line screens, each checking what a user sees after driving the
 * app with clicks and waits. The first three build real activities: the dashboard's chiromancy
 * pager with its principal and secondary groups and a premium gate on card taps, the line details
 * screen that counts up before showing its reading, and the line intro whose button leads to the
 * reading fragment. The last calls ChiromancyGeneralPresenter directly, with a proxy generator and
 * a hand-written view, and checks the order of the list it builds. Flags the screens depend on are
 * set through PreferencesHelper before the activity is built.
 */
package com.ralvolix.palmistry.ui.chiromancy.general

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.data.generator.IGeneratorContract
import com.ralvolix.palmistry.data.preference.PreferencesHelper
import com.ralvolix.palmistry.idle
import com.ralvolix.palmistry.model.ChiromancyContent
import com.ralvolix.palmistry.model.ChiromancyLineType
import com.ralvolix.palmistry.model.ChiromancyLineType.*
import com.ralvolix.palmistry.model.ChiromancyTitles
import com.ralvolix.palmistry.startedNext
import com.ralvolix.palmistry.ui.chiromancy.general.adapter.ChiromancyTypeItem
import com.ralvolix.palmistry.ui.chiromancy.general.adapter.ChiromancyViewType
import com.ralvolix.palmistry.ui.chiromancy.general.details.ChiromancyLineDetailsActivity
import com.ralvolix.palmistry.ui.dashboard.DashboardActivity
import com.ralvolix.palmistry.util.svg.SVGView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChiromancyLinesTest {
    /**
     * A bare activity used only as the caller for the start helpers; startedNext then gives the
     * activity it launched. JUnit creates a new test instance for each test, so each test gets its
     * own host.
     */
    private val host: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun theTabTogglesTheLineGroupsAndACardOpensItsLineBehindThePremiumGate() {
        // With the hand marked as scanned, the chiromancy item shows the line pager. With a
        // non-premium user, premium cards open the subscription offer instead of a screen.
        PreferencesHelper.isHandScanned = true
        PreferencesHelper.isPremiumUser = false
        // The extra selects the chiromancy item as the dashboard starts, so no tap is needed to
        // reach the pager.
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java,
            Intent().putExtra("extras_select_item_id", R.id.chiromancy)).setup().get()
        val pager = dashboard.findViewById<ViewPager2>(R.id.viewPager)!!
        // ViewPager2 keeps its pages in an internal RecyclerView, which is its first child.
        // findViewHolderForAdapterPosition gives null for a position that is not bound, and the !!
        // then fails the test instead of clicking nothing.
        fun card(position: Int) = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(position)!!.itemView
        fun name(position: Int) = card(position).findViewById<TextView>(R.id.tvLineName).text.toString()

        assertEquals(listOf("Life line", "Head line"), listOf(name(0), name(1)))
        assertEquals(6, dashboard.findViewById<TabLayout>(R.id.tabDots)!!.tabCount)
        // The secondary button swaps the pager's content, so position 0 now holds the first
        // additional line. idle lets the swap reach the views.
        dashboard.findViewById<View>(R.id.btnSecondaryLines)!!.performClick()
        idle()
        assertEquals("Love lines", name(0))
        // On page 2 the animation container holds exactly one SVGView, so a page change leaves a
        // single animation, not one per page visited.
        pager.currentItem = 2
        idle()
        assertEquals(1, dashboard.findViewById<ViewGroup>(R.id.containerAnimation)!!.children.count { it is SVGView })
        // Switching back restores the principal group, so card 0 is the life line and card 1 the
        // head line for the gate checks below.
        dashboard.findViewById<View>(R.id.btnPrincipalLines)!!.performClick()
        idle()

        card(0).performClick() // the life line is premium
        // The premium card only adds the subscription dialog under its tag. No activity is queued,
        // which the null from nextStartedActivity confirms.
        assertNotNull(dashboard.supportFragmentManager.findFragmentByTag("DIALOG_SUBSCRIPTION_TAG"))
        assertNull(shadowOf(dashboard).nextStartedActivity)
        card(1).performClick() // the head line is free
        val details = dashboard.startedNext()
        assertTrue(details is ChiromancyLineDetailsActivity)
        assertEquals("Head line", details.findViewById<TextView>(R.id.tvTitle).text)
    }

    @Test
    fun theLineReadingCountsUpThenShowsTheReading() {
        // start launches the details screen for the heart line from the host. The 3000 passed to
        // idle leaves the count-up time to reach its end.
        ChiromancyLineDetailsActivity.start(host, HEART)
        val details = host.startedNext()
        idle(3000)

        // At 100% the title carries the percentage, the progress part is gone and the reading part
        // has taken its place.
        assertEquals("Heart line 100%", details.findViewById<TextView>(R.id.tvLineProgressTitle).text)
        assertEquals(View.GONE, details.findViewById<View>(R.id.progressContainer).visibility)
        assertEquals(View.VISIBLE, details.findViewById<View>(R.id.dataContainer).visibility)
        assertEquals("Heart line", details.findViewById<TextView>(R.id.tvLineTitle).text)
    }

    @Test
    fun theLineIntroLeadsToItsReading() {
        // Before any reading, the intro screen shows the line's name, its description string and a
        // hand image.
        ChiromancyGeneralActivity.start(host, HEART)
        val general = host.startedNext() as AppCompatActivity

        assertEquals("Heart line", general.findViewById<TextView>(R.id.tvTitle).text)
        assertEquals(general.getString(R.string.line_description_heart), general.findViewById<TextView>(R.id.tvLineDescription).text)
        assertNotNull(general.findViewById<ImageView>(R.id.imvHandLogo).drawable)
        // The read button first plays an animation. After the 5500 wait, the reading fragment sits
        // in contentFrame, its data is visible and the animation container is gone.
        general.findViewById<View>(R.id.btnReadLine).performClick()
        idle(5500)
        assertTrue(general.supportFragmentManager.findFragmentById(R.id.contentFrame) is ChiromancyGeneralFragment)
        assertEquals(View.VISIBLE, general.findViewById<View>(R.id.containerData).visibility)
        assertEquals(View.GONE, general.findViewById<View>(R.id.containerAnimation).visibility)
    }

    @Test
    fun theReadingListsThePredictionThenTheOtherLinesAroundTheCrossPromo() {
        // The proxy answers every call on IGeneratorContract with the same String, whatever the
        // method or arguments. The test therefore holds only while the presenter calls methods
        // whose result can be that String.
        val generator = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IGeneratorContract::class.java)) { _, _, _ ->
            "A long heart line."
        } as IGeneratorContract
        // shown records the last list the presenter filled, and getDataList hands it back, so the
        // presenter reads the same list it produced.
        var shown = emptyList<ChiromancyTypeItem>()
        val presenter = ChiromancyGeneralPresenter(generator)
        presenter.attachView(object : ChiromancyGeneralContract.View {
            override fun fillChiromancyList(chiromancyList: List<ChiromancyTypeItem>) { shown = chiromancyList }
            override fun getDataList() = shown
            override fun showMagicAnimation(progressDuration: Long, lineType: ChiromancyLineType) {}
        })

        // The presenter builds the list asynchronously, so the loop below waits for it.
        presenter.readHandData(HEART, false)
        // Polls up to 100 times, sleeping 20 ms and idling whenever the list is still empty, which
        // is about two seconds of sleep in all. If nothing arrives, the assertion below fails on
        // the empty list.
        repeat(100) { if (shown.isEmpty()) { Thread.sleep(20); idle() } }
        // Cross-promo items are compared by view type, all others by tag. The order is the chosen
        // line, its content from the generator, the basic title and five basic lines, the promo,
        // then the additional title and its six lines. The chosen line is not repeated in its
        // group.
        assertEquals(listOf(HEART, ChiromancyContent(HEART, "A long heart line."), ChiromancyTitles.BASIC_LINES,
            LIFE, HEAD, FATE, SUN, HEALTH, ChiromancyViewType.TYPE_CROSS_PROMO, ChiromancyTitles.ADDITIONAL_LINES,
            LOVE, ROSETTE, MARRIAGE, MARS, URANUS, NEPTUNE),
            shown.map { if (it.type == ChiromancyViewType.TYPE_CROSS_PROMO) it.type else it.tag })
        // Counting from 0: heart is 0, its content 1, the basic title 2, and life to health 3 to
        // 7, so the promo lands at 8.
        assertEquals(8, presenter.getCrossPromoPosition()!!.position)
    }
}
