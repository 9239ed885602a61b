/*
 * Shows a list of PredictionTypeItem rows as horoscope prediction screens in a RecyclerView, with
 * one view holder class per kind of row. Each row's enum ordinal is its view type.
 * onCreateViewHolder turns that number back into the enum, inflates the layout and wires click
 * callbacks. onBindViewHolder then reads the row's tag through the matching typed getter. Most
 * listener fields are read only when a click happens, but the back listener is captured when the
 * toolbar holder is created.
 */
package com.ralvolix.palmistry.ui.horoscope.prediction.adapter

import androidx.recyclerview.widget.RecyclerView
import android.view.ViewGroup
import com.ralvolix.palmistry.base.adapters.BaseArrayAdapter
import com.ralvolix.palmistry.base.viewholder.ToolbarTitleVHolder
import com.ralvolix.palmistry.data.generator.model.v2.topics.TopicHoroscopePrediction
import com.ralvolix.palmistry.model.ButtonType
import com.ralvolix.palmistry.model.CrossPromo
import com.ralvolix.palmistry.model.HoroscopeTopicData
import com.ralvolix.palmistry.model.ToolbarTitleImpl
import com.ralvolix.palmistry.model.ZodiacSign
import com.ralvolix.palmistry.ui.home.adapter.viewholder.PredictionButtonVHolder
import com.ralvolix.palmistry.ui.home.adapter.viewholder.PredictionContentVHolder
import com.ralvolix.palmistry.ui.home.adapter.viewholder.PredictionPagerVHolder
import com.ralvolix.palmistry.ui.horoscope.prediction.adapter.viewholder.PredictionCrossPromoVHolder
import com.ralvolix.palmistry.ui.horoscope.prediction.adapter.viewholder.PredictionDateVHolder
import com.ralvolix.palmistry.ui.horoscope.prediction.adapter.viewholder.PredictionDividerVHolder
import com.ralvolix.palmistry.ui.horoscope.prediction.adapter.viewholder.PredictionInfoVHolder
import com.ralvolix.palmistry.ui.horoscope.prediction.adapter.viewholder.PredictionMagicNumVHolder
import com.ralvolix.palmistry.ui.horoscope.prediction.adapter.viewholder.PredictionMatchesSignVHolder
import com.ralvolix.palmistry.ui.horoscope.prediction.adapter.viewholder.PredictionRatingPerfomanceVHolder
import com.ralvolix.palmistry.ui.horoscope.prediction.adapter.viewholder.PredictionSignTitleVHolder
import com.ralvolix.palmistry.ui.horoscope.prediction.adapter.viewholder.PredictionStarsTopicTitleVHolder
import com.ralvolix.palmistry.ui.horoscope.prediction.adapter.viewholder.PredictionTitleVHolder
import com.ralvolix.palmistry.ui.horoscope.prediction.adapter.viewholder.PredictionTopicVHolder
import com.ralvolix.palmistry.util.ext.inflate

class HoroscopePredictionAdapter : BaseArrayAdapter<PredictionTypeItem>() {

    var topicClickListener: ((topic: TopicHoroscopePrediction) -> Unit)? = null

    /**
     * Receives the HoroscopeTopicData of the clicked TYPE_TOPIC_FIELD row, looked up by adapter
     * position when the click happens.
     */
    @Deprecated("New topic content available")
    var topicFieldClickListener: ((topic: HoroscopeTopicData) -> Unit)? = null

    var zodiacClickListener: ((zodiacSign: ZodiacSign) -> Unit)? = null
    /**
     * This value goes straight into ToolbarTitleVHolder when the holder is created, so assigning
     * it later does not reach toolbar holders that already exist.
     */
    var backClickListener: (() -> Unit)? = null
    var buttonClickListener: ((buttonType: ButtonType) -> Unit)? = null
    var crossPromoClickListener: ((crossPromo: CrossPromo) -> Unit)? = null

    /**
     * The ordinal round-trips through values()[viewType] in onCreateViewHolder, so ordinal 3
     * always comes back as the fourth declared constant.
     */
    override fun getItemViewType(position: Int): Int =
        adapterData[position].type.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val predictionViewType = PredictionViewType.values()[viewType]
        // Each type names its own layout, so types that share a holder class, such as TYPE_DIVIDER
        // and TYPE_SMALL_DIVIDER, can still inflate separate layouts.
        val inflaterView = parent.inflate(predictionViewType.layoutId)

