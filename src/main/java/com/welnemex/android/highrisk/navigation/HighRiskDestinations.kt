/*
 * Navigation arguments for the high-risk authorization destination, parcelled as one integer graph
 * id.
 */
package com.welnemex.android.highrisk.navigation

import android.os.Parcel
import android.os.Parcelable

class HighRiskDestinations {

    object Authorization {
        data class Args(val scopedNavigationGraphId: Int) : Parcelable {
            override fun describeContents(): Int = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(scopedNavigationGraphId)
            }

            /**
             * Reads back exactly the one int that writeToParcel writes; any added field must be
             * written and read in the same order.
             */
            companion object CREATOR : Parcelable.Creator<Args> {
                override fun createFromParcel(parcel: Parcel): Args {
                    return Args(parcel.readInt())
                }

                override fun newArray(size: Int): Array<Args?> {
                    return arrayOfNulls(size)
                }
            }

        }
    }
}
