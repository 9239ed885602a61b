/*
 * Builds the personal info rows. createPersonalList reads the saved user data, falls back to a
 * default user, asks the content generator for each section and pushes seven rows in a fixed order
 * to the attached view. The cross-promo row is always at index 5, and getCrossPromoPosition finds
 * it again by searching the view's current data. The view reference is held only between
 * attachView and detachView, and while detached the list is still built but its result is dropped.
 */
package com.ralvolix.palmistry.ui.personal

import com.ralvolix.palmistry.data.generator.ContentGenerator
import com.ralvolix.palmistry.data.generator.IGeneratorContract
import com.ralvolix.palmistry.data.preference.PreferencesHelper
import com.ralvolix.palmistry.model.AdapterCrossPromo
import com.ralvolix.palmistry.model.PhysicalActivityData
import com.ralvolix.palmistry.model.UserData
import com.ralvolix.palmistry.model.ZodiacSign
import com.ralvolix.palmistry.ui.personal.adapter.PersonalRowData
import com.ralvolix.palmistry.ui.personal.adapter.PersonalViewRow
import com.ralvolix.palmistry.util.promo.CrossPromoData

class PersonalListPresenter(private val contentGenerator: IGeneratorContract) : PersonalListContract.Presenter {

    private var view: PersonalListContract.View? = null

    override fun attachView(view: PersonalListContract.View) {
        this.view = view
    }

    override fun detachView() {
        this.view = null

    }

    override fun getCrossPromoPosition(): AdapterCrossPromo? {
        // Returns null when no view is attached or when the view has no data yet.
        val list = view?.getDataList() ?: return null
        // The returned index is the row's adapter position, for example 5 for the list built
        // below.
        val index = list.indexOfFirst { it.type == PersonalViewRow.ROW_CROSS_PROMO }
        if (index == -1) return null
        return AdapterCrossPromo(list[index].crossPromo, index)
    }

    override fun createPersonalList() {
        val personalList = ArrayList<PersonalRowData>()
        // The default user is used when nothing is stored, so every row can still be generated.
        val userData = PreferencesHelper.userData ?: UserData(false, "", ZodiacSign.AQUARIUS)

        personalList.add(PersonalRowData(PersonalViewRow.ROW_INFO, userData))
        personalList.add(PersonalRowData(PersonalViewRow.ROW_PHYSICAL_ACTIVITY, PhysicalActivityData(contentGenerator.getPhysicalActivity(userData))))
        personalList.add(PersonalRowData(PersonalViewRow.ROW_LIFE_ACTIVITY, contentGenerator.getLifeActivity(userData)))
        personalList.add(PersonalRowData(PersonalViewRow.ROW_GENERAL_ACTIVITIES, contentGenerator.getGeneralActivities(userData)))
        personalList.add(PersonalRowData(PersonalViewRow.ROW_LUCKY_MONTHS, contentGenerator.getLuckyMonths(userData)))
        personalList.add(PersonalRowData(PersonalViewRow.ROW_CROSS_PROMO, CrossPromoData.teasear))
        personalList.add(PersonalRowData(PersonalViewRow.ROW_BIORHYTHM, contentGenerator.getBiorhythm(userData)))

        // Without an attached view, the list is built but never shown.
        view?.showPersonalList(personalList)
    }

    override fun refreshDataSource() {
        // Calls the ContentGenerator object directly rather than the injected contentGenerator.
        ContentGenerator.initStatValues()
    }
}
