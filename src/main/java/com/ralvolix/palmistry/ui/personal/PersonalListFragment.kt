/*
 * Hosts the personal info list in a RecyclerView and drives it through a presenter. The presenter
 * is attached in onStart, rebuilds the rows in onResume, hands them back through showPersonalList
 * and is detached in onStop. Scrolling moves a background view slower than the list and lets
 * PromoAnalytics decide whether to log a cross-promo impression, using the promo row position read
 * from the adapter's data. Taps on the profile row and the promo row log events, then open the
 * profile screen or the promo URL.
 */
package com.ralvolix.palmistry.ui.personal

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
import com.ralvolix.palmistry.data.generator.ContentGenerator
import com.ralvolix.palmistry.model.AdapterCrossPromo
import com.ralvolix.palmistry.ui.personal.adapter.PersonalAdapter
import com.ralvolix.palmistry.ui.personal.adapter.PersonalRowData
import com.ralvolix.palmistry.ui.profile.ProfileActivity
import com.ralvolix.palmistry.util.ext.openInBrowser
import com.ralvolix.palmistry.util.promo.PromoAnalytics
import kotlinx.android.synthetic.main.fragment_personal_data.view.*

class PersonalListFragment : BaseFragment(), PersonalListContract.View {

    private val presenter: PersonalListPresenter = PersonalListPresenter(ContentGenerator)
    private val adapter = PersonalAdapter()
    private val promoAnalytics = PromoAnalytics { promo ->
        sendEvent(MonitoringAction.ShowCrossPromo(Screen.PERSONAL_INFO, promo).serialize())
    }
    // Computed on the first scroll and reused afterwards, including a null result when no promo
    // row is present at that moment.
    private val crossPromoPosition: AdapterCrossPromo? by lazy { presenter.getCrossPromoPosition() }

    companion object {

        fun newInstance(): PersonalListFragment {
            return PersonalListFragment()
        }

    }

    override fun getViewId(): Int {
        return R.layout.fragment_personal_data
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().rcvPersonal.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        requireView().rcvPersonal.adapter = adapter

        // Does nothing when the fragment has no context.
        adapter.editProfileClickListener = {
            context?.let {
                sendEvent(MonitoringEvent.ClickPersonalInfoProfile.serialize())
                ProfileActivity.start(it, true)
            }
        }
        adapter.crossPromoClickListener = { promo ->
            sendEvent(MonitoringEvent.ClickCrossPromo(Screen.PERSONAL_INFO, promo).serialize())
            context?.let { it.openInBrowser(promo.url) }
        }

        requireView().rcvPersonal.addOnScrollListener(scrollListener)
    }

    override fun onResume() {
        super.onResume()

        // The data source is refreshed first so that the rows built next are generated after the
        // reset.
        presenter.refreshDataSource()
        presenter.createPersonalList()
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            // Background scrolls slower than the list for a parallax effect
            val coefficient = 4
            // Integer division means a 10px list scroll moves the background 2px, while any scroll
            // of 3px or less in either direction moves it not at all.
            requireView().svBackground.smoothScrollBy(0, dy / coefficient)
            // The cast relies on the LinearLayoutManager set in onViewCreated.
            promoAnalytics.trySendAnalyticsEvent(recyclerView.layoutManager as LinearLayoutManager, crossPromoPosition)
        }
    }

    override fun onStart() {
        super.onStart()

        // Attaching here, before onResume, means the presenter has a view when createPersonalList
        // runs.
        presenter.attachView(this)
    }

    override fun onStop() {
        // Detaching before super.onStop means the presenter holds no reference to the fragment
        // once it is stopped.
        presenter.detachView()

        super.onStop()
    }

    override fun showPersonalList(personalList: List<PersonalRowData>) {
        adapter.setItems(personalList)
    }

    override fun getDataList(): List<PersonalRowData>? {
        // Returns the rows the adapter currently holds. The presenter searches them for the promo
        // row.
        return adapter.adapterData
    }

    override fun getAnalyticsEvent(): AnalyticsEvent {
        return MonitoringScreen.PersonalInfoScreen.serialize()
    }
}
