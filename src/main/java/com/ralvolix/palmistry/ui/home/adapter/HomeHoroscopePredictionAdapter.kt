/*
 * Renders a mixed home horoscope list in a RecyclerView. Each HomePredictionTypeItem carries a
 * HomePredictionViewType whose ordinal serves as the view type; onCreateViewHolder turns that
 * ordinal back into the enum to inflate its layout and pick a holder, and onBindViewHolder hands
 * the holder its payload from the item's tag. Holder clicks are routed through the adapter's
 * nullable listener properties, which the owning screen assigns. Every listener except the back
 * listener is read at click time, so it can be set after holders exist.
 */
package com.ralvolix.palmistry.ui.home.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvolix.palmistry.base.adapters.BaseArrayAdapter
import com.ralvolix.palmistry.base.viewholder.ToolbarTitleVHolder
import com.ralvolix.palmistry.model.ButtonType
import com.ralvolix.palmistry.model.CrossPromo
import com.ralvolix.palmistry.model.HoroscopeTopicData
import com.ralvolix.palmistry.model.ToolbarTitleImpl
import com.ralvolix.palmistry.model.ZodiacSign
import com.ralvolix.palmistry.ui.home.adapter.viewholder.PredictionButtonVHolder
import com.ralvolix.palmistry.ui.home.adapter.viewholder.PredictionContentVHolder
import com.ralvolix.palmistry.ui.home.adapter.viewholder.PredictionLuckyTodayVHolder
import com.ralvolix.palmistry.ui.home.adapter.viewholder.PredictionMatchesSignVHolder
import com.ralvolix.palmistry.ui.home.adapter.viewholder.PredictionQuoteDayVHolder
import com.ralvolix.palmistry.ui.horoscope.prediction.adapter.viewholder.InviteFriendsPromoVHolder
import com.ralvolix.palmistry.ui.horoscope.prediction.adapter.viewholder.PredictionCrossPromoVHolder
import com.ralvolix.palmistry.ui.horoscope.prediction.adapter.viewholder.PredictionDividerVHolder
import com.ralvolix.palmistry.ui.horoscope.prediction.adapter.viewholder.PredictionInfoVHolder
import com.ralvolix.palmistry.ui.horoscope.prediction.adapter.viewholder.PredictionRatingPerfomanceVHolder
import com.ralvolix.palmistry.ui.horoscope.prediction.adapter.viewholder.PredictionTitleVHolder
import com.ralvolix.palmistry.ui.horoscope.prediction.adapter.viewholder.PredictionTopicVHolder
import com.ralvolix.palmistry.util.ext.inflate

class HomeHoroscopePredictionAdapter : BaseArrayAdapter<HomePredictionTypeItem>() {

    /**
     * Passed by value into ToolbarTitleVHolder when that holder is created, so it must be assigned
     * before the toolbar row is first created; reassigning it later does not reach an existing
     * toolbar holder.
     */
    var backClickListener: (() -> Unit)? = null
    /**
     * Receives the HoroscopeTopicData of the tapped topic row, looked up in adapterData by the
     * position the holder reports.
     */
    var topicClickListener: ((HoroscopeTopicData) -> Unit)? = null
    var luckyColorClickListener: (() -> Unit)? = null
    var zodiacClickListener: ((ZodiacSign) -> Unit)? = null
    var crossPromoClickListener: ((CrossPromo) -> Unit)? = null
    var buttonClickListener: ((ButtonType) -> Unit)? = null
    var inviteFriendsClickListener: (() -> Unit)? = null

    /**
     * Uses the enum ordinal, so TYPE_TOOLBAR gives 6 and TYPE_DIVIDER gives 12; the value maps
     * back correctly because onCreateViewHolder indexes values() in the same order.
     */
    override fun getItemViewType(position: Int): Int {
        return adapterData[position].type.ordinal
    }

