/*
 * A transfer account at another institution. It implements TransferAccount with the fixed type
 * EXTERNAL_ACCOUNT and passes visitors to their ExternalTransferAccount overload. It carries
 * routing details, deposit-verification progress and a local sync status.
 */
package com.welnemex.android.transferaccount.model

import arrow.core.Option
import com.welnemex.android.institution.model.RoutingNumber

data class ExternalTransferAccount(
    override val id: TransferAccountId,
    override val transferFromScheduleOptions: List<TransferScheduleOption>,
    override val transferToScheduleOptions: List<TransferScheduleOption>,
    override val transferTypes: List<TransferType>,
    override val transferToAccounts: List<TransferAccountId>,
    override val isTransferToAccount: Boolean,
    val accountName: String,
    val maskedAccountNumber: String,
    val routingNumber: Option<RoutingNumber>,
    val institutionName: Option<String>,
    val routingNumberDisassociated: Boolean,
    val externalTransferAccountType: ExternalTransferAccountType,
    val depositVerificationDate: Option<Long>,
    val depositVerificationInitiationDate: Option<Long>,
    val depositVerificationStatus: DepositVerificationStatus,
    val active: Boolean,
    val syncStatus: SyncStatus,
    val syncTimestamp: Long,
) : TransferAccount {

    override val type: TransferAccountType
        get() = TransferAccountType.EXTERNAL_ACCOUNT

    /**
     * Double dispatch: passing this selects the visitor's overload for ExternalTransferAccount at
     * compile time, with t forwarded unchanged.
     */
    override fun <T, R> accept(visitor: TransferAccount.Visitor<T, R>, t: T): R =
        visitor.visit(this, t)

    /**
     * Same dispatch as accept, for visitors whose visit suspends.
     */
    override suspend fun <T, R> suspendAccept(visitor: TransferAccount.SuspendVisitor<T, R>, t: T): R =
        visitor.visit(this, t)

    enum class ExternalTransferAccountType {
        CHECKING,
        SAVINGS,
    }

    /**
     * Progress of verifying the account through deposits; the initiation and verification dates
     * sit beside it as Options.
     */
    enum class DepositVerificationStatus {
        NOT_STARTED,
        PENDING,
        VERIFIED,
        FAILED,
    }

    /** UPDATED marks a local change (such as a new name) not yet sent to the server. */
    enum class SyncStatus {
        NONE,
        UPDATED,
    }
}
