/*
 * Builds the data for a list of scheduled transfers by running suspend lookups inside a blocking
 * call. It reads the primary institution's abilities, counts pending external transfer accounts,
 * loads up to limit transfers, and pairs each transfer with display names for its source and
 * destination accounts. Each name comes from looking up the account id and dispatching on the
 * account's concrete type through an inner visitor. Missing ids and failed lookups fall back to
 * fixed lowercase resource strings.
 */
package com.welnemex.grip.transfer.scheduled.list

import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.toLowerCase
import com.welnemex.android.externaltransferaccount.pending.persistence.PendingExternalTransferAccountLocalDataSource
import com.welnemex.android.institution.usecase.RequirePrimaryInstitutionUseCase
import com.welnemex.android.account.usecase.GetAccountUseCase
import com.welnemex.android.transfer.legacy.model.Transfer
import com.welnemex.android.transfer.legacy.persistence.TransferLocalDataSource
import com.welnemex.android.transferaccount.model.ExternalTransferAccount
import com.welnemex.android.transferaccount.model.LinkedTransferAccount
import com.welnemex.android.transferaccount.model.TransferAccount
import com.welnemex.android.transferaccount.model.TransferAccountId
import com.welnemex.android.transferaccount.model.TransferOnlyAccount
import com.welnemex.android.transferaccount.model.UnrecognizedTransferAccount
import com.welnemex.android.transferaccount.persistence.TransferAccountLocalDataSource
import com.welnemex.grip.GripApplication
import com.welnemex.grip.R
import com.welnemex.grip.loader.DataProvidedLoader
import com.welnemex.grip.transfer.scheduled.util.TransferAccountUtil
import javax.inject.Inject
import kotlinx.coroutines.runBlocking

class ScheduledTransferListProvider(
    val limit: Int
) : DataProvidedLoader.DataProvider<ScheduledTransferProcessData> {

    @Inject
    lateinit var getAccountUseCase: GetAccountUseCase

    @Inject
    lateinit var pendingExternalTransferAccountLocalDataSource: PendingExternalTransferAccountLocalDataSource

    @Inject
    lateinit var requirePrimaryInstitutionUseCase: RequirePrimaryInstitutionUseCase

    @Inject
    lateinit var transferAccountLocalDataSource: TransferAccountLocalDataSource

    @Inject
    lateinit var transferLocalDataSource: TransferLocalDataSource

    /**
     * A single visitor instance is reused for every account. Because it is an inner class, it
     * reads getAccountUseCase from the enclosing provider.
     */
    private val stringProviderVisitor = TransferAccountNameVisitor()

    companion object {
        // This getter builds a new provider on each access. It is returned when a transfer has no
        // account id on that side.
        private val defaultTransferAccountName: StringProvider
            get() = toLowerCase(StringProvider.stringProviderForResource(R.string.external_account))

        // Returned when an id exists but no account is stored for it, when a linked account's
        // underlying account is not found, or when the account type is unrecognized.
        private val unknownTransferAccountName: StringProvider
            get() = toLowerCase(StringProvider.stringProviderForResource(R.string.unknown_account))
    }

    init {
        // Fills the lateinit fields. Reading any of them before this runs would throw
        // UninitializedPropertyAccessException.
        GripApplication.injectableComponent.inject(this)
    }

    override fun provideData(): ScheduledTransferProcessData {
        // Blocks the calling thread until every suspend lookup below has finished.
        return runBlocking {

            val institution = requirePrimaryInstitutionUseCase.run()
            val abilities = institution.abilities
            // External transfer counts as available when either direction is allowed. For example,
            // inbound-only gives true.
            val hasExternalTransfer = abilities.externalTransferInbound || abilities.externalTransferOutbound
            val pendingAccountsCount = pendingExternalTransferAccountLocalDataSource.getAccounts().size

            val transfers = transferLocalDataSource.getTransfers(limit)
            // Transfers are processed one after another. Each one makes two name lookups,
            // from-side then to-side, so the result keeps the order returned by getTransfers.
            val listData = transfers.map { createListData(it) }

            ScheduledTransferProcessData(
                hasExternalTransfer,
                pendingAccountsCount,
                listData
            )
        }
    }

    private suspend fun createListData(transfer: Transfer): ScheduledTransferListData {
        return ScheduledTransferListData(
            transfer,
            getTransferAccountName(transfer.fromTransferAccountId),
            getTransferAccountName(transfer.toTransferAccountId)
        )
    }

    /**
     * If the Option is None, the default external-account name is returned. If it is Some, the id
     * is looked up and the stored account decides the name.
     */
    private suspend fun getTransferAccountName(accountId: Option<TransferAccountId>): StringProvider {
        return when (accountId) {
            is None -> {
                defaultTransferAccountName
            }
            is Some -> {
                val transferAccount = transferAccountLocalDataSource.getTransferAccount(accountId.value)
                // A null lookup result skips the visitor and yields the unknown name.
                transferAccount?.suspendAccept(stringProviderVisitor, Unit) ?: unknownTransferAccountName
            }
        }
    }

    private inner class TransferAccountNameVisitor : TransferAccount.SuspendVisitor<Unit, StringProvider> {
        override suspend fun visit(account: LinkedTransferAccount, acc: Unit): StringProvider {
            // The use case result may be null. Wrapping it in an Option turns null into the
            // unknown name instead of calling the name helper.
            return Option.fromNullable(getAccountUseCase.run(account.accountId))
                .map { TransferAccountUtil.getLinkedTransferAccountName(it) }
                .orNull() ?: unknownTransferAccountName
        }

        override suspend fun visit(account: TransferOnlyAccount, acc: Unit): StringProvider {
            return TransferAccountUtil.getTransferOnlyAccountName(account)
        }

        override suspend fun visit(account: ExternalTransferAccount, acc: Unit): StringProvider {
            return TransferAccountUtil.getExternalTransferAccountName(account)
        }

        /**
         * Unrecognized accounts carry no usable data for a name, so they share the unknown label.
         */
        override suspend fun visit(account: UnrecognizedTransferAccount, acc: Unit): StringProvider {
            return unknownTransferAccountName
        }

    }
}
