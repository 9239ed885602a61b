/*
 * Pairs a row's view type with an untyped tag payload. Each getter only casts tag to one model
 * type, so callers must use the getter that matches type or the cast fails.
 */
package com.ralvolix.palmistry.ui.chiromancy.general.adapter

import com.ralvolix.palmistry.model.ChiromancyContent
import com.ralvolix.palmistry.model.ChiromancyLineType
import com.ralvolix.palmistry.model.ChiromancyTitles
import com.ralvolix.palmistry.model.CrossPromo

class ChiromancyTypeItem(val type: ChiromancyViewType, val tag: Any? = null) {

    fun getLineType(): ChiromancyLineType = tag as ChiromancyLineType

    fun getLineTitle(): ChiromancyTitles = tag as ChiromancyTitles

    fun getChiromancyContent(): ChiromancyContent = tag as ChiromancyContent

    fun getString(): String = tag as String

    fun getCrossPromo(): CrossPromo = tag as CrossPromo

}
