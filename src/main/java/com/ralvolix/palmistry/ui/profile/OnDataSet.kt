/*
 * Callback for DatePickerDialog's chosen date, with a zero-based month.
 */
package com.ralvolix.palmistry.ui.profile

interface OnDataSet {
    fun onDateSet(year: Int, month: Int, day: Int)
}
