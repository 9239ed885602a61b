/*
 * Supplies the topic pager with one page per topic, in list order. Each page is built from the
 * topic card layout and bound to its topic. A click anywhere on a page passes that page's topic to
 * the optional listener.
 */
package com.ralvolix.palmistry.ui.home.adapter.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.data.generator.model.v2.topics.TopicHoroscopePrediction

class ViewPagerAdapter(
    private val topics: List<TopicHoroscopePrediction>,
    private val topicClickListener: ((TopicHoroscopePrediction) -> Unit)? = null
) : RecyclerView.Adapter<PredictionCardTopicVHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PredictionCardTopicVHolder {
        // The view is inflated with the parent but not attached to it, so the layout's size params
        // apply while the pager adds the view itself.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_prediction_topic_field_card, parent, false)
        return PredictionCardTopicVHolder(view)
    }

    override fun getItemCount(): Int = topics.size

    override fun onBindViewHolder(holder: PredictionCardTopicVHolder, position: Int) {
        with(topics[position]) {
            holder.bind(this)
            // Set on every bind, so a recycled page replaces its listener and reports its new
            // topic.
            holder.itemView.setOnClickListener {
                topicClickListener?.invoke(this)
            }
        }
    }
}
