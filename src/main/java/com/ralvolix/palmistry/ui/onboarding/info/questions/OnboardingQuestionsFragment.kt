/*
 * Shows one onboarding page of personal topics, either the FIRST or SECOND question set, chosen by
 * the QuestionsState passed through newInstance. The host activity keeps the selected topics for
 * both pages when it implements OnboardingInfoInterface. The fragment reads that selection to
 * restore checked rows and reports each toggle back through the add and remove calls. The adapter
 * only mirrors that state on screen. At most three topics can be selected on a page.
 */
package com.ralvolix.palmistry.ui.onboarding.info.questions

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.analytics.base.AnalyticsEvent
import com.ralvolix.palmistry.analytics.monitoring.MonitoringScreen
import com.ralvolix.palmistry.base.BaseFragment
import com.ralvolix.palmistry.data.generator.model.PersonalLiveQuestion
import com.ralvolix.palmistry.data.generator.utils.PersonalLiveInfoManager
import com.ralvolix.palmistry.ui.onboarding.info.OnboardingInfoInterface
import com.ralvolix.palmistry.ui.onboarding.info.questions.adapter.ItemPersonalTopic
import com.ralvolix.palmistry.ui.onboarding.info.questions.adapter.PersonalTopicsAdapter
import kotlinx.android.synthetic.main.fragment_onboarding_personal_questions.*

class OnboardingQuestionsFragment : BaseFragment() {

    // Read lazily from the arguments set by newInstance. If the arguments are missing, the cast of
    // null to QuestionsState throws.
    private val questionsPageState: QuestionsState by lazy { arguments?.getSerializable(EXTRA_QUESTIONS) as QuestionsState }

    private var onboardingInfoListener: OnboardingInfoInterface? = null
    private val adapter = PersonalTopicsAdapter()

    override fun getViewId(): Int = R.layout.fragment_onboarding_personal_questions

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This is a safe cast, so a host without the interface leaves this null. Every listener
        // call then does nothing, and no topic is shown as selected.
        onboardingInfoListener = context as? OnboardingInfoInterface
    }

    override fun getAnalyticsEvent(): AnalyticsEvent {
        return when (questionsPageState) {
            QuestionsState.FIRST -> MonitoringScreen.OnbPersonalQuestionsFirstScreen.serialize()
            QuestionsState.SECOND -> MonitoringScreen.OnbPersonalQuestionsSecondScreen.serialize()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The host is notified each time the page's view is created, before the list is filled.
        onboardingInfoListener?.updatePersonalTopicsValidation()

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        // Only this page's items are counted. With three selected, a tap on an unselected row is
        // ignored, while a tap on a selected row still deselects it and drops the count to two.
        adapter.personalTopicClickListener = { item, position ->
            val selectedCount = adapter.adapterData.count { it.selected }
            val isClickAllowed = selectedCount != MAX_SELECTED || item.selected
            if (isClickAllowed) {
                // A copy with the flag flipped replaces the row, so the adapter's list stays the
                // source of the count above.
                val newValue = item.copy(selected = !item.selected)
                // Change animations are off, so the replaced row updates without a cross-fade.
                adapter.setItem(position, newValue)
                if (newValue.selected) {
                    // The original item's question is reported, and the host adds it to or removes
                    // it from its stored selection.
                    onboardingInfoListener?.addPersonalTopics(item.personalQuestion)
                } else {
                    onboardingInfoListener?.removePersonalTopics(item.personalQuestion)
                }
            }
        }
        adapter.setItems(getAdapterData())

        updateTitle()
    }

    private fun updateTitle() {
        when (questionsPageState) {
            QuestionsState.FIRST -> title.setText(R.string.onboarding_questions_first_title)
            QuestionsState.SECOND -> title.setText(R.string.onboarding_questions_second_title)
        }
    }

    private fun getAdapterData(): List<ItemPersonalTopic> {
        val questions = when (questionsPageState) {
            QuestionsState.FIRST -> PersonalLiveInfoManager.getFirstOnbQuestions(requireContext())
            QuestionsState.SECOND -> PersonalLiveInfoManager.getSecondOnbQuestions(requireContext())
        }
        // Each question is paired with whether the host already holds it, which restores checks
        // when the user returns to the page.
        return questions.map { ItemPersonalTopic(it, isSelectedTopic(it)) }
    }

    private fun isSelectedTopic(topic: PersonalLiveQuestion): Boolean {
        val selectedTopics = when (questionsPageState) {
            QuestionsState.FIRST -> onboardingInfoListener?.firstPersonalTopics
            QuestionsState.SECOND -> onboardingInfoListener?.secondPersonalTopics
        }
        // If either the listener or its list is null, the result is false.
        return selectedTopics?.contains(topic) == true
    }

    companion object {
        private const val EXTRA_QUESTIONS = "extra_state_questions"
        /**
         * This limit applies per page, because each fragment counts only its own adapter's items.
         */
        private const val MAX_SELECTED = 3

        /**
         * The state goes into the arguments bundle so that it outlives fragment recreation.
         */
        fun newInstance(state: QuestionsState): OnboardingQuestionsFragment {
            val fragment = OnboardingQuestionsFragment()
            val args = Bundle()
            args.putSerializable(EXTRA_QUESTIONS, state)
            fragment.arguments = args
            return fragment
        }
    }
}
