/*
 * Pairs a CrossPromo item with an integer position value.
 */
package com.ralvolix.palmistry.model

class AdapterCrossPromo(val crossPromo: CrossPromo, val position: Int)
