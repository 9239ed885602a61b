/*
 * Fills the message text with the quote that the given generator returns from getQuoteToday.
 */
package com.ralvolix.palmistry.ui.home.adapter.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.data.generator.ContentGenerator
import com.ralvolix.palmistry.model.ZodiacSign
import kotlinx.android.extensions.LayoutContainer

class PredictionQuoteDayVHolder(
    override val containerView: View,
    private val viewClickListener: ((zodiacSign: ZodiacSign) -> Unit)? = null
) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    fun bind(generator: ContentGenerator) = containerView.run {
        // Nothing is cached here, so each bind asks the generator again and the text shows
        // whatever it returns at that moment.
        val quote = generator.getQuoteToday()
        findViewById<TextView>(R.id.tvMessage).text = quote
    }
}
