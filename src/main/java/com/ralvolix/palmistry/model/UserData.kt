/*
 * Holds a user's profile choices as a Parcelable record whose fields also carry Gson keys through
 * SerializedName. The Parcel constructor must read values in exactly the order writeToParcel
 * writes them. Enums travel as their constant names and are rebuilt with valueOf. DayTime is
 * nested inline through its own CREATOR.
 */
package com.ralvolix.palmistry.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UserData(
    @SerializedName("isGenderFemale") val isGenderFemale: Boolean = false,
    @SerializedName("name") val name: String?,
    @SerializedName("zodiacSign") val zodiacSign: ZodiacSign?,
    @SerializedName("hand") val hand: Hand = Hand.RIGHT,
    @SerializedName("cityName") val cityName: String? = "",
    @SerializedName("dayTime") val dayTime: DayTime = DayTime(0, 0)
) : Parcelable {

    /**
     * The read order mirrors writeToParcel: an int for the flag, name, a presence int with an
     * optional sign name, the hand name, cityName, then the DayTime fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.readString(),
        if (parcel.readInt() != 0) ZodiacSign.valueOf(parcel.readString()!!) else null,
        Hand.valueOf(parcel.readString()!!),
        parcel.readString(),
        DayTime.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isGenderFemale) 1 else 0)
        parcel.writeString(name)
        // A 1 followed by the name, or a lone 0, tells the reader whether a sign string follows.
        if (zodiacSign != null) {
            parcel.writeInt(1)
            parcel.writeString(zodiacSign.name)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(hand.name)
        parcel.writeString(cityName)
        // DayTime is written inline, without a class name header
        dayTime.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserData> {
            override fun createFromParcel(parcel: Parcel): UserData =
                UserData(parcel)

            override fun newArray(size: Int): Array<UserData?> = arrayOfNulls(size)
        }
    }
}
