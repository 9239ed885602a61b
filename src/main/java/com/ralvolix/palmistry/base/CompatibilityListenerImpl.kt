/*
 * Single-method callback that passes two ZodiacSign values to its implementer.
 */
package com.ralvolix.palmistry.base

import com.ralvolix.palmistry.model.ZodiacSign

interface CompatibilityListenerImpl {

    fun onClickCheckCompatibility(signA: ZodiacSign, signB: ZodiacSign)

}
