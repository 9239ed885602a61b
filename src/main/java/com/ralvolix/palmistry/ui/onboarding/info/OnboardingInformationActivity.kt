/*
 * Runs a seven-step onboarding wizard inside one activity: it swaps a fragment per step into the
 * container and acts as the OnboardingInfoInterface those fragments call back into. Next and Back
 * change currentPosition, and every change replaces the fragment, moves the progress dots and
 * shows Back on every step except the first. Answers are kept in private fields and go through the
 * saved-instance Bundle, so a recreated activity resumes on the same step. On the last step Next
 * asks for the camera permission; once it is granted, the answers are stored as UserData and the
 * camera activity replaces this one.
 */
package com.ralvolix.palmistry.ui.onboarding.info

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.analytics.monitoring.MonitoringEvent
import com.ralvolix.palmistry.analytics.monitoring.Screen
import com.ralvolix.palmistry.data.generator.model.PersonalLiveQuestion
import com.ralvolix.palmistry.data.generator.utils.PersonalLiveInfoManager
import com.ralvolix.palmistry.data.preference.PreferencesHelper
import com.ralvolix.palmistry.model.DayTime
import com.ralvolix.palmistry.model.Hand
import com.ralvolix.palmistry.model.UserData
import com.ralvolix.palmistry.model.ZodiacSign
import com.ralvolix.palmistry.ui.dashboard.DashboardActivity
import com.ralvolix.palmistry.ui.onboarding.info.birthdate.DateInformation
import com.ralvolix.palmistry.ui.onboarding.info.birthdate.OnboardingBirthdateFragment
import com.ralvolix.palmistry.ui.onboarding.info.birthtime.OnboardingBirthtimeFragment
import com.ralvolix.palmistry.ui.onboarding.info.gender.GenderState
import com.ralvolix.palmistry.ui.onboarding.info.gender.OnboardingGenderFragment
import com.ralvolix.palmistry.ui.onboarding.info.name.OnboardingNameFragment
import com.ralvolix.palmistry.ui.onboarding.info.questions.OnboardingQuestionsFragment
import com.ralvolix.palmistry.ui.onboarding.info.questions.QuestionsState
import com.ralvolix.palmistry.ui.onboarding.info.relationship.RelationshipsState
import com.ralvolix.palmistry.ui.onboarding.info.scanning.OnboardingScanningFragment
import com.ralvolix.palmistry.ui.onboarding.scanning.OnboardingCameraViewActivity
import com.ralvolix.palmistry.ui.subscriptions.BillingBaseActivity
import com.ralvolix.palmistry.ui.views.DotsProgressView
import com.ralvolix.palmistry.util.ext.shortToast

import kotlinx.android.synthetic.main.activity_onboarding_information.*

import kotlin.properties.Delegates
import kotlin.random.Random

class OnboardingInformationActivity : BillingBaseActivity(), OnboardingInfoInterface {

    companion object {
        private val TAG = OnboardingInformationActivity::class.java.simpleName
        /**
         * SIZE is the step count given to the progress dots; positions 0 to 6 index the steps in
         * the order listed, and getFragment and currentScreen each map every position to its own
         * fragment and screen.
         */
        private const val SIZE = 7
        private const val POSITION_NAME = 0
        private const val POSITION_GENDER = 1
        private const val POSITION_PERSONAL_QUESTIONS_FIRST = 2
        private const val POSITION_PERSONAL_QUESTIONS_SECOND = 3
        private const val POSITION_BIRTHTIME = 4
        private const val POSITION_BIRTHDATE = 5
        private const val POSITION_SCANNING = 6
        /**
         * Each key is written in onSaveInstanceState and read back in onCreate, so renaming one
         * means changing both places.
         */
        private const val STATE_POSITION = "state_position"
        private const val STATE_NAME = "state_name"
        private const val STATE_GENDER = "state_gender"
        private const val STATE_RELATIONSHIP = "state_relationship"
        private const val STATE_ZODIAC = "state_zodiac"
        private const val STATE_DATE = "state_date"
        private const val STATE_CITY = "state_city"
        private const val STATE_HOUR = "state_hour"
        private const val STATE_MINUTE = "state_minute"
        private const val STATE_FIRST_TOPICS = "state_first_topics"
        private const val STATE_SECOND_TOPICS = "state_second_topics"
        private const val STATE_VALID = "state_valid"

        /**
         * No extras are passed and savedInstanceState is null on a fresh launch, so the wizard
         * opens at the name step.
         */
        fun start(context: Context) {
            val intent = Intent(context, OnboardingInformationActivity::class.java)
            context.startActivity(intent)
        }
    }

