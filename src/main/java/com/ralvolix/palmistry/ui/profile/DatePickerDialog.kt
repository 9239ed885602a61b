/*
 * Shows a day, month and year picker in a dialog and reports a checked date to the host. onAttach
 * reads the starting values from the arguments and finds the listener. onViewCreated then builds
 * each picker into its layout container and wires the OK and Cancel buttons. OK joins the three
 * values into a text date. It calls onDateSet and dismisses only when Joda can parse that date;
 * otherwise the day picker briefly flashes red. Months run 0 to 11 throughout, and years run from
 * 1900 up to thirteen years before the current year.
 */
package com.ralvolix.palmistry.ui.profile

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.NumberPicker
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.base.BaseDialog
import com.github.stephenvinouze.materialnumberpickercore.MaterialNumberPicker

import java.util.Calendar
import java.util.Locale

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

class DatePickerDialog : BaseDialog() {

    private var onDataSet: OnDataSet? = null

    /**
     * Computed once, when the dialog object is created, as the current year minus thirteen; it is
     * both the upper bound of the year picker and the default year.
     */
    private val maxYear = DateTime().minusYears(13).yearOfEra
    private var defDay = 1
    /**
     * Zero-based, where 0 is the first month, to match the month picker range of 0 to 11.
     */
    private var defMonth = 0
    private var defYear = maxYear

    private var dayPicker: MaterialNumberPicker? = null
    private var monthPicker: MaterialNumberPicker? = null
    private var yearPicker: MaterialNumberPicker? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_pick_date, container)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Arguments come from newInstance; a missing key falls back to day 1, month 0 and maxYear.
        arguments?.let {
            defDay = it.getInt(DAY, 1)
            defMonth = it.getInt(MONTH, 0)
            defYear = it.getInt(YEAR, maxYear)
        }

        when {
            // A host activity is checked before a parent fragment; if neither implements
            // OnDataSet, the dialog still works but reports nothing.
            context is OnDataSet -> onDataSet = context
            parentFragment is OnDataSet -> onDataSet = parentFragment as OnDataSet
        }
    }

    @SuppressLint("DefaultLocale")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        context?.run {
            val picketColor = ContextCompat.getColor(this, R.color.whiskey)
            val pickerBackgroundColor = ContextCompat.getColor(this, R.color.white)
            val pickerTextSize = resources.getDimensionPixelSize(R.dimen.picker_text_size)

            dayPicker = MaterialNumberPicker(
                this,
                1,
                31,
                defDay,
                picketColor,
                pickerBackgroundColor,
                pickerTextSize,
                1,
                false,
                true
            )

            dayPicker?.let {
                view.findViewById<FrameLayout>(R.id.dayPickContainer).run {
                    // Replaces whatever the layout placed in the container with the newly built
                    // picker.
                    removeAllViews()
                    addView(it)
                }
            }

            // The first of the month, so setting a shorter month does not roll into the next one.
            val calendar = Calendar.getInstance(Locale("en", "US")).apply { set(Calendar.DAY_OF_MONTH, 1) }
            val monthFormat = DateTimeFormat.forPattern("MMM")

            // Turns a picker value into a month abbreviation: value 2 sets the shared calendar to
            // the third month, and the Joda "MMM" pattern prints its short name from the
            // calendar's millis.
            val monthFormatter = NumberPicker.Formatter {

                calendar.set(Calendar.MONTH, it)
                monthFormat.print(calendar.timeInMillis)
            }

            monthPicker = MaterialNumberPicker(
                this,
                0,
                11,
                defMonth,
                picketColor,
                pickerBackgroundColor,
                pickerTextSize,
                1,
                false,
                true,
                formatter = monthFormatter
            )

            monthPicker?.let {
                view.findViewById<FrameLayout>(R.id.monthPickContainer).run {
                    removeAllViews()
                    addView(it)
                }
            }

            yearPicker = MaterialNumberPicker(
                this,
                1900,
                maxYear,
                defYear,
                picketColor,
                pickerBackgroundColor,
                pickerTextSize,
                1,
                false,
                true
            )

            yearPicker?.let {
                view.findViewById<FrameLayout>(R.id.yearPickContainer).run {
                    removeAllViews()
                    addView(it)
                }
            }

            view.findViewById<TextView>(R.id.ok).setOnClickListener {
                // The zero fallbacks apply only if a picker was never built.
                val year = yearPicker?.value ?: 0
                val month = monthPicker?.value ?: 0
                val day = dayPicker?.value ?: 0

                // The month is shifted to one-based for parsing; for example, year 2001, month 3
                // and day 31 give "2001-4-31", which fails because April has 30 days.
                val stringToValidate = "${year}-${(month + 1)}-${day}"
                when {
                    isValidDate(stringToValidate) -> {
                        // The listener receives the zero-based month, not the shifted one.
                        onDataSet?.onDateSet(year, month, day)
                        dismiss()
                    }
                    else -> {
                        // Briefly highlight the day picker to signal an invalid date
                        dayPicker?.run {
                            separatorColor = Color.RED
                            invalidate()
                        }

                        // Restores the normal separator colour 500 ms later, on the thread that
                        // handled the click.
                        Handler().postDelayed({
                            dayPicker?.run {
                                separatorColor = picketColor
                                invalidate()
                            }
                        }, 500)
                    }
                }
            }

            view.findViewById<TextView>(R.id.cancel).setOnClickListener {
                dismiss()
            }
        }
    }

    companion object {
        private const val DAY = "DAY"
        private const val MONTH = "MONTH"
        private const val YEAR = "YEAR"

        /**
         * The month should be zero-based, matching the month picker, and the year should fall
         * between 1900 and maxYear.
         */
        fun newInstance(day: Int, month: Int, year: Int): DatePickerDialog {
            val fragment = DatePickerDialog()
            val args = Bundle()
            args.putInt(DAY, day)
            args.putInt(MONTH, month)
            args.putInt(YEAR, year)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Any parse failure, including a day past the end of the month, counts as invalid; the parsed
     * value itself is discarded.
     */
    internal fun isValidDate(date: String): Boolean = try {
        DateTimeFormat.forPattern("yyyy-MM-dd").parseDateTime(date)
        true
    } catch (e: Exception) {
        false
    }

}
