/*
 * Declares the profile calls and their result types. Reads, whole-profile updates and photo
 * updates return Either with UserProfileError on the left. The email, address and phone updates
 * each return their own sealed result, so callers can react to pending, high-risk and maintenance
 * cases and, for addresses, a conflict case.
 */
package com.welnemex.android.user.network

import arrow.core.Either
import arrow.core.NonEmptyList
import com.welnemex.android.user.model.Address
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.model.UserPhoneNumber
import java.io.File

interface UserProfileNetworkService {
    /**
     * A Right is never empty, since NonEmptyList holds at least one number.
     */
    suspend fun getUserPhoneNumbers(userId: UserId): Either<UserProfileError, NonEmptyList<UserPhoneNumber>>

    suspend fun updateIndividualUserProfile(
        userId: UserId,
        email: String,
        firstName: String,
        middleName: String?,
        lastName: String,
        phoneNumber: String,
        address: Address?,
    ): Either<UserProfileError, UserProfileSuccess>

    suspend fun updateUserEmail(userId: UserId, email: String): UpdateUserEmailResult

    suspend fun updateUserAddress(
        userId: UserId,
        address: Address,
        note: String,
        conversationsBackupEnabled: Boolean,
    ): UpdateUserAddressResult

    suspend fun updateUserPhoneNumbers(userId: UserId, phoneNumbers: List<UserPhoneNumber>): UpdateUserPhoneResult

    suspend fun updateUserProfilePhoto(userId: UserId, photo: File): Either<UserProfileError, UserProfileSuccess>
}

/**
 * A success that carries no data.
 */
object UserProfileSuccess

/**
 * The three errors shared by the Either-returning calls; the Ktor implementation folds every
 * unclassified status into GenericFailure.
 */
sealed class UserProfileError {
    object NeedsHighRiskAuth : UserProfileError()
    object MaintenanceMode : UserProfileError()
    object GenericFailure : UserProfileError()
}

/**
 * PendingSuccess is what the Ktor implementation returns for a 202 response.
 */
sealed class UpdateUserEmailResult {
    object Success : UpdateUserEmailResult()
    object PendingSuccess : UpdateUserEmailResult()
    object NeedsHighRiskAuth : UpdateUserEmailResult()
    object MaintenanceModeFailure : UpdateUserEmailResult()
    object GenericFailure : UpdateUserEmailResult()
}

sealed class UpdateUserPhoneResult {
    object Success : UpdateUserPhoneResult()
    object PendingSuccess : UpdateUserPhoneResult()
    object NeedsHighRiskAuth : UpdateUserPhoneResult()
    object MaintenanceModeFailure : UpdateUserPhoneResult()
    object GenericFailure : UpdateUserPhoneResult()
}

sealed class UpdateUserAddressResult {
    object Success : UpdateUserAddressResult()
    object PendingSuccess : UpdateUserAddressResult()
    object NeedsHighRiskAuth : UpdateUserAddressResult()
    object MaintenanceModeFailure : UpdateUserAddressResult()
    /**
     * Returned by the Ktor implementation for a 409 response.
     */
    object SubmitViaConversationsInstead : UpdateUserAddressResult()
    object GenericFailure : UpdateUserAddressResult()
}