    override val resourceLayoutId: Int = R.layout.activity_onboarding_information
    private var currentPosition = POSITION_NAME
    override var gender = GenderState.STATE_MAN
    override var relationshipStatus = RelationshipsState.STATUS_SINGLE
    /**
     * userName and cityName give an empty string until a setter runs, and the topic getters return
     * copies made with toList, so callers cannot change the sets.
     */
    override val userName: String
        get() = nameValue ?: ""
    override val cityName: String
        get() = cityValue ?: ""
    override val dateInformation: DateInformation?
        get() = dateInfo
    override val zodiacSign: ZodiacSign?
        get() = zodiac
    /**
     * Until setBirthTime is called, this gives hour 0 and minute 0.
     */
    override val birthTime: DayTime
        get() = DayTime(hour, minute)
    override val firstPersonalTopics: List<PersonalLiveQuestion>
        get() = firstTopics.toList()
    override val secondPersonalTopics: List<PersonalLiveQuestion>
        get() = secondTopics.toList()

    private var nameValue: String? = null
    private var zodiac: ZodiacSign? = null
    private var dateInfo: DateInformation? = null
    private var cityValue: String? = null
    private var hour = 0
    private var minute = 0

    // The Next button follows the validity of the current step's input
    private var valid: Boolean by Delegates.observable(false) { _, _, newValue ->
        btnNext.isEnabled = newValue
    }

    /**
     * Linked sets keep the order of selection and ignore a duplicate add, so selecting the same
     * topic twice counts once toward the 1..3 limit.
     */
    private val firstTopics = linkedSetOf<PersonalLiveQuestion>()
    private val secondTopics = linkedSetOf<PersonalLiveQuestion>()

