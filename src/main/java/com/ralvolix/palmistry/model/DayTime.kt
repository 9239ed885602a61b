/*
 * Pairs an hour with a minute, read by Gson from the "hour" and "minute" keys and passed between
 * Android components as a Parcelable.
 */
package com.ralvolix.palmistry.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class DayTime(
    @SerializedName("hour") val hour: Int,
    @SerializedName("minute") val minute: Int
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(hour)
        parcel.writeInt(minute)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<DayTime> {
        /**
         * Reads hour then minute; Kotlin evaluates arguments left to right, which matches the
         * order writeToParcel uses.
         */
        override fun createFromParcel(parcel: Parcel) = DayTime(parcel.readInt(), parcel.readInt())

        override fun newArray(size: Int): Array<DayTime?> = arrayOfNulls(size)
    }
}
