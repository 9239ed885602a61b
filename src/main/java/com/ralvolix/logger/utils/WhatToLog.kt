package com.ralvolix.logger.utils

/**
 * Declaration order sets the order in which logLifecycle chains its hooks.
 */
enum class WhatToLog{
    NEXT,
    COMPLETE,
    SUCCESS, // for Single and Maybe
    ERROR,
    SUBSCRIBE,
    DISPOSE
}
