/*
 * Binds a horizontal pager of topic prediction cards with a row of page dots under it. bind sets
 * the pager's adapter only when the pager has none, so the pager keeps the topics from its first
 * bind. Every bind then sets the page transformer and pager options and replaces the mediator that
 * links the dots to the pager.
 */
package com.ralvolix.palmistry.ui.home.adapter.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.data.generator.model.v2.topics.TopicHoroscopePrediction
import com.ralvolix.palmistry.util.ext.disableTabClicks
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.android.extensions.LayoutContainer

class PredictionPagerVHolder(
    override val containerView: View,
    private val topicClickListener: ((TopicHoroscopePrediction) -> Unit)? = null
) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    /**
     * Kept so the next bind can detach it before attaching a new one.
     */
    private var mediator: TabLayoutMediator? = null

    fun bind(topics: List<TopicHoroscopePrediction>) = containerView.run {
        if (findViewById<ViewPager2>(R.id.viewPager).adapter == null)
            findViewById<ViewPager2>(R.id.viewPager).apply {
                adapter = ViewPagerAdapter(
                    topics = topics,
                    topicClickListener = topicClickListener
                )
            }


        val pageMarginPx =
            containerView.resources.getDimensionPixelOffset(R.dimen.pageMargin)
        val offsetPx =
            containerView.resources.getDimensionPixelOffset(R.dimen.offset)
        // The margin and offset come from dimension resources as whole pixels, and a new
        // transformer replaces the old one on each bind.
        findViewById<ViewPager2>(R.id.viewPager).setPageTransformer(
            CustomPagerTransformer(pageMarginPx, offsetPx)
        )

        with(findViewById<ViewPager2>(R.id.viewPager)) {
            // Turning off padding clipping lets neighbouring pages show in the pager's padding,
            // and up to three pages on each side stay built.
            clipToPadding = false
            offscreenPageLimit = 3
        }
        // No tab is configured, so the tabs serve only as page dots. The mediator of an earlier
        // bind is detached first, so its listeners do not pile up.
        mediator?.detach()
        mediator = TabLayoutMediator(
            findViewById<TabLayout>(R.id.tabDots), findViewById<ViewPager2>(R.id.viewPager)
        ) { _, _ ->
        }.apply { attach() }

        findViewById<TabLayout>(R.id.tabDots).disableTabClicks()
        // Makes bind return Unit, whatever the last call returns.
        Unit
    }
}
