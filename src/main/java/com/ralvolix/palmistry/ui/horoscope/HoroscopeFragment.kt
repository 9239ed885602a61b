/*
 * Hosts the horoscope screen: a tab strip over a view pager whose pages come from
 * HoroscopePagerAdapter. The pager uses the child fragment manager, so its pages are nested inside
 * this fragment. newInstance stores a scroll-to-topics flag in the arguments, which is read once,
 * lazily, and exposed through HoroscopeScrollable.
 */
package com.ralvolix.palmistry.ui.horoscope

import android.os.Bundle
import android.view.View
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_horoscope.view.*

class HoroscopeFragment : BaseFragment(), HoroscopeScrollable {

    companion object {

        private const val EXTRAS_SCROLL_TO_TOPICS = "extras_scroll_to_topics"

        fun newInstance(scrollToTopics: Boolean = false) = HoroscopeFragment().apply {
            arguments = Bundle().apply {
                putBoolean(EXTRAS_SCROLL_TO_TOPICS, scrollToTopics)
            }
        }
    }

    // Defaults to false when the fragment was created without arguments.
    private val scrollToTopics by lazy { arguments?.getBoolean(EXTRAS_SCROLL_TO_TOPICS, false) ?: false }

    override fun getViewId() = R.layout.fragment_horoscope

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The tabs are linked before the pager has an adapter; setupWithViewPager refills them
        // when the adapter is set below.
        requireView().tabLayoutPeriod.setupWithViewPager(requireView().viewPagerPeriod)
        requireView().tabLayoutPeriod.tabRippleColor = null

        activity?.let {
            val adapter = HoroscopePagerAdapter(it, childFragmentManager)
            requireView().viewPagerPeriod.adapter = adapter
        }
    }

    override fun isScrollToTopics() = scrollToTopics
}
