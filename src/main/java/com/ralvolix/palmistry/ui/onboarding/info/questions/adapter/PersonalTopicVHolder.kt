/*
 * Renders one personal topic row: the question title with its first letter capitalized, plus a
 * status icon showing whether the topic is selected. Taps are passed to an optional callback with
 * the item and its position.
 */
package com.ralvolix.palmistry.ui.onboarding.info.questions.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.ralvolix.palmistry.R

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_personal_topic_question.view.*

class PersonalTopicVHolder(
    override val containerView: View,
    private val clickListener: ((ItemPersonalTopic, Int) -> Unit)? = null
) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    fun bind(topicItem: ItemPersonalTopic) {
        containerView.title.text = topicItem.personalQuestion.title.capitalize()
        // A selected topic shows the sent icon, and an unselected one shows the empty white
        // outline.
        if (topicItem.selected) {
            containerView.statusImage.setImageResource(R.drawable.ic_friend_sent)
        } else {
            containerView.statusImage.setImageResource(R.drawable.circle_outline_white)
        }
        // The position is read when the tap happens, not at bind time. Without a listener, taps do
        // nothing.
        containerView.setOnClickListener { clickListener?.invoke(topicItem, adapterPosition) }
    }
}
