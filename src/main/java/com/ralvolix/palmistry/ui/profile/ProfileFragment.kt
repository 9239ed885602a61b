/*
 * Collects the user's gender, name, zodiac sign and dominant hand and stores them as UserData in
 * PreferencesHelper. onViewCreated first takes each value from saved instance state, then from the
 * stored user data, and wires the views. The picker dialogs report back through onSignSet and
 * onHandChosen. Name edits and picks run validateInput, which sets valid, and the observer on
 * valid enables btnNext. On save, a changed gender or hand clears the hand-scanned flag before the
 * new UserData is written; the activity then finishes and, outside edit mode, the dashboard
 * starts.
 */
package com.ralvolix.palmistry.ui.profile

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.analytics.base.AnalyticsEvent
import com.ralvolix.palmistry.analytics.monitoring.MonitoringEvent
import com.ralvolix.palmistry.analytics.monitoring.MonitoringScreen
import com.ralvolix.palmistry.base.BaseFragment
import com.ralvolix.palmistry.data.preference.PreferencesHelper
import com.ralvolix.palmistry.model.Hand
import com.ralvolix.palmistry.model.UserData
import com.ralvolix.palmistry.model.ZodiacSign
import com.ralvolix.palmistry.ui.dashboard.DashboardActivity
import kotlinx.android.synthetic.main.fragment_personal_info.view.*
import kotlin.properties.Delegates

/**
 * The three callback interfaces let the fragment receive the picker results.
 */
class ProfileFragment : BaseFragment(), OnDataSet, OnZodiacSignSet, OnHandChosen {

    override fun getViewId(): Int {
        return R.layout.fragment_personal_info
    }

    override fun getAnalyticsEvent(): AnalyticsEvent? {
        return MonitoringScreen.ProfileScreen.serialize()
    }

