/*
 * A contract for supplying a toolbar title from a Context and whether back is visible.
 */
package com.ralvolix.palmistry.model

import android.content.Context

interface ToolbarTitleImpl {
    fun getString(context: Context): String
    fun isBackVisible(): Boolean
}
