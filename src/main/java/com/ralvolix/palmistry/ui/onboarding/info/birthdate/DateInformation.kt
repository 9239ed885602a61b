/*
 * Plain value holding a chosen year, month and day, made Serializable.
 */
package com.ralvolix.palmistry.ui.onboarding.info.birthdate

import java.io.Serializable

data class DateInformation(
    val year: Int,
    val month: Int,
    val day: Int
) : Serializable
