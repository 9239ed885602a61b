package com.ralvolix.palmistry.util

import android.util.Size

/**
 * Orders sizes by their pixel count, e.g. 1280x720 comes before 1440x1080.
 */
class CompareSizesByArea : Comparator<Size> {

    // Products are taken as Long so large sensor sizes cannot overflow.
    override fun compare(lhs: Size, rhs: Size): Int =
        java.lang.Long.signum(lhs.width.toLong() * lhs.height - rhs.width.toLong() * rhs.height)
}
