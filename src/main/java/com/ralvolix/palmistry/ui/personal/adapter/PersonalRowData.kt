/*
 * Pairs a row kind with an untyped payload; each getter is a plain cast of tag, so a null or wrong
 * tag throws when bound, and the list casts check only that tag is a List.
 */
package com.ralvolix.palmistry.ui.personal.adapter

import com.ralvolix.palmistry.model.CrossPromo
import com.ralvolix.palmistry.model.IChartPoint
import com.ralvolix.palmistry.model.PersonalGeneralData
import com.ralvolix.palmistry.model.PhysicalActivityData
import com.ralvolix.palmistry.model.UserData

data class PersonalRowData(val type: PersonalViewRow, val tag: Any? = null) {

    val userData get() = tag as UserData
    val chartData get() = tag as List<IChartPoint>
    val physicalData get() = tag as PhysicalActivityData
    val generalListData get() = tag as List<PersonalGeneralData>
    val luckyMonthIndexes get() = tag as List<Int>
    val crossPromo get() = tag as CrossPromo
}