        // This when is an exhaustive expression over the enum with no else, so a new
        // PredictionViewType constant will not compile until it is given a holder here.
        return when (predictionViewType) {
            PredictionViewType.TYPE_TOOLBAR -> ToolbarTitleVHolder(
                inflaterView,
                backClickListener
            )

            PredictionViewType.TYPE_TITLE,
            PredictionViewType.TYPE_SUBTITLE -> PredictionTitleVHolder(inflaterView)

            PredictionViewType.TYPE_SIGN_TITLE -> PredictionSignTitleVHolder(inflaterView)
            PredictionViewType.TYPE_DIVIDER,
            PredictionViewType.TYPE_SMALL_DIVIDER -> PredictionDividerVHolder(inflaterView)

            PredictionViewType.TYPE_DATE_AND_MOON -> PredictionInfoVHolder(inflaterView)
            PredictionViewType.TYPE_DATE -> PredictionDateVHolder(inflaterView)
            PredictionViewType.TYPE_RATING_PERFORMANCE -> PredictionRatingPerfomanceVHolder(
                inflaterView
            )

            PredictionViewType.TYPE_DATE_AND_MAGIC_NUMBER -> PredictionMagicNumVHolder(inflaterView)
            PredictionViewType.TYPE_PREDICTION -> PredictionContentVHolder(inflaterView)
            // The lambda reads topicClickListener on each click instead of capturing it, so a
            // listener set after the holder exists still fires.
            PredictionViewType.TYPE_PAGER -> PredictionPagerVHolder(inflaterView) {
                topicClickListener?.invoke(it)
            }

            PredictionViewType.TYPE_CROSS_PROMO -> PredictionCrossPromoVHolder(inflaterView) {
                crossPromoClickListener?.invoke(it)
            }

            PredictionViewType.TYPE_MATCHING_SIGN -> PredictionMatchesSignVHolder(inflaterView) {
                zodiacClickListener?.invoke(it)
            }

            PredictionViewType.TYPE_TOPIC_FIELD -> PredictionTopicVHolder(inflaterView) {
                // A holder reports NO_POSITION when it is no longer tied to a row, and checking
                // for it keeps adapterData from being indexed with -1.
                if (it != RecyclerView.NO_POSITION) topicFieldClickListener?.invoke(adapterData[it].horoscopeTopicData)
            }

            PredictionViewType.TYPE_TOPIC_STARS_TITLE -> PredictionStarsTopicTitleVHolder(
                inflaterView
            )

            // The first callback argument is dropped; only the ButtonType is forwarded.
            PredictionViewType.TYPE_BUTTON -> PredictionButtonVHolder(inflaterView) { _, type ->
                buttonClickListener?.invoke(type)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each branch reads the tag through a casting getter, so a row whose tag is not the class
        // its type expects throws here.
        val predictionTypeItem = adapterData[position]

        // The holder's class picks the branch. Divider holders match none and show only their
        // inflated layout, and the toolbar branch also requires the topic title to be a
        // ToolbarTitleImpl.
        when (holder) {
            is ToolbarTitleVHolder -> holder.bind(predictionTypeItem.horoscopeTopicData.title as ToolbarTitleImpl)
            is PredictionInfoVHolder -> holder.bind(predictionTypeItem.predictionInfoData)
            is PredictionRatingPerfomanceVHolder -> holder.bind(predictionTypeItem.predictionInfoData)
            is PredictionMagicNumVHolder -> holder.bind(predictionTypeItem.predictionInfoData)
            is PredictionContentVHolder -> holder.bind(predictionTypeItem.predictionModel)
            is PredictionMatchesSignVHolder -> holder.bind(predictionTypeItem.matchesSigns)
            is PredictionTopicVHolder -> holder.bind(predictionTypeItem.horoscopeTopicData)
            is PredictionTitleVHolder -> {
                // Titles and subtitles share PredictionTitleVHolder, so the view type decides the
                // payload: TYPE_TITLE binds HoroscopePredictionTitles, and TYPE_SUBTITLE binds the
                // tag as a String.
                if (getItemViewType(position) == PredictionViewType.TYPE_TITLE.ordinal) {
                    holder.bind(predictionTypeItem.horoscopePredictionTitle)
                } else {
                    holder.bind(predictionTypeItem.string)
                }
            }

            is PredictionCrossPromoVHolder -> holder.bind(predictionTypeItem.crossPromo)
            is PredictionButtonVHolder -> holder.bind(predictionTypeItem.buttonModel)
            is PredictionDateVHolder -> holder.bind(predictionTypeItem.predictionInfoData)
            is PredictionSignTitleVHolder -> holder.bind(predictionTypeItem.zodiacSign)
            is PredictionPagerVHolder -> holder.bind(predictionTypeItem.horoscopeTopics)
            is PredictionStarsTopicTitleVHolder -> holder.bind(predictionTypeItem.predictionModel)
        }
    }
}
