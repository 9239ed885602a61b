/*
 * Compatibility screen where the user fills two compare slots with zodiac signs and asks for a
 * compatibility check. When the view is created, the presenter puts the user's stored sign in the
 * first slot and fills a four-column grid with every sign. A tap on the grid, or a birth date
 * picked in the dialog, writes the chosen sign into whichever slot is active. The grid highlight
 * always follows the active slot's sign. The check button passes both signs to the host activity.
 */
package com.ralvolix.palmistry.ui.compatibility

import android.content.Context
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.analytics.base.AnalyticsEvent
import com.ralvolix.palmistry.analytics.monitoring.MonitoringEvent
import com.ralvolix.palmistry.analytics.monitoring.MonitoringScreen
import com.ralvolix.palmistry.base.BaseFragment
import com.ralvolix.palmistry.base.CompatibilityListenerImpl
import com.ralvolix.palmistry.data.preference.PreferencesHelper
import com.ralvolix.palmistry.model.ZodiacSign
import com.ralvolix.palmistry.ui.compatibility.adapter.CompatibilityZodiacSignsAdapter
import com.ralvolix.palmistry.ui.compatibility.adapter.ZodiacSignRowData
import com.ralvolix.palmistry.ui.profile.DatePickerDialog
import com.ralvolix.palmistry.ui.profile.OnDataSet
import com.ralvolix.palmistry.ui.views.CompareZodiacSignsView
import com.ralvolix.palmistry.util.Billing
import com.ralvolix.palmistry.util.getZodiacSign
import kotlinx.android.synthetic.main.fragment_compatibility.view.*
import org.joda.time.DateTime
import java.util.Calendar
import java.util.GregorianCalendar

class CompatibilityFragment : BaseFragment(), CompatibilityContract.View, OnDataSet {

    companion object {

        /**
         * Tag used to find an open date picker, so a second picker is not stacked on top of it.
         */
        private const val DIALOG = "DATA_PICKER_DIALOG"

        fun newInstance(): CompatibilityFragment {
            return CompatibilityFragment()
        }
    }

    private val presenter = CompatibilityPresenter()
    private val adapter = CompatibilityZodiacSignsAdapter()
    private var compatibilityListener: CompatibilityListenerImpl? = null
    /**
     * The picker first opens thirteen years before today. onDateSet then changes this calendar in
     * place, so the next picker opens on the last date chosen.
     */
    private var dateBirth: GregorianCalendar = DateTime.now().minusYears(13).toGregorianCalendar()
    private var birthPickerDialog: DatePickerDialog? = null

    override fun getAnalyticsEvent(): AnalyticsEvent
        = MonitoringScreen.CompatibilityScreen.serialize()

    override fun getViewId(): Int
        = R.layout.fragment_compatibility

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement CompatibilityListenerImpl. Casting a context of any
        // other type throws ClassCastException even though the target type is nullable.
        compatibilityListener = context as CompatibilityListenerImpl?
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view is attached before the two requests so that their results reach this fragment.
        // The requests write into compareView and the adapter, which both already exist at this
        // point.
        presenter.attachView(this)
        presenter.createZodiacCompareData()
        presenter.createZodiacSignList()

        requireView().rcvZodiacSign.layoutManager = GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false)
        requireView().rcvZodiacSign.adapter = adapter
        adapter.zodiacSignListener = { selectZodiacSign(it) }

        // Moving the active slot moves the grid highlight to the sign in that slot. When no slot
        // is active, getItemPosition receives null.
        requireView().compareView.compareStatusChangeListener = {
            val selectedSign = when(it) {
                CompareZodiacSignsView.CompareStatus.FIRST_ACTIVE -> requireView().compareView.signA
                CompareZodiacSignsView.CompareStatus.SECOND_ACTIVE -> requireView().compareView.signB
                else -> null
            }
            adapter.highlightPosition = adapter.getItemPosition(selectedSign)
        }

        requireView().btnChooseSignByDate.setOnClickListener {
            sendEvent(MonitoringEvent.ClickChooseSignByDate.serialize())
            // The dialog is built fresh on each click so it starts from the latest dateBirth. It
            // is shown only when no dialog with the tag is already attached, so a double tap opens
            // just one picker.
            birthPickerDialog = createDatePickerDialog()
            if (childFragmentManager.findFragmentByTag(DIALOG) == null) {
                birthPickerDialog?.show(childFragmentManager, DIALOG)
            }
        }

        requireView().btnCheckCompatibility.setOnClickListener {
            sendEvent(MonitoringEvent.ClickCheckCompatibility.serialize())
            // A check is requested only when both slots hold a sign. Otherwise the click is only
            // logged.
            if (requireView().compareView.signA != null && requireView().compareView.signB != null) {
                compatibilityListener?.onClickCheckCompatibility(
                    requireView().compareView.signA!!,
                    requireView().compareView.signB!!)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        context?.also {
            // The crown appears only for non-premium users while compatibility is marked as
            // premium. Otherwise the end drawable is cleared. This runs in onResume, so the icon
            // is checked again each time the screen returns to the foreground.
            val endDrawable = if (!Billing.isPremiumUser() && PreferencesHelper.isPremiumCompatibility) {
                ContextCompat.getDrawable(it, R.drawable.ic_premium_crown)
            } else {
                null
            }
            requireView().btnCheckCompatibility.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                null, endDrawable, null)
        }
    }

    /**
     * When no slot is active, neither sign changes, but the highlight still moves to the given
     * sign.
     */
    private fun selectZodiacSign(zodiacSign: ZodiacSign?) {
        when (requireView().compareView.compareStatus){
            CompareZodiacSignsView.CompareStatus.FIRST_ACTIVE -> {
                requireView().compareView.signA = zodiacSign
            }
            CompareZodiacSignsView.CompareStatus.SECOND_ACTIVE -> {
                requireView().compareView.signB = zodiacSign
            }
            else -> {
            }
        }
        adapter.highlightPosition = adapter.getItemPosition(zodiacSign)
    }

    override fun onDestroy() {
        // The presenter drops its reference before the fragment is destroyed, so later presenter
        // calls do not reach a dead view.
        presenter.detachView()
        super.onDestroy()
    }

    override fun showZodiacSignList(zodiacSignList: List<ZodiacSignRowData>) {
        adapter.setItems(zodiacSignList)
    }

    override fun showZodiacSignCompare(signA: ZodiacSign?, signB: ZodiacSign?) {
        requireView().compareView.signA = signA
        requireView().compareView.signB = signB
    }

    /**
     * DatePickerDialog.newInstance takes the values in day, month, year order. The month comes
     * from Calendar.MONTH and is zero-based, so January is 0.
     */
    private fun createDatePickerDialog(): DatePickerDialog {
        val year = dateBirth.get(Calendar.YEAR)
        val month = dateBirth.get(Calendar.MONTH)
        val day = dateBirth.get(Calendar.DAY_OF_MONTH)
        return DatePickerDialog.newInstance(day, month, year)
    }

    override fun onDateSet(year: Int, month: Int, day: Int) {
        // Calendar.set expects a zero-based month, so values (1990, 2, 21) mean 21 March 1990.
        // getZodiacSign then maps that date to the sign placed in the active slot.
        dateBirth.set(year, month, day)
        selectZodiacSign(getZodiacSign(dateBirth))
    }

}
