/*
 * Builds the item list for a palm-line screen and hands it to the attached view. attachView must
 * come first so results have somewhere to go. readHandData can start a randomly timed animation,
 * fetches the line prediction on the IO dispatcher, then adds toolbar, prediction, main-line,
 * cross-promo and additional-line items in that order. The finished list is posted on the main
 * dispatcher, and detachView cancels the running build and drops the view.
 */
package com.ralvolix.palmistry.ui.chiromancy.general

import com.ralvolix.palmistry.data.generator.IGeneratorContract
import com.ralvolix.palmistry.model.AdapterCrossPromo
import com.ralvolix.palmistry.model.ChiromancyContent
import com.ralvolix.palmistry.model.ChiromancyLineType
import com.ralvolix.palmistry.model.ChiromancyTitles
import com.ralvolix.palmistry.ui.chiromancy.general.adapter.ChiromancyTypeItem
import com.ralvolix.palmistry.ui.chiromancy.general.adapter.ChiromancyViewType
import com.ralvolix.palmistry.util.promo.CrossPromoData
import java.util.Calendar
import java.util.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChiromancyGeneralPresenter(
        private val contentGenerator: IGeneratorContract

) : ChiromancyGeneralContract.Presenter {

    private var view: ChiromancyGeneralContract.View? = null
    /**
     * Holds only the latest readHandData build; a second call overwrites it, so detachView cancels
     * just that one.
     */
    private var job: Job? = null

    override fun attachView(view: ChiromancyGeneralContract.View) {
        this.view = view
    }

    override fun detachView() {
        job?.cancel()
        view = null
    }

    override fun getCrossPromoPosition(): AdapterCrossPromo? {
        return view?.getDataList()?.let {
            val position = it.indexOfFirst { it.type == ChiromancyViewType.TYPE_CROSS_PROMO }
            // This return exits getCrossPromoPosition itself, so a list without a cross-promo item
            // yields null, as does a missing view.
            if (position == -1) return null
            val crossPromo = it[position].getCrossPromo()
            AdapterCrossPromo(crossPromo, position)
        }
    }

    override fun readHandData(lineType: ChiromancyLineType, isShowAnimation: Boolean) {
        // nextInt(2500) gives 0 to 2499, so the duration passed to the animation falls between
        // 2500 and 4999.
        if (isShowAnimation) view?.showMagicAnimation(Random().nextInt(DURATION_TO - DURATION_FROM).toLong() + DURATION_FROM, lineType)
        job = GlobalScope.launch {
            val newItems = arrayListOf<ChiromancyTypeItem>()
            newItems.add(ChiromancyTypeItem(ChiromancyViewType.TYPE_TOOLBAR_TITLE, lineType))
            // The prediction receives the current time in milliseconds, and the coroutine suspends
            // here until it returns.
            val mainPrediction = withContext(Dispatchers.IO) {
                contentGenerator.getLinePrediction(lineType, Calendar.getInstance().timeInMillis)
            }
            newItems.add(ChiromancyTypeItem(ChiromancyViewType.TYPE_LINE_CONTENT, ChiromancyContent(lineType, mainPrediction)))

            newItems.add(ChiromancyTypeItem(ChiromancyViewType.TYPE_LINE_TITLE, ChiromancyTitles.BASIC_LINES))
            lineType.getMainLines().forEach {
                newItems.add(ChiromancyTypeItem(ChiromancyViewType.TYPE_LINE_TYPE, it))
            }

            newItems.add(ChiromancyTypeItem(ChiromancyViewType.TYPE_CROSS_PROMO, CrossPromoData.teasear))

            newItems.add(ChiromancyTypeItem(ChiromancyViewType.TYPE_LINE_TITLE, ChiromancyTitles.ADDITIONAL_LINES))
            lineType.getAdditionalLines().forEach {
                newItems.add(ChiromancyTypeItem(ChiromancyViewType.TYPE_LINE_TYPE, it))
            }
            // view is read again on the main dispatcher, so a view detached during the build
            // receives nothing.
            launch(Dispatchers.Main){
                view?.fillChiromancyList(newItems)

            }
        }
    }

    companion object {
        private const val DURATION_FROM = 2500
        private const val DURATION_TO = 5000
    }
}
