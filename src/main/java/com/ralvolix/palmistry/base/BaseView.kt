package com.ralvolix.palmistry.base

/**
 * Interface describing UI mechanics visible in every view within MVP pattern
 */
interface BaseView {

}