    /**
     * When permission is granted, user data is saved before the camera screen starts and this
     * activity finishes; when it is refused, a toast is shown and the user stays on the scanning
     * step.
     */
    private val cameraPermissionCallback: (Boolean) -> Unit = { granted: Boolean ->
        if (granted) {
            prepareUserData()
            OnboardingCameraViewActivity.start(this)
            finish()
        } else {
            shortToast(this, R.string.permission_camera_request)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the step and the answers given so far come back from the saved state.
        savedInstanceState?.run {
            currentPosition = getInt(STATE_POSITION)
            nameValue = getString(STATE_NAME)
            gender = getSerializable(STATE_GENDER) as GenderState
            relationshipStatus = getSerializable(STATE_RELATIONSHIP) as RelationshipsState
            zodiac = getSerializable(STATE_ZODIAC) as ZodiacSign?
            dateInfo = getSerializable(STATE_DATE) as DateInformation?
            cityValue = getString(STATE_CITY)
            hour = getInt(STATE_HOUR)
            minute = getInt(STATE_MINUTE)
            @Suppress("UNCHECKED_CAST")
            firstTopics.addAll(getSerializable(STATE_FIRST_TOPICS) as ArrayList<PersonalLiveQuestion>)
            @Suppress("UNCHECKED_CAST")
            secondTopics.addAll(getSerializable(STATE_SECOND_TOPICS) as ArrayList<PersonalLiveQuestion>)
            // valid is restored last, and assigning it fires the observer, so the Next button gets
            // back the enabled state it had before.
            valid = getBoolean(STATE_VALID)
        }
        dotsProgress.updateProgress(currentPosition, SIZE)
        btnBack.visibility = if (currentPosition != POSITION_NAME) View.VISIBLE else View.GONE
        // Only a first creation adds the step fragment; after recreation the FragmentManager
        // restores the fragment already in the container.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, getFragment())
                .commit()
        }
        btnBack.setOnClickListener { onBackClicked() }
        // Every tap first logs the screen being left. From steps 0 to 5 it moves one step forward,
        // for example from 3 to 4, and on step 6 it asks for the camera permission. Moving forward
        // leaves valid, and with it the enabled state of Next, unchanged.
        btnNext.setOnClickListener {
            sendEvent(MonitoringEvent.ClickNext(currentScreen).serialize())
            when {
                currentPosition < POSITION_SCANNING -> setCurrentPosition(currentPosition + 1)
                currentPosition == POSITION_SCANNING -> checkPermission(
                    Manifest.permission.CAMERA,
                    cameraPermissionCallback
                )
                else -> DashboardActivity.start(this)
            }

        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(STATE_POSITION, currentPosition)
        outState.putString(STATE_NAME, nameValue)
        outState.putSerializable(STATE_GENDER, gender)
        outState.putSerializable(STATE_RELATIONSHIP, relationshipStatus)
        outState.putSerializable(STATE_ZODIAC, zodiac)
        outState.putSerializable(STATE_DATE, dateInfo)
        outState.putString(STATE_CITY, cityValue)
        outState.putInt(STATE_HOUR, hour)
        outState.putInt(STATE_MINUTE, minute)
        // The topic sets are copied into ArrayLists to match the ArrayList cast that onCreate
        // applies when reading them back.
        outState.putSerializable(STATE_FIRST_TOPICS, ArrayList(firstTopics))
        outState.putSerializable(STATE_SECOND_TOPICS, ArrayList(secondTopics))
        outState.putBoolean(STATE_VALID, valid)
    }

    /**
     * System back returns to the previous step; only on the first step does the default handling
     * run and close the activity.
     */
    override fun onBackPressed() {
        if (currentPosition != POSITION_NAME) {
            onBackClicked()
        } else {
            super.onBackPressed()
        }
    }

    override fun setName(value: String, isValid: Boolean) {
        valid = isValid
        nameValue = value
    }

    override fun addPersonalTopics(topic: PersonalLiveQuestion) {
        updateTopics(topic, true)
    }

    override fun removePersonalTopics(topic: PersonalLiveQuestion) {
        updateTopics(topic, false)
    }

    override fun updatePersonalTopicsValidation() {
        updateTopicsValidation()
    }

    override fun setZodiacSign(zodiacSign: ZodiacSign, dateInformation: DateInformation) {
        zodiac = zodiacSign
        dateInfo = dateInformation
    }

    override fun setCityName(cityName: String, isValid: Boolean) {
        valid = isValid
        cityValue = cityName
    }

    override fun setBirthTime(hour: Int, minutes: Int) {
        this.hour = hour
        this.minute = minutes
    }

    /**
     * The check looks at the step being left, so topics are saved whenever the user leaves step 3,
     * going forward to 4 or back to 2. The saved list holds the first-step topics followed by the
     * second-step topics, each group in the order it was selected.
     */
    private fun setCurrentPosition(value: Int) {
        if (currentPosition == POSITION_PERSONAL_QUESTIONS_SECOND) {
            val allTopics = arrayListOf<PersonalLiveQuestion>().apply {
                addAll(firstTopics)
                addAll(secondTopics)
            }
            PersonalLiveInfoManager.saveSelectedPersonalLiveTopics(allTopics)
        }
        currentPosition = value
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, getFragment())
            .commit()
        // The progress dots and Back visibility are updated after the transaction, using the new
        // position.
        dotsProgress.updateProgress(value, SIZE)
        btnBack.visibility = if (currentPosition != POSITION_NAME) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun onBackClicked() {
        // Next is enabled straight on the view and the valid field is left as it was, so a step
        // reached by going back starts with Next usable. Callers only get here when not on the
        // first step, so the position never drops below 0.
        btnNext.isEnabled = true
        sendEvent(MonitoringEvent.ClickBack(currentScreen).serialize())
        setCurrentPosition(currentPosition - 1)
    }

    /**
     * A topic goes into the set that belongs to the current question step. On any other step the
     * sets are left alone, and the validation call that follows changes nothing there either.
     */
    private fun updateTopics(topic: PersonalLiveQuestion, isAddTopic: Boolean) {
        when (currentPosition) {
            POSITION_PERSONAL_QUESTIONS_FIRST -> {
                if (isAddTopic) {
                    firstTopics.add(topic)
                } else {
                    firstTopics.remove(topic)
                }
            }
            POSITION_PERSONAL_QUESTIONS_SECOND -> {
                if (isAddTopic) {
                    secondTopics.add(topic)
                } else {
                    secondTopics.remove(topic)
                }
            }
        }
        updateTopicsValidation()
    }

    private fun updateTopicsValidation() {
        when (currentPosition) {
            POSITION_PERSONAL_QUESTIONS_FIRST -> {
                // Between 1 and 3 topics are required: 0 selected gives false, 2 gives true and 4
                // gives false.
                valid = firstTopics.size in 1..3
            }
            POSITION_PERSONAL_QUESTIONS_SECOND -> {
                valid = secondTopics.size in 1..3
            }
        }
    }

    /**
     * UserData records gender only as isGenderFemale, so STATE_OTHER is mapped at random to man or
     * woman each time this runs. The hand is always stored as RIGHT.
     */
    private fun prepareUserData() {
        val genderState = if (gender == GenderState.STATE_OTHER) {
            if (Random.nextBoolean()) GenderState.STATE_MAN else GenderState.STATE_WOMAN
        } else {
            gender
        }
        val userData = UserData(
            isGenderFemale = genderState == GenderState.STATE_WOMAN,
            name = nameValue,
            zodiacSign = zodiacSign,
            hand = Hand.RIGHT,
            cityName = cityValue,
            dayTime = DayTime(hour, minute)
        )
        PreferencesHelper.userData = userData
    }

    /**
     * Positions outside 0 to 6 throw, as they do in currentScreen below.
     */
    private fun getFragment(): Fragment {
        return when (currentPosition) {
            POSITION_NAME -> OnboardingNameFragment.newInstance()
            POSITION_GENDER -> OnboardingGenderFragment.newInstance()
            POSITION_PERSONAL_QUESTIONS_FIRST -> OnboardingQuestionsFragment.newInstance(QuestionsState.FIRST)
            POSITION_PERSONAL_QUESTIONS_SECOND -> OnboardingQuestionsFragment.newInstance(QuestionsState.SECOND)
            POSITION_BIRTHTIME -> OnboardingBirthtimeFragment.newInstance()
            POSITION_BIRTHDATE -> OnboardingBirthdateFragment.newInstance()
            POSITION_SCANNING -> OnboardingScanningFragment.newInstance()
            else -> throw IllegalArgumentException("wrong position for onboarding fragment position = $currentPosition")
        }
    }

    /**
     * This is read before the position changes, so Next and Back events name the step being left.
     */
    private val currentScreen: Screen
        get() {
            return when (currentPosition) {
                POSITION_NAME -> Screen.ONBOARDING_USER_NAME
                POSITION_GENDER -> Screen.ONBOARDING_GENDER
                POSITION_PERSONAL_QUESTIONS_FIRST -> Screen.ONBOARDING_QUESTIONS_FIRST
                POSITION_PERSONAL_QUESTIONS_SECOND -> Screen.ONBOARDING_QUESTIONS_SECOND
                POSITION_BIRTHTIME -> Screen.ONBOARDING_TIME
                POSITION_BIRTHDATE -> Screen.ONBOARDING_DATE
                POSITION_SCANNING -> Screen.ONBOARDING_SCANNING
                else -> throw IllegalArgumentException("wrong position for onboarding screen position = $currentPosition")
            }
        }

}
