/*
 * Names the transaction screens, the action ids between them and the arguments each screen takes;
 * TransactionNavigation wires these actions to these destination ids. The list and search list
 * choose a dual-pane destination id on tablets. Each Args class writes its fields to a Parcel and
 * reads them back in the same order, so the writer and the reader must change together.
 */
package com.welnemex.android.transaction.navigation

import android.os.Parcel
import android.os.Parcelable
import com.welnemex.android.common.navigation.newActionId
import com.welnemex.android.transaction.R

object TransactionDestinations {
    object TransactionList {
        /**
         * Kept private so callers reach it only through id(isTablet) and can't skip the tablet
         * choice.
         */
        private val id = R.id.transaction_destinations_transaction_list
        val toSearch = newActionId()
        val toTransactionDetails = newActionId()
        val toAccountBalanceDialog = newActionId()

        // On tablets the list and the details share the dual-pane screen.
        fun id(isTablet: Boolean) = if (isTablet) TransactionDualPane.id else id

        data class Args(
            val accountId: String,
        ) : Parcelable {
            companion object CREATOR : Parcelable.Creator<Args> {
                /**
                 * The account id is required, so a null string in the parcel throws at the !!.
                 */
                override fun createFromParcel(parcel: Parcel) = Args(accountId = parcel.readString()!!)

                override fun newArray(size: Int) = arrayOfNulls<Args>(size)
            }

            /**
             * Zero because the arguments hold only strings and ints, no file descriptors.
             */
            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(accountId)
        }
    }

    object TransactionDualPane {
        /**
         * TransactionList.id returns this id on tablets, and the graph hosts the dual-pane
         * fragment under it.
         */
        val id = R.id.transaction_destinations_transaction_dual_pane
    }

    object TransactionSearchList {
        val id = R.id.transaction_destinations_transaction_search_list
        val toTransactionDetails = newActionId()

        // On tablets the search list and the details share the search dual-pane screen.
        fun id(isTablet: Boolean) = if (isTablet) TransactionSearchDualPane.id else id

        /** Without an account the search covers every account. */
        data class Args(
            val accountId: String? = null,
        ) : Parcelable {
            companion object CREATOR : Parcelable.Creator<Args> {
                /**
                 * A null read is kept, so Args written without an account comes back without one.
                 */
                override fun createFromParcel(parcel: Parcel) = Args(accountId = parcel.readString())

                override fun newArray(size: Int) = arrayOfNulls<Args>(size)
            }

            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(accountId)
        }
    }

    object TransactionSearchDualPane {
        val id = R.id.transaction_destinations_transaction_search_dual_pane
    }

    /** The screens reached from a transaction's details take the details' own arguments. */
    object TransactionDetails {
        val id = R.id.transaction_destinations_transaction_details
        val toEditNotes = newActionId()
        val toEditTags = newActionId()
        val toImages = newActionId()
        val toChooseImageSource = newActionId()

        data class Args(
            val accountId: String,
            val transactionId: String,
            val isDualPane: Boolean = false,
        ) : Parcelable {
            companion object CREATOR : Parcelable.Creator<Args> {
                /**
                 * Reads in the order writeToParcel writes: account id, then transaction id, then
                 * the flag as an Int where only 1 means true.
                 */
                override fun createFromParcel(parcel: Parcel) = Args(
                    accountId = parcel.readString()!!,
                    transactionId = parcel.readString()!!,
                    isDualPane = parcel.readInt() == 1,
                )

                override fun newArray(size: Int) = arrayOfNulls<Args>(size)
            }

            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
                writeString(accountId)
                writeString(transactionId)
                writeInt(if (isDualPane) 1 else 0)
            }
        }
    }

    object EditNotes {
        val id = R.id.transaction_destinations_edit_notes
    }

    object EditTags {
        val id = R.id.transaction_destinations_edit_tags
    }

    object TransactionImages {
        val id = R.id.transaction_destinations_transaction_images
    }

    object ChooseImageSource {
        val id = R.id.transaction_destinations_choose_image_source
        /**
         * The camera's action starts from the image-source dialog, not from the details.
         */
        val toCamera = newActionId()
    }

    object TransactionCamera {
        val id = R.id.transaction_destinations_transaction_camera

        /** [fromLibrary]: the receipt is an image chosen on the device rather than a photo taken now. */
        data class Args(
            val transactionId: String,
            val fromLibrary: Boolean,
        ) : Parcelable {
            companion object CREATOR : Parcelable.Creator<Args> {
                /**
                 * Positional arguments: the transaction id first, then fromLibrary from an Int, in
                 * writeToParcel's order.
                 */
                override fun createFromParcel(parcel: Parcel) = Args(parcel.readString()!!, parcel.readInt() == 1)

                override fun newArray(size: Int) = arrayOfNulls<Args>(size)
            }

            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
                writeString(transactionId)
                writeInt(if (fromLibrary) 1 else 0)
            }
        }
    }
}
