/*
 * Selects which onboarding question set and title a page shows.
 */
package com.ralvolix.palmistry.ui.onboarding.info.questions

enum class QuestionsState {
    FIRST, SECOND
}
