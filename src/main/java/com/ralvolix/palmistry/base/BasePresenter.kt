package com.ralvolix.palmistry.base

/**
 * Interface describing basic presenter for MVP pattern
 */
interface BasePresenter <V : BaseView> {

    /**
     * Binds view as MVP View
     */
    fun attachView(view: V)

    /**
     * Detaches view from MVP patterm
     */
    fun detachView()

}
