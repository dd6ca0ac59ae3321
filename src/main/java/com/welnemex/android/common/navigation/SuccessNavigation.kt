/*
 * Represents a choice between going back and going to a destination given by an action id plus a
 * Bundle, made Parcelable by hand so the choice can travel inside a Bundle or Intent. Each subtype
 * writes its own fields, and its CREATOR reads them back in the same order.
 */
package com.welnemex.android.common.navigation

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

sealed class SuccessNavigation : Parcelable {
    object Back : SuccessNavigation() {

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Back has no state; this marker int exists only so createFromParcel has something to
            // read.
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Back> {
            override fun createFromParcel(parcel: Parcel): Back {
                // The marker is read and discarded, and the existing singleton is returned, so
                // unparcelling never makes a second Back.
                parcel.readInt()
                return Back
            }

            override fun newArray(size: Int): Array<Back?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class Destination(
        val actionId: Int,
        val bundle: Bundle
    ) : SuccessNavigation() {

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The order is actionId then bundle, matching the positional reads in
            // createFromParcel.
            parcel.writeInt(actionId)
            parcel.writeBundle(bundle)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Destination> {

                override fun createFromParcel(parcel: Parcel): Destination {
                    // readBundle()!! throws if a null bundle was written; writeToParcel always
                    // writes the non-null bundle property.
                    return Destination(
                        parcel.readInt(),
                        parcel.readBundle()!!
                    )
                }


                override fun newArray(size: Int): Array<Destination?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
