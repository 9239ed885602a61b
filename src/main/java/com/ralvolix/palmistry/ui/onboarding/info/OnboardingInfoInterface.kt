/*
 * Defines what a host offers to the onboarding step screens. Steps read the answers collected so
 * far through the properties and push new answers back through the setters. Some setters also
 * carry a flag saying whether the entered value is acceptable.
 */
package com.ralvolix.palmistry.ui.onboarding.info

import com.ralvolix.palmistry.data.generator.model.PersonalLiveQuestion
import com.ralvolix.palmistry.model.DayTime
import com.ralvolix.palmistry.model.ZodiacSign
import com.ralvolix.palmistry.ui.onboarding.info.birthdate.DateInformation
import com.ralvolix.palmistry.ui.onboarding.info.gender.GenderState
import com.ralvolix.palmistry.ui.onboarding.info.relationship.RelationshipsState

interface OnboardingInfoInterface {

    var gender: GenderState

    var relationshipStatus: RelationshipsState

    val userName: String

    val cityName: String

    val dateInformation: DateInformation?

    val zodiacSign: ZodiacSign?

    val birthTime: DayTime

    val firstPersonalTopics: List<PersonalLiveQuestion>

    val secondPersonalTopics: List<PersonalLiveQuestion>

    /**
     * isValid says whether the user may move past this step; the implementation stores the value
     * even when isValid is false.
     */
    fun setName(value: String, isValid: Boolean)

    fun addPersonalTopics(topic: PersonalLiveQuestion)

    fun removePersonalTopics(topic: PersonalLiveQuestion)

    /**
     * Checks again whether the topic count for the current question step is in range, without
     * changing the selection.
     */
    fun updatePersonalTopicsValidation()

    fun setZodiacSign(zodiacSign: ZodiacSign, dateInformation: DateInformation)

    fun setCityName(cityName: String, isValid: Boolean)

    fun setBirthTime(hour: Int, minutes: Int)

}