    companion object {
        private const val ARGS_IS_EDIT_MODE = "args_is_edit_mode"
        private const val DIALOG_SIGN = "SIGN_PICKER_DIALOG"
        private const val DIALOG_HAND = "HAND_PICKER_DIALOG"
        private const val STATE_SIGN = "state_sign"
        private const val STATE_HAND = "state_hand"
        private const val STATE_IS_GENDER_FEMALE = "state_is_gender_female"

        /**
         * Edit mode changes the button label and title, skips validation and does not open the
         * dashboard after saving; first-run mode requires every field.
         */
        fun newInstance(isEditMode: Boolean) =
            ProfileFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(ARGS_IS_EDIT_MODE, isEditMode)
                }
            }
    }

    /**
     * sign and selectedHand stay null until picked or restored; in first-run mode a null value
     * keeps the form invalid.
     */
    private var sign: ZodiacSign? = null
    private var selectedHand: Hand? = null
    /**
     * The dialog references are replaced on each open; onSignSet uses the zodiac one to dismiss
     * the picker.
     */
    private var zodiacPickerDialog: ZodiacPickerDialog? = null
    private var handSelectionDialog: HandPickerDialog? = null

    /**
     * With no arguments bundle this falls back to false, which means first-run mode.
     */
    private val isEditMode by lazy { arguments?.getBoolean(ARGS_IS_EDIT_MODE) ?: false }

    /**
     * The observer fires on every assignment and calls requireView(), so valid may only be set
     * while the view exists; the initial false does not fire it.
     */
    private var valid: Boolean by Delegates.observable(false) { _, _, newValue ->
        requireView().btnNext.isEnabled = newValue
    }

    /**
     * The man and woman views are always toggled as a pair, so exactly one looks selected after
     * any assignment.
     */
    private var isGenderFemale: Boolean by Delegates.observable(false) { _, _, newValue ->
        requireView().ivMan.isSelected = !newValue
        requireView().ivWoman.isSelected = newValue
        requireView().tvMan.isEnabled = !newValue
        requireView().tvWoman.isEnabled = newValue
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val userData = PreferencesHelper.userData
        // Picks not yet saved come back from the saved state when the screen is recreated.
        sign = savedInstanceState?.getSerializable(STATE_SIGN) as ZodiacSign? ?: userData?.zodiacSign
        // Saved state wins over stored data, which wins over false; a non-null saved bundle always
        // holds this key because onSaveInstanceState writes it.
        isGenderFemale = savedInstanceState?.getBoolean(STATE_IS_GENDER_FEMALE) ?: userData?.isGenderFemale ?: false

        // The watcher is attached before setText, so filling in the stored name already runs the
        // enable and validation logic.
        requireView().edtName.addTextChangedListener(nameTextChangeListener)

        with(requireView().edtName) {
            setText(userData?.name ?: "")
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    sendEvent(MonitoringEvent.ClickProfileUserName.serialize())
                }
            })
            // Puts the cursor after a restored name instead of at its start.
            if (text.isNotEmpty()) {
                setSelection(requireView().edtName.text.length)
            }
        }

        sign?.let {
            fillSign(it)
        }
        requireView().tvDateBirth.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The tag lookup stops a second sign picker opening on rapid taps or when the
                // fragment manager has already restored one.
                if (childFragmentManager.findFragmentByTag(DIALOG_SIGN) == null) {
                    sendEvent(MonitoringEvent.ClickProfileShowBirthdayDialog.serialize())
                    zodiacPickerDialog = createSignPickerDialog()
                    zodiacPickerDialog?.show(childFragmentManager, DIALOG_SIGN)
                }
            }
        })

        requireView().btnNext.setText(if (isEditMode) R.string.per_info_save else R.string.per_info_next)
        requireView().btnNext.setOnClickListener(nextClickListener)

        if (isEditMode) {
            requireView().tvTitle.isAllCaps = true
            requireView().tvTitle.setText(R.string.personal_profile_edit)
            requireView().tvTitle.setTextColor(resources.getColor(R.color.whiskey))
        }

        requireView().ivMan.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                sendEvent(MonitoringEvent.ClickProfileGenderMan.serialize())
                isGenderFemale = false
            }
        })
        requireView().ivWoman.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                sendEvent(MonitoringEvent.ClickProfileGenderWoman.serialize())
                isGenderFemale = true
            }
        })
        (savedInstanceState?.getSerializable(STATE_HAND) as Hand? ?: userData?.hand)?.let {
            selectedHand = it
            requireView().tvDominantHand.setText(resources.getString(it.res))
        }
        requireView().tvDominantHand.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0, 0, R.drawable.ic_arrow, 0
        )
        requireView().tvDominantHand.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (childFragmentManager.findFragmentByTag(DIALOG_HAND) == null) {
                    sendEvent(MonitoringEvent.ClickProfileShowDominantHandDialog.serialize())
                    handSelectionDialog = createHandPickerDialog()
                    handSelectionDialog?.show(childFragmentManager, DIALOG_HAND)
                }
            }
        })

        // validateInput never changes valid in edit mode, so the button stays enabled from here
        // on.
        if (isEditMode) {
            valid = true
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(STATE_SIGN, sign)
        outState.putSerializable(STATE_HAND, selectedHand)
        outState.putBoolean(STATE_IS_GENDER_FEMALE, isGenderFemale)
    }

    /**
     * Whitespace counts as empty: a name of "  " trims to "" and keeps the form invalid even with
     * a sign and hand chosen.
     */
    private fun validateInput() {
        if (!isEditMode) {
            val name = requireView().edtName.text.trim()
            valid = (name.isNotEmpty() && selectedHand != null &&
                    sign != null)
        }
    }

    private fun createSignPickerDialog(): ZodiacPickerDialog =
        ZodiacPickerDialog.newInstance(sign)

    private fun createHandPickerDialog(): HandPickerDialog =
        HandPickerDialog.newInstance(selectedHand)

    /**
     * The picked date is ignored; this callback only re-runs validation.
     */
    override fun onDateSet(year: Int, month: Int, dayOfMonth: Int) {
        validateInput()
    }

    override fun onSignSet(sign: ZodiacSign) {
        this.sign = sign
        fillSign(sign)
        validateInput()
        zodiacPickerDialog?.dismiss()
    }

    private fun fillSign(sign: ZodiacSign) {
        // Without an attached context the sign text cannot be resolved, so the label is left
        // unchanged.
        context?.let { context ->
            requireView().tvDateBirth.setText(sign.getString(context))
        }
    }

    override fun onHandChosen(hand: Hand) {
        selectedHand = hand
        // Each hand logs its own click event before the label shows the hand's string resource.
        when (hand) {
            Hand.LEFT -> {
                sendEvent(MonitoringEvent.ClickProfileLeftHand.serialize())
                requireView().tvDominantHand?.setText(resources.getString(Hand.LEFT.res))
            }
            Hand.RIGHT -> {
                sendEvent(MonitoringEvent.ClickProfileRightHand.serialize())
                requireView().tvDominantHand?.setText(resources.getString(Hand.RIGHT.res))
            }
        }
        validateInput()
    }

    private val nameTextChangeListener = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            // This first enables the button from the raw text alone; in first-run mode
            // validateInput then overrides it, so " " briefly enables the button and is then
            // disabled.
            requireView().btnNext.isEnabled = !s.isNullOrEmpty()
            validateInput()
        }
    }

    private val nextClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            if (valid) {
                sendEvent(MonitoringEvent.ClickProfileSave.serialize())
                val userData = PreferencesHelper.userData
                // A changed gender or hand clears the scanned flag so a new scan is needed; when
                // no user data is stored yet the flag is left as it is.
                if (userData != null && (userData.isGenderFemale != isGenderFemale
                            || userData.hand != selectedHand)
                ) {
                    PreferencesHelper.isHandScanned = false
                }
                // The name is saved untrimmed, and a null hand becomes RIGHT; in first-run mode a
                // null hand cannot reach here because valid requires one.
                PreferencesHelper.userData = (
                    UserData(
                        isGenderFemale, requireView().edtName.text.toString(),
                        sign, selectedHand ?: Hand.RIGHT
                    )
                )
                // The finishing activity still serves as the context for starting the dashboard in
                // first-run mode.
                activity?.let {
                    it.finish()
                    if (!isEditMode) {
                        DashboardActivity.start(it)
                    }
                }
            }
        }

    }
}
