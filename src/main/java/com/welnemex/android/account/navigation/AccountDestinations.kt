/*
 * Declares the navigation destination ids, outgoing action ids and argument types for the account
 * screens. Each nested object pairs a destination's resource id with the action ids that lead out
 * of it. Those action ids come from newActionId() when the object is first accessed. Each Args
 * type writes its fields to a Parcel in writeToParcel, and CREATOR reads them back in the same
 * order. AccountList, AccountSearch and AccountDetails resolve to a dual-pane destination id on
 * tablets.
 */
package com.welnemex.android.account.navigation

import android.os.Parcel
import android.os.Parcelable
import com.welnemex.android.account.R
import com.welnemex.android.common.navigation.newActionId

object AccountDestinations {
    /**
     * Top-level action, so it is not tied to any single source destination below.
     */
    val toAccountSelection = newActionId()

    object AccountList {
        // Private so that callers must go through id(isTablet) and cannot bypass the tablet
        // choice.
        private val id = R.id.account_destinations_account_list
        val toAccountSearch = newActionId()
        val toAccountDetails = newActionId()
        val toAccountReorder = newActionId()
        val toAccountProcessContainer = newActionId()
        val toInstitutionLevelAccountSettings = newActionId()

        // On tablets this returns AccountDualPane.id, and AccountDetails.id(true) returns the same
        // value, so the list and the details share one dual-pane destination; id(false) returns
        // the list's own id.
        fun id(isTablet: Boolean) = if(isTablet) AccountDualPane.id else id

