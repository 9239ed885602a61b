/*
 * Defines the view–presenter contract for the personal info list. The presenter builds rows and
 * pushes them through showPersonalList, and reads them back through getDataList to find the
 * cross-promo row.
 */
package com.ralvolix.palmistry.ui.personal

import com.ralvolix.palmistry.base.BasePresenter
import com.ralvolix.palmistry.base.BaseView
import com.ralvolix.palmistry.model.AdapterCrossPromo
import com.ralvolix.palmistry.ui.personal.adapter.PersonalRowData

interface PersonalListContract {
    interface View : BaseView {

        fun showPersonalList(personalList: List<PersonalRowData>)

        fun getDataList(): List<PersonalRowData>?

    }

    interface Presenter : BasePresenter<View> {

        fun getCrossPromoPosition(): AdapterCrossPromo?

        fun createPersonalList()

        fun refreshDataSource()

    }

}
