/*
 * Holds a screen title and five annotated resource ids for header image, colors and icon, as
 * Parcelable data for a Bundle or Intent. The ids stay plain ints here and are never resolved, so
 * the annotations only let lint check callers.
 */
package com.welnemex.android.common.navigation

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

data class SuccessViewStyling(
    val screenTitle: String,
    @DrawableRes
    val headerImage: Int,
    @ColorRes
    val headerColor: Int,
    @DrawableRes
    val headerIcon: Int,
    @ColorRes
    val headerIconColor: Int,
    @ColorRes
    val headerIconBackgroundColor: Int
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Fields are written in declaration order, with the string first. createFromParcel reads
        // them by position, so adding or reordering a property needs the same change in both
        // methods.
        parcel.writeString(screenTitle)
        parcel.writeInt(headerImage)
        parcel.writeInt(headerColor)
        parcel.writeInt(headerIcon)
        parcel.writeInt(headerIconColor)
        parcel.writeInt(headerIconBackgroundColor)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<SuccessViewStyling> {

            override fun createFromParcel(parcel: Parcel): SuccessViewStyling {
                return with(parcel) {
                    // readString()!! throws on null, but writeToParcel always writes the non-null
                    // screenTitle there.
                    SuccessViewStyling(
                        readString()!!,
                        readInt(),
                        readInt(),
                        readInt(),
                        readInt(),
                        readInt()
                    )
                }
            }

            override fun newArray(size: Int): Array<SuccessViewStyling?> {
                return arrayOfNulls(size)
            }
        }
    }
}
