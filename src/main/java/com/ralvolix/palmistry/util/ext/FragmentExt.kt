/*
 * Reads a colour resource through the fragment's context, which throws while the fragment is not
 * attached.
 */
package com.ralvolix.palmistry.util.ext

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

fun getColor(fragment: Fragment, @ColorRes colorRes: Int): Int = ContextCompat.getColor(fragment.requireContext(), colorRes)
