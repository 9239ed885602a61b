/*
 * Shows every ZodiacSign as a tappable icon with its label and keeps track of one chosen sign.
 * Binding compares each sign with selectedSign to draw or clear the gold circle behind its icon. A
 * tap reports the sign through onZodiacSignSet, then stores it and highlights the tapped icon
 * directly.
 */
package com.ralvolix.palmistry.ui.profile

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.model.ZodiacSign
import com.ralvolix.palmistry.util.ext.inflate

class ZodiacPickerAdapter: RecyclerView.Adapter<ZodiacPickerAdapter.ZodiacViewHolder>() {
    /**
     * Defaults to all enum values in declaration order; item count and positions both come from
     * this array.
     */
    var data = ZodiacSign.values()

    /**
     * Null highlights no item.
     */
    var selectedSign: ZodiacSign? = null

    var onZodiacSignSet: OnZodiacSignSet? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ZodiacViewHolder(
        parent.inflate(R.layout.item_compatibility_zodiac_sign, attachToRoot = false))

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: ZodiacViewHolder, position: Int) {
        val zodiacSign = data[position]
        with(holder) {
            itemView.findViewById<ImageView>(R.id.imvZodiacSign).setImageDrawable(zodiacSign.getIcon(itemView.context))
            itemView.findViewById<TextView>(R.id.tvStarSign).text = zodiacSign.getString(itemView.context)

            // Set again on every bind, so the lambda captures the sign for the holder's current
            // position rather than an earlier one.
            itemView.setOnClickListener {
                onZodiacSignSet?.onSignSet(zodiacSign)
                selectedSign = zodiacSign
                it.findViewById<ImageView>(R.id.imvZodiacSign).setBackgroundResource(R.drawable.circle_gold_highlight)
            }

            // Recycled views can keep an earlier highlight, so both branches set the background; 0
            // removes it.
            if (selectedSign == zodiacSign) {
                itemView.findViewById<ImageView>(R.id.imvZodiacSign).setBackgroundResource(R.drawable.circle_gold_highlight)
            } else {
                itemView.findViewById<ImageView>(R.id.imvZodiacSign).setBackgroundResource(0)
            }
        }
    }

    class ZodiacViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
