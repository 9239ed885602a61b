/*
 * Holds a button's type, drawable icon resource id and title text.
 */
package com.ralvolix.palmistry.model

data class ButtonModel(val buttonType: ButtonType, val iconResId: Int, val title: String)
