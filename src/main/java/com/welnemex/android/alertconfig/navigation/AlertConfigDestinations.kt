/*
 * Defines the navigation destinations for alert configuration, where each nested object pairs a
 * destination id with its argument type and the action ids that lead out of it. The account-level
 * Args classes write and read their fields by hand. Their Creator must therefore read strings in
 * exactly the order writeToParcel wrote them. The user-level Args rely on @Parcelize instead.
 */
package com.welnemex.android.alertconfig.navigation

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import com.welnemex.android.alertconfig.R
import com.welnemex.android.common.navigation.newActionId
import kotlinx.parcelize.Parcelize

object AlertConfigDestinations {
    object AccountAlertCategoriesList {
        val id = R.id.alert_config_destinations_account_alert_categories_list

        data class Args(val accountId: String) : Parcelable {
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(accountId)
            }

            /**
             * Returns 0 because no file descriptors are written into the parcel.
             */
            override fun describeContents() = 0

            companion object {
                @JvmField
                val CREATOR = object : Creator<Args> {
                    override fun createFromParcel(parcel: Parcel) =
                        Args(parcel.readString()!!)

                    // Returns an array filled with nulls, which the Parcelable Creator contract
                    // requires for arrays of Args.
                    override fun newArray(size: Int) = arrayOfNulls<Args>(size)
                }
            }
        }

        val toAccountAlertsList = newActionId()

        val toLegacyAlerts = newActionId()
        val skipToLegacyAlerts = newActionId()
    }

    object AccountAlertsList {
        val id = R.id.alert_config_destinations_account_alerts_list

        data class Args(
            val accountId: String,
            val categoryId: String,
            val accountName: String?
        ) : Parcelable {
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(accountId)
                parcel.writeString(categoryId)
                // accountName may be null; it is written last and read back without !!, so null
                // survives the round trip.
                parcel.writeString(accountName)
            }

            override fun describeContents() = 0

            companion object {
                @JvmField
                val CREATOR = object : Creator<Args> {
                    // Reads follow writeToParcel's order exactly: account id, then category id,
                    // then the nullable name.
                    override fun createFromParcel(parcel: Parcel) =
                        Args(
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()
                        )

                    override fun newArray(size: Int) = arrayOfNulls<Args>(size)
                }
            }
        }

        val toAlertTypeSettings = newActionId()
        val toLegacyAlerts = newActionId()
    }

    object AccountAlertTypeSettings {
        val id = R.id.alert_config_destinations_account_alert_type_settings

        data class Args(val accountId: String, val alertId: String) : Parcelable {
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(accountId)
                parcel.writeString(alertId)
            }

            override fun describeContents() = 0

            companion object {
                @JvmField
                val CREATOR = object : Creator<Args> {
                    override fun createFromParcel(parcel: Parcel) =
                        Args(parcel.readString()!!, parcel.readString()!!)

                    override fun newArray(size: Int) = arrayOfNulls<Args>(size)
                }
            }
        }
    }

    object UserAlertsList {
        val id = R.id.alert_config_destinations_user_alerts_list

        @Parcelize
        object Args : Parcelable

        val toAlertTypeSettings = newActionId()
    }

    object UserAlertTypeSettings {
        val id = R.id.alert_config_destinations_user_alert_type_settings

        @Parcelize
        data class Args(val alertType: String) : Parcelable
    }
}
