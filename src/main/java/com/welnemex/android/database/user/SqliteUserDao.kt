/*
 * Reads and writes the user row and mirrors identity data into UserManager. Every write updates
 * the table with no selection, and updateUser also pushes the whole user to userManager after
 * writing the row. Reads query the table and take one row through singleRow.
 * observeRequiredCurrentUser re-reads that row through observingRead, and the server id is looked
 * up in userManager before the row is tried.
 */
package com.welnemex.android.database.user

import android.database.Cursor
import arrow.core.Option
import arrow.core.toOption
import com.welnemex.android.database.framework.AndroidDatabase
import com.welnemex.android.database.framework.AndroidDatabaseManager
import com.welnemex.android.database.framework.column.DatabaseColumn
import com.welnemex.android.database.framework.column.DatabaseColumnContentValues
import com.welnemex.android.database.framework.table.observingRead
import com.welnemex.android.database.framework.util.getNullableLong
import com.welnemex.android.database.framework.util.getNullableString
import com.welnemex.android.database.framework.util.getString
import com.welnemex.android.database.framework.util.singleRow
import com.welnemex.android.user.model.Address
import com.welnemex.android.user.model.EncryptedUserId
import com.welnemex.android.user.model.OrganizationId
import com.welnemex.android.user.model.UserOrganization
import com.welnemex.android.user.model.UserVo
import com.welnemex.android.user.persistence.UserDao
import com.welnemex.android.user.persistence.UserManager
import io.reactivex.Flowable
import java.util.UUID

/**
 * The user row of the local user [localUserId]. The server id and the encrypted id are also kept
 * in [userManager], which knows them before the user row is first written.
 */
