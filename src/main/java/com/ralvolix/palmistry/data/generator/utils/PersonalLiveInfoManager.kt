/*
 * Builds a fixed list of twelve personal-life topics from string resources, where each topic's id
 * equals its position. The user's selection is saved as a set of id strings. On reading, that set
 * is matched back against a freshly built list, so the titles and content follow the context's
 * current resources. The onboarding helpers split the same list into two halves of six.
 */
package com.ralvolix.palmistry.data.generator.utils

import android.content.Context
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.data.generator.model.PersonalLiveQuestion
import com.ralvolix.palmistry.data.preference.PreferencesHelper

object PersonalLiveInfoManager {


    fun getSelectedPersonalLiveTopics(context: Context): List<PersonalLiveQuestion> {
        val topicIds = PreferencesHelper.personalLiveTopicsIds
        // The stored set holds strings, so each id is compared through toString. Stored ids with
        // no matching topic are dropped, and the result keeps list order rather than the order
        // they were saved.
        return getPersonalLiveTopics(context).filter { topicIds.contains(it.id.toString()) }
    }

    fun saveSelectedPersonalLiveTopics(topics: List<PersonalLiveQuestion>) {
        // The set removes duplicate ids, and the whole previous selection is replaced. An empty
        // list stores an empty set.
        val mappedIds = topics.map { it.id.toString() }.toSet()
        PreferencesHelper.personalLiveTopicsIds = mappedIds
    }

    fun getPersonalLiveTopics(context: Context): List<PersonalLiveQuestion> {
        // All twelve slots are filled below. filterNotNull turns the nullable array into a List,
        // and any slot left unset would be dropped silently.
        val topics = arrayOfNulls<PersonalLiveQuestion>(12)
        topics[0] = PersonalLiveQuestion(
            0,
            context.getString(R.string.personal_topic_title_finding_love),
            context.getString(R.string.personal_topic_content_finding_love)
        )
        topics[1] = PersonalLiveQuestion(
            1,
            context.getString(R.string.personal_topic_title_improve_relationships_parents),
            context.getString(R.string.personal_topic_content_improve_relationships_parents)
        )
        topics[2] = PersonalLiveQuestion(
            2,
            context.getString(R.string.personal_topic_title_breaking_up_with_partner),
            context.getString(R.string.personal_topic_content_breaking_up_with_partner)
        )
        topics[3] = PersonalLiveQuestion(
            3,
            context.getString(R.string.personal_topic_title_having_baby),
            context.getString(R.string.personal_topic_content_having_baby)
        )
        topics[4] = PersonalLiveQuestion(
            4,
            context.getString(R.string.personal_topic_title_family_life),
            context.getString(R.string.personal_topic_content_family_life)
        )
        topics[5] = PersonalLiveQuestion(
            5,
            context.getString(R.string.personal_topic_title_inner_growth_harmony),
            context.getString(R.string.personal_topic_content_inner_growth_harmony)
        )
        topics[6] = PersonalLiveQuestion(
            6,
            context.getString(R.string.personal_topic_title_money),
            context.getString(R.string.personal_topic_content_money)
        )
        topics[7] = PersonalLiveQuestion(
            7,
            context.getString(R.string.personal_topic_title_popularity),
            context.getString(R.string.personal_topic_content_popularity)
        )
        topics[8] = PersonalLiveQuestion(
            8,
            context.getString(R.string.personal_topic_title_education),
            context.getString(R.string.personal_topic_content_education)
        )
        topics[9] = PersonalLiveQuestion(
            9,
            context.getString(R.string.personal_topic_title_starting_business_project),
            context.getString(R.string.personal_topic_content_starting_business_project)
        )
        topics[10] = PersonalLiveQuestion(
            10,
            context.getString(R.string.personal_topic_title_find_new_job),
            context.getString(R.string.personal_topic_content_find_new_job)
        )
        topics[11] = PersonalLiveQuestion(
            11,
            context.getString(R.string.personal_topic_title_travel_emigration),
            context.getString(R.string.personal_topic_content_travel_emigration)
        )
        return topics.filterNotNull()
    }

    fun getFirstOnbQuestions(context: Context): List<PersonalLiveQuestion> {
        // With twelve topics this yields ids 0..5, and getSecondOnbQuestions yields 6..11, so the
        // halves never overlap; changing the topic count shifts this split.
        return getPersonalLiveTopics(context).take(6)
    }

    fun getSecondOnbQuestions(context: Context): List<PersonalLiveQuestion> {
        return getPersonalLiveTopics(context).takeLast(6)
    }
}
