/*
 * Shows the twelve English month names in a three-column grid and marks the lucky ones as checked.
 * bind builds a new LuckyMonthAdapter from the month names and the lucky indices and installs it
 * with a grid layout manager; each MonthViewHolder reads its month and its checked state by
 * adapter position.
 */
package com.ralvolix.palmistry.ui.personal.adapter.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.util.ext.inflate

import java.text.DateFormatSymbols
import java.util.Locale

import kotlinx.android.extensions.LayoutContainer

class LuckyMonthVHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
    LayoutContainer {

    fun bind(luckyMonthList: List<Int>) {
        // months can return a thirteenth entry, so take(12) keeps January through December at
        // indices 0 to 11; Locale.ENGLISH keeps the names in English on any device.
        val months = DateFormatSymbols(Locale.ENGLISH).months.take(12)
        val adapter = LuckyMonthAdapter(
            monthList = months,
            luckyMonthIndexList = luckyMonthList
        )
        val recyclerView = containerView.findViewById<RecyclerView>(R.id.gvLuckyMonths)
        recyclerView.apply {
            layoutManager = GridLayoutManager(this.context, 3)
            this.adapter = adapter
        }
    }

    class LuckyMonthAdapter(
        val monthList: List<String>,
        private val luckyMonthIndexList: List<Int>
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return MonthViewHolder(parent.inflate(R.layout.view_lucky_month))
        }

        override fun getItemCount() = monthList.size

        /**
         * onCreateViewHolder only creates MonthViewHolder, so this cast always succeeds.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as MonthViewHolder).bind()
        }

        /**
         * Declared inner so it can read the adapter's month and lucky lists.
         */
        inner class MonthViewHolder(override val containerView: View) :
            RecyclerView.ViewHolder(containerView), LayoutContainer {

            fun bind() {
                containerView.findViewById<CheckedTextView>(R.id.tvMonth).apply {
                    text = monthList[adapterPosition]
                    // Lucky indices are zero-based: a list of [0, 6] checks January and July, and
                    // indices outside 0 to 11 match nothing.
                    isChecked = luckyMonthIndexList.contains(adapterPosition)
                }
            }
        }
    }
}
