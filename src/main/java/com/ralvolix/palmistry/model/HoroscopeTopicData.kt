/*
 * Parcelable topic plus number, defaulting to OVERALL and -1; the parcel holds the enum name and
 * then the number, and they are read back in that order.
 */
package com.ralvolix.palmistry.model

import android.os.Parcel
import android.os.Parcelable

data class HoroscopeTopicData(var title: HoroscopeTopic = HoroscopeTopic.OVERALL, var number: Long = -1) : Parcelable {
    /**
     * A null or unknown name in the parcel throws here rather than yielding a default.
     */
    constructor(parcel: Parcel) : this(
        HoroscopeTopic.valueOf(parcel.readString()!!),
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title.name)
        parcel.writeLong(number)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<HoroscopeTopicData> {
        override fun createFromParcel(parcel: Parcel): HoroscopeTopicData {
            return HoroscopeTopicData(parcel)
        }

        override fun newArray(size: Int): Array<HoroscopeTopicData?> {
            return arrayOfNulls(size)
        }
    }
}
