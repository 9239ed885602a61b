/*
 * Shows the onboarding prediction screen as a mixed RecyclerView list. Each item's view type is
 * the ordinal of its OnboardingTruePredictionViewType, which picks both the layout to inflate and
 * the view holder. onBindViewHolder then passes the item's tag to that holder through the typed
 * accessors of OnboardingTruePredictionTypeItem. Clicks on the continue button go to
 * buttonNextClickListener.
 */
package com.ralvolix.palmistry.ui.onboarding.prediction.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvolix.palmistry.base.adapters.BaseArrayAdapter
import com.ralvolix.palmistry.ui.home.adapter.viewholder.PredictionButtonNextVHolder
import com.ralvolix.palmistry.ui.home.adapter.viewholder.PredictionContentVHolder
import com.ralvolix.palmistry.ui.home.adapter.viewholder.PredictionSignVHolder
import com.ralvolix.palmistry.ui.horoscope.prediction.adapter.viewholder.PredictionCenterTitleVHolder
import com.ralvolix.palmistry.ui.horoscope.prediction.adapter.viewholder.PredictionDividerVHolder
import com.ralvolix.palmistry.ui.horoscope.prediction.adapter.viewholder.PredictionTitleVHolder
import com.ralvolix.palmistry.util.ext.inflate

class OnboardingTruePredictionAdapter : BaseArrayAdapter<OnboardingTruePredictionTypeItem>() {
    /**
     * Read when the button is clicked, not when the holder is created, so it may be set or
     * replaced after the list is shown; while it is null, a click does nothing.
     */
    var buttonNextClickListener: (() -> Unit)? = null

    override fun getItemViewType(position: Int): Int {
        val item = adapterData[position]
        // onCreateViewHolder turns the ordinal back into the enum, so both sides agree whatever
        // order the enum constants are in.
        return item.type.ordinal
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewTypeItem = OnboardingTruePredictionViewType.values()[viewType]
        return when (viewTypeItem) {
            OnboardingTruePredictionViewType.TYPE_TITLE -> {
                PredictionTitleVHolder(parent.inflate(viewTypeItem.layoutId, false))
            }
            OnboardingTruePredictionViewType.TYPE_CENTER_TITLE -> {
                PredictionCenterTitleVHolder(parent.inflate(viewTypeItem.layoutId, false))
            }
            OnboardingTruePredictionViewType.TYPE_PREDICTION -> {
                PredictionContentVHolder(parent.inflate(viewTypeItem.layoutId, false))
            }
            OnboardingTruePredictionViewType.TYPE_SIGN -> {
                PredictionSignVHolder(parent.inflate(viewTypeItem.layoutId, false))
            }
            OnboardingTruePredictionViewType.TYPE_DIVIDER -> {
                PredictionDividerVHolder(parent.inflate(viewTypeItem.layoutId, false))
            }
            // Reuses the divider holder with the 16dp spacing layout; only the inflated layout
            // differs from TYPE_DIVIDER.
            OnboardingTruePredictionViewType.TYPE_SMALL_DIVIDER -> {
                PredictionDividerVHolder(parent.inflate(viewTypeItem.layoutId, false))
            }
            OnboardingTruePredictionViewType.TYPE_BUTTON -> {
                PredictionButtonNextVHolder(parent.inflate(viewTypeItem.layoutId, false)) {
                    buttonNextClickListener?.invoke()
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = adapterData[position]

        // An item whose tag does not match its holder fails with a cast exception in the accessor;
        // the button holder has no branch here and gets no data.
        when (holder) {
            is PredictionTitleVHolder -> {
                holder.bind(item.string)
            }
            is PredictionCenterTitleVHolder -> {
                holder.bind(item.string)
            }
            is PredictionContentVHolder -> {
                holder.bind(item.predictionModel)
            }
            is PredictionSignVHolder -> {
                holder.bind(item.zodiacSign)
            }
            is PredictionDividerVHolder -> {
                holder.bind()
            }
        }
    }
}
