/*
 * Declares the user persistence contract using RxJava Flowable and arrow Option: an observable
 * read and a one-shot read of the current UserVo, per-field update methods, and stored "updated
 * since" Long values for transactions and payments.
 */
package com.welnemex.android.user.persistence

import arrow.core.Option
import com.welnemex.android.user.model.Address
import com.welnemex.android.user.model.EncryptedUserId
import com.welnemex.android.user.model.UserVo
import com.welnemex.android.user.network.UpdatedAddress
import io.reactivex.Flowable

interface UserDao {
    fun observeRequiredCurrentUser(): Flowable<UserVo>

    fun requireCurrentUserWelnemexId(): String

    fun readCurrentUser(): Option<UserVo>

    fun updateUser(user: UserVo)

    fun updateUserPhoneNumber(phoneNumber: String)

    fun updateUserEmail(email: String)

    fun updateUserPasscode(passcode: String)

    fun updateUserPreferredName(preferredName: String?)

    fun updateUserAddress(address: Address)

    @Deprecated(
        message = "Dao should work in terms of Domain Models, use updateUserAddress(address: Address) instead.",
    )
    /**
     * The default implementation copies the network UpdatedAddress by position (street lines,
     * city, state, zip) into a domain Address and delegates to the Address overload, so
     * implementers only need to supply that overload.
     */
    fun updateUserAddress(address: UpdatedAddress) {
        updateUserAddress(
            address =
                Address(
                    address.streetAddress1,
                    address.streetAddress2,
                    address.city,
                    address.state,
                    address.zip,
                )
        )
    }

    fun setUserProfilePhotoLastUpdated(currentTimeMillis: Long)

    fun updateTransactionsUpdatedSince(lastUpdated: Long)

    fun updatePaymentsUpdatedSince(lastUpdated: Long)

    fun readTransactionsUpdatedSince(): Long?

    fun readPaymentsUpdatedSince(): Long?

    fun setUserEncryptedId(encryptedId: EncryptedUserId)
}
