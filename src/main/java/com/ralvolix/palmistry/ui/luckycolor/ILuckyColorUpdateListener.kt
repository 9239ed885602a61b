/*
 * Callbacks a host of DialogLuckyColor implements; both run when it stops.
 */
package com.ralvolix.palmistry.ui.luckycolor

interface ILuckyColorUpdateListener {
    fun onUpdatedColor()
    fun showRateUsDialog()
}
