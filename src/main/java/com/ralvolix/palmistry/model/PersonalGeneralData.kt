/*
 * Pairs a general activity type with its percentage value.
 */
package com.ralvolix.palmistry.model

data class PersonalGeneralData(val type: GeneralActivityType, val percent: Int)