class SqliteUserDao(
    private val userManager: UserManager,
    private val localUserId: UUID,
    private val databaseManager: AndroidDatabaseManager,
    private val userTable: UserTable,
) : UserDao {
    private val database: AndroidDatabase get() = databaseManager.database

    /**
     * Empty reads are filtered out, so subscribers get nothing until a user row exists rather than
     * an error. The !! cannot fail after the isDefined filter.
     */
    override fun observeRequiredCurrentUser(): Flowable<UserVo> =
        userTable.observingRead { readCurrentUser() }
            .filter { it.isDefined() }
            .map { it.orNull()!! }

    /**
     * Lookup order: userManager first, then the row's id. An exception is thrown only when both
     * lack one.
     */
    override fun requireCurrentUserWelnemexId(): String =
        userManager.getUser(localUserId).flatMap { it.userId() }.orNull()
            ?: readCurrentUser().orNull()?.welnemexId
            ?: throw IllegalStateException("No signed-in user for $localUserId")

    override fun readCurrentUser(): Option<UserVo> =
        database.query(userTable.name, userTable.columns, null, null, null, null, null)
            .singleRow { asUser() }
            .toOption()

    override fun updateUser(user: UserVo) {
        // Every column except the passcode is put even when its value is null, so a null field is
        // written as null over what was stored.
        val values = DatabaseColumnContentValues().apply {
            put(UserTable.WELNEMEX_ID, user.welnemexId)
            put(UserTable.USERNAME, user.username)
            put(UserTable.EMAIL, user.email)
            put(UserTable.FIRST_NAME, user.firstName)
            put(UserTable.MIDDLE_NAME, user.middleName)
            put(UserTable.LAST_NAME, user.lastName)
            put(UserTable.PHONE_NUMBER, user.phoneNumber)
            putAddress(user.address)
            put(UserTable.PREFERRED_NAME, user.preferredName)
            // The passcode is set on this device only: a user from the server, which has none, keeps it.
            user.passcode?.let { put(UserTable.PASSCODE, it) }
            put(UserTable.LAST_EULA_ACCEPTED_EULA_ID, user.lastEulaAcceptedEulaId)
            put(UserTable.ORGANIZATION_ID, user.organization?.organizationId?.id)
        }
        // One user per database: the row is replaced whatever its id was.
        database.updateOrInsert(userTable.name, values, null, null)
        // Runs after the row write, so if that write throws, userManager keeps its previous copy.
        userManager.updateUser(localUserId, user)
    }

    /**
     * These single-field updates change one column of the row and leave userManager untouched.
     */
    override fun updateUserPhoneNumber(phoneNumber: String) = updateColumn(UserTable.PHONE_NUMBER, phoneNumber)

    override fun updateUserEmail(email: String) = updateColumn(UserTable.EMAIL, email)

    override fun updateUserPasscode(passcode: String) = updateColumn(UserTable.PASSCODE, passcode)

    /**
     * Passing null clears the preferred name.
     */
    override fun updateUserPreferredName(preferredName: String?) = updateColumn(UserTable.PREFERRED_NAME, preferredName)

    /**
     * All five address columns are written together, so any part missing from the new address
     * becomes null.
     */
    override fun updateUserAddress(address: Address) =
        update(DatabaseColumnContentValues().apply { putAddress(address) })

    override fun setUserProfilePhotoLastUpdated(currentTimeMillis: Long) =
        update(DatabaseColumnContentValues().apply { put(UserTable.PROFILE_PHOTO_LAST_UPDATED, currentTimeMillis) })

    override fun updateTransactionsUpdatedSince(lastUpdated: Long) =
        update(DatabaseColumnContentValues().apply { put(UserTable.TRANSACTIONS_UPDATED_SINCE, lastUpdated) })

    override fun updatePaymentsUpdatedSince(lastUpdated: Long) =
        update(DatabaseColumnContentValues().apply { put(UserTable.PAYMENTS_UPDATED_SINCE, lastUpdated) })

    override fun readTransactionsUpdatedSince(): Long? = readLong(UserTable.TRANSACTIONS_UPDATED_SINCE)

    override fun readPaymentsUpdatedSince(): Long? = readLong(UserTable.PAYMENTS_UPDATED_SINCE)

    /**
     * Written only to userManager, not to the row.
     */
    override fun setUserEncryptedId(encryptedId: EncryptedUserId) = userManager.setEncryptedId(localUserId, encryptedId)

    /**
     * Projects just the one column; getNullableLong gives null for a NULL value, as when no sync
     * mark has been saved yet.
     */
    private fun readLong(column: DatabaseColumn): Long? =
        database.query(userTable.name, arrayOf(column), null, null, null, null, null)
            .singleRow { getNullableLong(column) }

    private fun updateColumn(column: DatabaseColumn, value: String?) =
        update(DatabaseColumnContentValues().apply { put(column, value) })

    /**
     * There is no selection, so every row of the table is updated.
     */
    private fun update(values: DatabaseColumnContentValues) {
        database.update(userTable.name, values, null, null)
    }

    /**
     * A null address writes null to all five columns.
     */
    private fun DatabaseColumnContentValues.putAddress(address: Address?) {
        put(UserTable.STREET_ADDRESS_1, address?.streetAddress1)
        put(UserTable.STREET_ADDRESS_2, address?.streetAddress2)
        put(UserTable.CITY, address?.city)
        put(UserTable.STATE, address?.state)
        put(UserTable.ZIP, address?.zip)
    }

    private fun Cursor.asUser(): UserVo {
        val address = Address(
            streetAddress1 = getNullableString(UserTable.STREET_ADDRESS_1),
            streetAddress2 = getNullableString(UserTable.STREET_ADDRESS_2),
            city = getNullableString(UserTable.CITY),
            state = getNullableString(UserTable.STATE),
            zip = getNullableString(UserTable.ZIP),
        )
        // An address whose five parts are all null reads back as no address. So a null address
        // written through putAddress comes back as null.
        return UserVo(
            welnemexId = getString(UserTable.WELNEMEX_ID),
            username = getNullableString(UserTable.USERNAME),
            email = getNullableString(UserTable.EMAIL),
            firstName = getNullableString(UserTable.FIRST_NAME),
            middleName = getNullableString(UserTable.MIDDLE_NAME),
            lastName = getNullableString(UserTable.LAST_NAME),
            phoneNumber = getNullableString(UserTable.PHONE_NUMBER),
            address = address.takeIf { it != Address(null, null, null, null, null) },
            preferredName = getNullableString(UserTable.PREFERRED_NAME),
            passcode = getNullableString(UserTable.PASSCODE),
            lastEulaAcceptedEulaId = getNullableString(UserTable.LAST_EULA_ACCEPTED_EULA_ID),
            organization = getNullableString(UserTable.ORGANIZATION_ID)?.let { UserOrganization(OrganizationId(it)) },
        )
    }
}
