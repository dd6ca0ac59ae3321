/*
 * Defines the ids and argument types for the institution feature's navigation destinations, which
 * InstitutionNavigation uses to build the graph. Each destination object holds its destination id
 * and, for each outgoing route, a `to...` action id from newActionId() that the graph binds to a
 * target with defaultAction. Screens without real arguments declare a singleton Args that writes
 * and reads one placeholder int, while the credentials and login questions screens carry real
 * data. AddInstitutionFlow groups the two screens of a nested graph and names the one it starts
 * on.
 */
package com.welnemex.android.institution.navigation

import android.os.Parcel
import android.os.Parcelable
import com.welnemex.android.common.navigation.newActionId
import com.welnemex.android.institution.R
import kotlinx.parcelize.Parcelize

/**
 * Declare all the destinations for the navigations in the feature here; nested graphs,
 * fragments and dialogs. Any destination that receives arguments should also declare its own `Args`
 * [Parcelable].
 *
 * Properties in this file should follow the following pattern:
 * ```
 * val toXXX = newActionId()
 * ```
 */
object InstitutionDestinations {

    object AddAccountLandingPage {
        val id = R.id.institution_destinations_add_account_landing_page
        /**
         * Bound in connectInstitutionNavigation to the external transfer account creation process;
         * toInstitutionSearch goes to AddInstitutionSearch, toInstitutionLinkTab to CustomTab and
         * toJavaScriptBridge to the institution-link web view.
         */
        val toExternalTransferAccountSetUp = newActionId()
        val toInstitutionSearch = newActionId()
        val toInstitutionLinkTab = newActionId()
        val toJavaScriptBridge = newActionId()

        /**
         * Singleton arguments: there is nothing to carry, so unparcelling hands back this same
         * object rather than a new instance.
         */
        object Args : Parcelable {
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(
                parcel: Parcel,
                flags: Int
            ) {
                // Writes a single int so that createFromParcel has something to consume; the read
                // there must stay paired with this write, or later values in a shared parcel would
                // be read from the wrong position.
                parcel.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<Args> =
                object : Parcelable.Creator<Args> {
                    override fun createFromParcel(parcel: Parcel): Args {
                        parcel.readInt()
                        return Args
                    }

                    override fun newArray(size: Int): Array<Args?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }

    object Locations {
        val id = R.id.institution_destinations_locations

        /**
         * Same one-int singleton pattern as AddAccountLandingPage.Args, with the write and read
         * kept in pairs.
         */
        object Args : Parcelable {
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(
                parcel: Parcel,
                flags: Int
            ) {
                parcel.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<Args> =
                object : Parcelable.Creator<Args> {
                    override fun createFromParcel(parcel: Parcel): Args {
                        parcel.readInt()
                        return Args
                    }

                    override fun newArray(size: Int): Array<Args?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }

    object AddInstitutionSearch {
        val id = R.id.institution_destinations_add_institution_search
        /**
         * Both actions are bound in connectInstitutionNavigation; toInstitutionCredentials targets
         * AddInstitutionFlow's graph id rather than the credentials fragment, so it enters the
         * flow at its start destination.
         */
        val toExternalTransferAccountSetUp = newActionId()
        val toInstitutionCredentials = newActionId()

        object Args : Parcelable {

            override fun describeContents(): Int = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            @JvmField
            val CREATOR =
                object : Parcelable.Creator<Args> {
                    override fun createFromParcel(parcel: Parcel): Args {
                        parcel.readInt()
                        return Args
                    }

                    override fun newArray(size: Int): Array<Args?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }

    object AddInstitutionFlow {
        /**
         * Id of the nested graph, not of a fragment; navigating to it lands on
         * startingDestination.
         */
        val id = R.id.add_institution_flow_parent
        /**
         * Passed as the nested graph's start destination in addInstitutionNavigation, so the
         * credentials screen opens first.
         */
        val startingDestination = AddInstitutionCredentials.id

        object AddInstitutionCredentials {
            val id = R.id.fragment_add_institution_credentials
            val toLoginQuestions = newActionId()

            data class Args(val id: String) : Parcelable {
                override fun describeContents(): Int {
                    return 0
                }

                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    // id is a non-null String, so a present string is always written here and read
                    // back with !! in createFromParcel, which throws if the parcel holds null at
                    // that position.
                    parcel.writeString(id)
                }

                // Naming the companion CREATOR gives Args the static CREATOR field that the
                // Parcelable contract requires, so no @JvmField is needed here.
                companion object CREATOR : Parcelable.Creator<Args> {
                    override fun createFromParcel(parcel: Parcel): Args {
                        return Args(parcel.readString()!!)
                    }

                    override fun newArray(size: Int): Array<Args?> {
                        return arrayOfNulls(size)
                    }
                }
            }
        }

        /**
         * Opened by the credentials screen when the institution asks security questions.
         */
        object AddInstitutionLoginQuestions {
            val id = R.id.fragment_add_institution_login_questions

            @Parcelize
            data class Args(val questions: List<String>) : Parcelable
        }
    }

    object Support {
        val id = R.id.institution_destinations_support

        object Args : Parcelable {
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(
                parcel: Parcel,
                flags: Int
            ) {
                parcel.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<Args> =
                object : Parcelable.Creator<Args> {
                    override fun createFromParcel(parcel: Parcel): Args {
                        parcel.readInt()
                        return Args
                    }

                    override fun newArray(size: Int): Array<Args?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }

    object CustomTab {
        /**
         * Has no Args; connectInstitutionNavigation registers it through customTab, and the
         * landing page's toInstitutionLinkTab points here.
         */
        val id = R.id.institution_destinations_custom_tab
    }
}
