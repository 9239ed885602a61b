/*
 * Callback with a single method, called when loading has finished.
 */
package com.ralvolix.palmistry.ui.reward

interface DialogOnRewardListener {
    fun onFinishedLoading()
}
