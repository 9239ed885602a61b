/*
 * Turns a list of personal topics into rows, one item layout per topic. Each row holder gets a
 * lambda that forwards taps to the adapter's settable click listener, so the screen only needs to
 * assign that property.
 */
package com.ralvolix.palmistry.ui.onboarding.info.questions.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.base.adapters.BaseArrayAdapter
import com.ralvolix.palmistry.util.ext.inflate

class PersonalTopicsAdapter : BaseArrayAdapter<ItemPersonalTopic>() {

    var personalTopicClickListener: ((item: ItemPersonalTopic, position: Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The lambda reads personalTopicClickListener at tap time, so a listener assigned after
        // the holders are created still receives clicks.
        return PersonalTopicVHolder(
            containerView = parent.inflate(
                R.layout.item_personal_topic_question
            )
        ) { topic, pos ->
            personalTopicClickListener?.invoke(topic, pos)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are left unbound.
        if (holder is PersonalTopicVHolder) {
            holder.bind(getItem(position))
        }
    }

}
