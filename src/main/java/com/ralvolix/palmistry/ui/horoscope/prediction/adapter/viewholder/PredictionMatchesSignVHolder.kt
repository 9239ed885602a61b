/*
 * Builds the matching-signs list by inflating one row per map entry. Each row gets the sign's icon
 * and name, a progress bar and a percent label. A tap on a row reports its sign through the
 * optional callback.
 */
package com.ralvolix.palmistry.ui.horoscope.prediction.adapter.viewholder

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.model.ZodiacSign
import kotlinx.android.extensions.LayoutContainer

class PredictionMatchesSignVHolder(
    override val containerView: View,
    private val viewClickListener: ((ZodiacSign) -> Unit)? = null
) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    fun bind(signs: Map<ZodiacSign, Int>) {
        val context = containerView.context
        LayoutInflater.from(context).run {
            // Holders are reused, so without this clear the rows from earlier binds would stay and
            // the list would grow on each rebind.
            containerView.findViewById<LinearLayout>(R.id.containerSigns).removeAllViews()
            // Rows follow the map's iteration order, which is insertion order for a LinkedHashMap.
            signs.keys.forEach { sign ->
                val viewSign = inflate(R.layout.view_matches_sign, null)
                viewSign.findViewById<ImageView>(R.id.imvZodiacSignIcon).setImageDrawable(sign.getIcon(context))
                viewSign.findViewById<TextView>(R.id.tvZodiacSignText).text = sign.getString(context)
                // The key comes from keys, so this lookup finds it. A value of 72 gives progress
                // 72 and the label "72%". ProgressBar clamps out-of-range values, but the label
                // does not.
                signs[sign]?.let {
                    viewSign.findViewById<ProgressBar>(R.id.progressBar).progress = it
                    viewSign.findViewById<TextView>(R.id.tvPercent).text = "$it%"
                }
                viewSign.setOnClickListener {
                    viewClickListener?.invoke(sign)
                }

                containerView.findViewById<LinearLayout>(R.id.containerSigns).addView(viewSign)
            }
        }

    }

}
