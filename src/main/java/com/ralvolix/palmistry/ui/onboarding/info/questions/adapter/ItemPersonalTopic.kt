/*
 * Pairs a personal life question with whether the user selected it.
 */
package com.ralvolix.palmistry.ui.onboarding.info.questions.adapter

import com.ralvolix.palmistry.data.generator.model.PersonalLiveQuestion

data class ItemPersonalTopic(
    val personalQuestion: PersonalLiveQuestion,
    val selected: Boolean
)