        // Defaults to AccountFilterType.ALL, so a caller that passes no filter shows every
        // account.
        data class Args(
            val accountFilterType: AccountFilterType = AccountFilterType.ALL
        ) : Parcelable {
            /**
             * Named CREATOR so that Java code sees a static CREATOR field on Args, which is where
             * Parcelable consumers look for it.
             */
            companion object CREATOR : Parcelable.Creator<Args> {
                /**
                 * The enum travels by its name. A null string fails at !!, and a name that matches
                 * no constant makes valueOf throw IllegalArgumentException.
                 */
                override fun createFromParcel(parcel: Parcel) = Args(
                    accountFilterType = AccountFilterType.valueOf(parcel.readString()!!)
                )

                override fun newArray(size: Int) = arrayOfNulls<Args>(size)
            }

            /**
             * Returns 0 because nothing written here is a file descriptor.
             */
            override fun describeContents() = 0

            /**
             * run makes writeString the last expression, so the method returns Unit as the
             * interface expects.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
                writeString(accountFilterType.name)
            }
        }
    }

    object AccountSearchDualPane {
        val id = R.id.account_destinations_account_search_dual_pane
    }

    object AccountSelection {
        val id = R.id.account_destinations_account_selection

        data class Args(
            val initiallySelectedAccountId: String
        ) : Parcelable {
            companion object CREATOR : Parcelable.Creator<Args> {
                /**
                 * Mirrors writeToParcel: one non-null string. A null read throws at !! rather than
                 * producing an Args with a missing id.
                 */
                override fun createFromParcel(parcel: Parcel) = Args(
                    initiallySelectedAccountId = parcel.readString()!!
                )

                override fun newArray(size: Int) = arrayOfNulls<Args>(size)
            }

            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
                writeString(initiallySelectedAccountId)
            }
        }
    }

    object AccountSearch {
        private val id = R.id.account_destinations_account_search
        val toAccountDetails = newActionId()

        /**
         * Same tablet switch as AccountList, except that it resolves to AccountSearchDualPane.id
         * rather than AccountDualPane.id.
         */
        fun id(isTablet: Boolean) = if(isTablet) AccountSearchDualPane.id else id

        /**
         * A singleton with no data. Unpacking always yields the same Args instance, so equality
         * checks on it are identity checks.
         */
        object Args : Parcelable {
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                // Writes a single marker int so the parcel is not empty. createFromParcel must
                // read exactly this one int to keep both sides aligned.
                dest.writeInt(1)
            }

            @JvmField val CREATOR: Parcelable.Creator<Args> = object : Parcelable.Creator<Args> {
                override fun createFromParcel(source: Parcel): Args {
                    // The value is discarded; the read only consumes the marker written by
                    // writeToParcel.
                    source.readInt()
                    return Args
                }

                override fun newArray(size: Int): Array<Args?> = arrayOfNulls(size)
            }
        }
    }

    object AccountDetails {
        val id = R.id.account_destinations_account_details
        val toAccountAlertsAndProtections = newActionId()
        val toAccountRewards = newActionId()
        val toAccountSettings = newActionId()
        val toTransactionList = newActionId()
        val toZelleActions = newActionId()
        val toCardDetails = newActionId()
        val toAccountAlertCategoriesList = newActionId()
        val toDocuments = newActionId()
        val toAskUsAboutThisNoun = newActionId()
        val toAvailableBalance = newActionId()
        val toJavascriptBridgeWebView = newActionId()
        val toCustomTab = newActionId()
        val toTransfers = newActionId()
        val toDepositProcessContainer = newActionId()

        /**
         * Shares AccountDualPane.id with AccountList on tablets, so details open inside the same
         * two-pane screen.
         */
        fun id(isTablet: Boolean) = if(isTablet) AccountDualPane.id else id

        data class Args(
            val accountId: String
        ) : Parcelable {
            companion object CREATOR : Parcelable.Creator<Args> {
                /**
                 * Reads back the single string written in writeToParcel; the id must have been
                 * non-null when written.
                 */
                override fun createFromParcel(parcel: Parcel) = Args(
                    accountId = parcel.readString()!!
                )

                override fun newArray(size: Int) = arrayOfNulls<Args>(size)
            }

            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
                writeString(accountId)
            }
        }
    }

    object AccountRewards {
        val id = R.id.account_destinations_account_rewards
        val toCustomTab = newActionId()
        val toSupport = newActionId()

        data class Args(
            val accountId: String
        ) : Parcelable {
            companion object CREATOR : Parcelable.Creator<Args> {
                /**
                 * Same one-string layout as AccountDetails.Args, kept separate so each destination
                 * has its own argument type.
                 */
                override fun createFromParcel(parcel: Parcel) = Args(
                    accountId = parcel.readString()!!
                )

                override fun newArray(size: Int) = arrayOfNulls<Args>(size)
            }

            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
                writeString(accountId)
            }
        }
    }

    object AccountBalancesDialog {
        val id = R.id.account_destinations_account_balances_dialog

        data class Args(
            val accountId: String
        ) : Parcelable {
            companion object CREATOR : Parcelable.Creator<Args> {
                /**
                 * One non-null account id, read in the same order it was written.
                 */
                override fun createFromParcel(parcel: Parcel) = Args(
                    accountId = parcel.readString()!!
                )

                override fun newArray(size: Int) = arrayOfNulls<Args>(size)
            }

            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
                writeString(accountId)
            }
        }
    }

    object AccountDualPane {
        val id = R.id.account_destinations_account_dual_pane
    }

    object AccountSettings {
        val id = R.id.account_destinations_account_settings
        val toRenameAccount = newActionId()
        val toAccountAlertCategoriesList = newActionId()
        val toDocuments = newActionId()
        val toCustomTab = newActionId()
        val toJavascriptBridgeWebView = newActionId()
        val toExternalTransferAccountSetup = newActionId()

        data class Args(
            val accountId: String
        ) : Parcelable {
            companion object CREATOR : Parcelable.Creator<Args> {
                /**
                 * Reads the single account id; any extra field added to writeToParcel must also be
                 * read here in the same position.
                 */
                override fun createFromParcel(parcel: Parcel) = Args(
                    accountId = parcel.readString()!!
                )

                override fun newArray(size: Int) = arrayOfNulls<Args>(size)
            }

            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
                writeString(accountId)
            }
        }
    }

    object AccountReorder {
        val id = R.id.account_destinations_account_reorder
        val toInstitutionAccountSettings = newActionId()

        /**
         * Same marker-int pattern as AccountSearch.Args: write one int, read and discard one int,
         * return the singleton.
         */
        object Args : Parcelable {
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField val CREATOR: Parcelable.Creator<Args> = object : Parcelable.Creator<Args> {
                override fun createFromParcel(source: Parcel): Args {
                    source.readInt()
                    return Args
                }

                override fun newArray(size: Int): Array<Args?> = arrayOfNulls(size)
            }
        }
    }

    object AccountProcessContainer {
        val id = R.id.account_destinations_account_process_container
        val toExternalTransferAccountSetup = newActionId()

        data class Args(
            val processType: AccountProcessContainerProcessType
        ) : Parcelable {
            companion object CREATOR : Parcelable.Creator<Args> {
                /**
                 * Restores the enum by constant name. Renaming a constant makes parcels written
                 * under the old name fail in valueOf.
                 */
                override fun createFromParcel(parcel: Parcel) = Args(
                    processType = AccountProcessContainerProcessType.valueOf(parcel.readString()!!)
                )

                override fun newArray(size: Int) = arrayOfNulls<Args>(size)
            }

            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
                writeString(processType.name)
            }
        }
    }

    object RenameAccount {
        val id = R.id.account_destinations_rename_account

        data class Args(
            val accountId: String,
            val accountName: String,
            val accountNameCharLimit: Int,
            val startedFromSettings: Boolean
        ) : Parcelable {
            companion object CREATOR : Parcelable.Creator<Args> {
                /**
                 * Field order must match writeToParcel exactly: id string, name string, limit int,
                 * then the flag int. Swapping any two reads would misinterpret the data or throw
                 * at !!.
                 */
                override fun createFromParcel(parcel: Parcel) = Args(
                    accountId = parcel.readString()!!,
                    accountName = parcel.readString()!!,
                    accountNameCharLimit = parcel.readInt(),
                    startedFromSettings = parcel.readInt() != 0
                )

                override fun newArray(size: Int) = arrayOfNulls<Args>(size)
            }

            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
                writeString(accountId)
                writeString(accountName)
                writeInt(accountNameCharLimit)
                // Parcel writes no Boolean here, so the flag is stored as 1 or 0 and decoded by
                // the != 0 check on read.
                writeInt(if(startedFromSettings) 1 else 0)
            }
        }
    }

    object CustomTab {
        /**
         * A destination with an id only: no outgoing actions and no Args type.
         */
        val id = R.id.account_destinations_custom_tab
    }
}
