/*
 * Action names whose string form begins with "action_" and, once a screen is attached, includes
 * that screen's id. The screen and prefix are stored on the enum constant itself.
 */
package com.ralvolix.palmistry.analytics.monitoring

enum class Action(val id: String) {
    SHOW_CROSS_PROMO("show_cross_promo"),
    PERMISSION_GRANTED("permission_granted"),
    PERMISSION_DENIED("permission_denied"),
    SUCCESS_SUBSCRIPTION("buy_success");

    private var screen: Screen? = null
    private var prefix: String = ""

    fun addScreen(screen: Screen) {
        this.screen = screen
    }

    fun addPrefix(prefix: String) {
        this.prefix = prefix
    }

    /**
     * The prefix is joined with no separator. For example, PERMISSION_GRANTED with screen id
     * "home" and prefix "" renders as action_home_permission_granted.
     */
    override fun toString(): String = screen?.let { "action_${it.id}_$prefix$id" } ?: "action_$prefix$id"
}