    /**
     * The when is exhaustive over the enum, so any new HomePredictionViewType entry needs a branch
     * here. Each branch inflates the type's layoutId, and clickable holders get a lambda that
     * forwards to the listener property current at click time.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val type = HomePredictionViewType.values()[viewType]

        return when (type) {
            HomePredictionViewType.TYPE_TOOLBAR -> ToolbarTitleVHolder(
                parent.inflate(type.layoutId), backClickListener)
            HomePredictionViewType.TYPE_TITLE -> PredictionTitleVHolder(
                parent.inflate(type.layoutId))
            HomePredictionViewType.TYPE_DIVIDER -> PredictionDividerVHolder(
                parent.inflate(type.layoutId))
            HomePredictionViewType.TYPE_DATE_AND_MOON -> PredictionInfoVHolder(
                parent.inflate(type.layoutId))
            HomePredictionViewType.TYPE_CROSS_PROMO -> PredictionCrossPromoVHolder(
                parent.inflate(type.layoutId),
                viewClickListener = { item ->
                    crossPromoClickListener?.invoke(item)
                }
            )
            HomePredictionViewType.TYPE_INVITE_FRIENDS_PROMO -> InviteFriendsPromoVHolder(
                parent.inflate(type.layoutId),
                viewClickListener = {
                    inviteFriendsClickListener?.invoke()
                }
            )
            HomePredictionViewType.TYPE_QUOTE_DAY -> PredictionQuoteDayVHolder(
                parent.inflate(type.layoutId))
            HomePredictionViewType.TYPE_RATING_PERFORMANCE -> PredictionRatingPerfomanceVHolder(
                parent.inflate(type.layoutId))
            HomePredictionViewType.TYPE_PREDICTION -> PredictionContentVHolder(
                parent.inflate(type.layoutId))
            HomePredictionViewType.TYPE_MATCHING_SIGN -> PredictionMatchesSignVHolder(
                parent.inflate(type.layoutId),
                viewClickListener = { item ->
                    zodiacClickListener?.invoke(item)
                }
            )
            HomePredictionViewType.TYPE_LUCKY_TODAY -> PredictionLuckyTodayVHolder(
                parent.inflate(type.layoutId),
                luckyColorClickListener = {
                    luckyColorClickListener?.invoke()
                }
            )
            // NO_POSITION (-1) is not a valid index into adapterData, so such a click is dropped.
            HomePredictionViewType.TYPE_TOPIC_FIELD -> PredictionTopicVHolder(
                parent.inflate(type.layoutId),
                viewClickListener = {position ->
                    if (position != RecyclerView.NO_POSITION) topicClickListener?.invoke(adapterData[position].horoscopeTopicData)
                }
            )
            // The lambda ignores its first argument and forwards the second, a ButtonType that
            // shadows the outer type.
            HomePredictionViewType.TYPE_BUTTON -> PredictionButtonVHolder(
                parent.inflate(type.layoutId),
                viewClickListener = { _, type ->
                    buttonClickListener?.invoke(type)
                }
            )
        }
    }

    /**
     * Dispatches on the holder's class, not on item.type. Each holder class is built for exactly
     * one view type, so the class decides which accessor reads the item's tag, and the tag must
     * hold the matching type. PredictionDividerVHolder has no branch and gets no data.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = adapterData[position]

        // A toolbar row's tag must be a HoroscopeTopicData whose title is a ToolbarTitleImpl. The
        // invite-friends row binds without data.
        when (holder) {
            is ToolbarTitleVHolder -> holder.bind(item.horoscopeTopicData.title as ToolbarTitleImpl)
            is PredictionInfoVHolder -> holder.bind(item.predictionInfoData)
            is PredictionRatingPerfomanceVHolder -> holder.bind(item.predictionInfoData)
            is PredictionQuoteDayVHolder -> holder.bind(item.contentGenerator)
            is PredictionLuckyTodayVHolder -> holder.bind(item.contentGenerator)
            is PredictionContentVHolder -> holder.bind(item.predictionModel)
            is PredictionMatchesSignVHolder -> holder.bind(item.matchesSigns)
            is PredictionTopicVHolder -> holder.bind(item.horoscopeTopicData)
            is PredictionButtonVHolder -> holder.bind(item.buttonModel)
            is PredictionTitleVHolder -> holder.bind(item.horoscopePredictionTitle)
            is PredictionCrossPromoVHolder -> holder.bind(item.crossPromo)
            is InviteFriendsPromoVHolder ->  holder.bind()
        }
    }
}
