/*
 * Shows the user's personal prediction list during onboarding and leads on to the subscription
 * offer. On creation it attaches the presenter, reads the saved user data and, if a zodiac sign
 * exists, asks the presenter to build the list. The list is built from the sign, the selected
 * personal topics and a title that embeds the user's name. The presenter hands the finished list
 * back through showTruePredictionList, which fills the adapter. The adapter's next button sends a
 * click event, opens the expensive subscription activity and closes this one.
 */
package com.ralvolix.palmistry.ui.onboarding.prediction

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.analytics.base.AnalyticsEvent
import com.ralvolix.palmistry.analytics.monitoring.MonitoringEvent
import com.ralvolix.palmistry.analytics.monitoring.MonitoringScreen
import com.ralvolix.palmistry.analytics.monitoring.Screen
import com.ralvolix.palmistry.data.generator.utils.PersonalLiveInfoManager
import com.ralvolix.palmistry.data.preference.PreferencesHelper
import com.ralvolix.palmistry.ui.onboarding.prediction.adapter.OnboardingTruePredictionAdapter
import com.ralvolix.palmistry.ui.onboarding.prediction.adapter.OnboardingTruePredictionTypeItem
import com.ralvolix.palmistry.ui.onboarding.subscription.OnboardingSubscriptionExpensiveActivity
import com.ralvolix.palmistry.ui.subscriptions.BillingBaseActivity
import com.ralvolix.palmistry.util.MarginItemDecoration

import kotlinx.android.synthetic.main.activity_onboarding_true_prediction.*

class OnboardingTruePredictionActivity : BillingBaseActivity(), OnboardingTruePredictionContract.View {

    override val resourceLayoutId: Int = R.layout.activity_onboarding_true_prediction

    companion object {
        private const val TAG = "OnboardingTruePredActivity"
        fun start(context: Context) {
            Intent(context, OnboardingTruePredictionActivity::class.java).also {
                context.startActivity(it)
            }
        }
    }

    private val presenter = OnboardingTruePredictionPresenter()
    private val adapter = OnboardingTruePredictionAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.attachView(this@OnboardingTruePredictionActivity)
        val user = PreferencesHelper.userData
        val zodiacSign = PreferencesHelper.userData?.zodiacSign
        // Without a saved zodiac sign no list is requested, so the recycler view stays empty.
        if(zodiacSign != null) {
            // A missing user or name becomes an empty string inside the title rather than the text
            // null.
            val name = user?.name.orEmpty()
            val predictionTitle = getString(R.string.true_prediction_title, name)
            presenter.createPredictionList(
                zodiacSign,
                PersonalLiveInfoManager.getSelectedPersonalLiveTopics(this),
                predictionTitle
            )
        }

        // The adapter is attached only after the list was requested. This is fine because the
        // result is posted to the main thread from a background coroutine, so it cannot arrive
        // before onCreate returns.
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        val margin = resources.getDimensionPixelOffset(R.dimen.m1)
        recyclerView.addItemDecoration(MarginItemDecoration(0, margin, margin, 0))
        adapter.buttonNextClickListener = {
            sendEvent(MonitoringEvent.ClickNext(Screen.ONBOARDING_TRUE_PREDICTION).serialize())
            OnboardingSubscriptionExpensiveActivity.start(this)
            finish()
        }

        // Onboarding counts as passed as soon as this screen is created, not when the button is
        // clicked.
        PreferencesHelper.isOnboardingPassed = true
    }

    override fun showTruePredictionList(predictionList: List<OnboardingTruePredictionTypeItem>) {
        adapter.setItems(predictionList)
    }

    override fun getTruePredictionList(): List<OnboardingTruePredictionTypeItem> {
        return adapter.adapterData
    }

    override fun getAnalyticsEvent(): AnalyticsEvent {
        return MonitoringScreen.OnbTruePredictionScreen.serialize()
    }
}
