/*
 * Builds a date picker from three number pickers for day, month and year, placed into containers
 * of an inflated layout. The month picker shows short month names by moving a shared calendar to
 * each index and formatting it. Callers may preset values with setDateInformation, then call
 * calculateDate. It checks that the three values form a real calendar date, then either passes
 * them to the OnDataSet listener or briefly flags the day picker in red.
 */
package com.ralvolix.palmistry.ui.views

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.ui.profile.OnDataSet
import com.github.stephenvinouze.materialnumberpickercore.MaterialNumberPicker
import java.util.Calendar
import java.util.Locale
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

class DatePickerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private val separatorColor by lazy { ContextCompat.getColor(context, R.color.whiskey) }
    private val textColor by lazy { ContextCompat.getColor(context, R.color.white) }
    private val textSize = resources.getDimensionPixelSize(R.dimen.picker_text_size)
    // The first of the month, so setting a shorter month does not roll into the next one.
    private val calendar = Calendar.getInstance(Locale("en", "US")).apply { set(Calendar.DAY_OF_MONTH, 1) }
    private val formatter  = DateTimeFormat.forPattern("MMM")
    /**
     * Latest selectable year, thirteen years before the current one; it is also the default year.
     */
    private val maxYear = DateTime().minusYears(13).yearOfEra

    private var onDataSet: OnDataSet? = null
    private var defDay = 1
    private var defMonth = 0
    private var defYear = maxYear


    /**
     * Created lazily on first access in init, after the default fields above are set, so it starts
     * at day 1.
     */
    private val dayPicker by lazy { MaterialNumberPicker(context, 1, 31, defDay, separatorColor, textColor, textSize, 1, false, true) }
    private val monthPicker by lazy {
        MaterialNumberPicker(
            context, 0, 11, defMonth, separatorColor, textColor, textSize, 1, false, true, null
        ) { value -> calendar.set(Calendar.MONTH, value); formatter.print(calendar.timeInMillis) }
    }
    private val yearPicker by lazy { MaterialNumberPicker(context, 1900, maxYear, defYear, separatorColor, textColor, textSize, 1, false, true) }

    fun getOnDataSet() = onDataSet
    fun setOnDataSet(onDataSet: OnDataSet?) {
        this.onDataSet = onDataSet
    }

    init {
        inflate(context, R.layout.view_date_picker, this)
        findViewById<FrameLayout>(R.id.dayContainer).removeAllViews()
        findViewById<FrameLayout>(R.id.dayContainer).addView(dayPicker)
        findViewById<FrameLayout>(R.id.monthContainer).removeAllViews()
        findViewById<FrameLayout>(R.id.monthContainer).addView(monthPicker)
        findViewById<FrameLayout>(R.id.yearContainer).removeAllViews()
        findViewById<FrameLayout>(R.id.yearContainer).addView(yearPicker)
    }

    fun setDateInformation(year: Int, month: Int, day: Int) {
        yearPicker.setValue(year)
        monthPicker.setValue(month)
        dayPicker.setValue(day)
    }

    fun calculateDate(): Boolean {
        val y = yearPicker.getValue()
        val m = monthPicker.getValue()
        val d = dayPicker.getValue()
        // The month index is zero-based, so 1 becomes 2 for February; an impossible day such as
        // 2001-2-29 fails to parse and is rejected.
        val isValid = isValidDate("$y-${m + 1}-$d")
        // The listener receives the month still zero-based.
        if(isValid) onDataSet?.onDateSet(y, m, d)
        else {
            // Briefly highlight the day picker in red to signal an invalid date
            dayPicker.setSeparatorColor(Color.RED)
            invalidate()
            // A Handler bound to the calling thread's looper restores the normal separator color
            // after 500 ms.
            Handler().postDelayed({
                dayPicker.setSeparatorColor(separatorColor)
                invalidate()
            }, 500)
        }
        return isValid
    }

    private fun isValidDate(date: String) : Boolean {
        val fmt = DateTimeFormat.forPattern("yyyy-MM-dd")
        return try {
            fmt.parseDateTime(date)
            true
        }catch (ex: Exception) { false }
    }
}
