/*
 * Presenter for the compatibility screen, holding a nullable view reference set by attachView and
 * cleared by detachView. createZodiacSignList turns every ZodiacSign constant, in declaration
 * order, into a zodiac grid row. createZodiacCompareData puts the user's stored sign in the first
 * slot and leaves the second empty. Calls made while no view is attached do nothing.
 */
package com.ralvolix.palmistry.ui.compatibility

import com.ralvolix.palmistry.data.preference.PreferencesHelper
import com.ralvolix.palmistry.model.ZodiacSign
import com.ralvolix.palmistry.ui.compatibility.adapter.ZodiacSignRowData
import com.ralvolix.palmistry.ui.compatibility.adapter.ZodiacSignViewRow

class CompatibilityPresenter : CompatibilityContract.Presenter {

    private var view: CompatibilityContract.View? = null

    override fun attachView(view: CompatibilityContract.View) {
        this.view = view
    }

    override fun detachView() {
        this.view = null
    }

    override fun createZodiacSignList() {
        val list = mutableListOf<ZodiacSignRowData>()
        list.addAll(ZodiacSign.values().map { ZodiacSignRowData(ZodiacSignViewRow.ROW_ZODIAC, it) })
        view?.showZodiacSignList(list)
    }

    override fun createZodiacCompareData() {
        // Null when there is no stored user data, which leaves the first slot empty as well.
        val sign = PreferencesHelper.userData?.zodiacSign
        view?.showZodiacSignCompare(sign, null)
    }

}
