package com.welnemex.grip.transfer.interactive

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import arrow.core.None
import arrow.core.Some
import com.squareup.otto.Subscribe
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.usecase.GetAccountUseCase
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.task.model.ScheduledTransferAccountsCannotBeEqualEvent
import com.welnemex.android.task.model.ScheduledTransferCreationSuccessEvent
import com.welnemex.android.task.model.ScheduledTransferGenericErrorEvent
import com.welnemex.android.task.model.ScheduledTransferInvalidAmountEvent
import com.welnemex.android.task.model.TaskEndedEvent
import com.welnemex.android.task.model.TransferAccountsNotFoundEvent
import com.welnemex.android.transfer.legacy.model.Transfer
import com.welnemex.android.transfer.legacy.model.TransferFrequency
import com.welnemex.android.transfer.legacy.model.TransferFrequency.FrequencyUnit
import com.welnemex.android.transfer.legacy.model.TransferId
import com.welnemex.android.transfer.legacy.usecase.InitiateScheduledTransferResult
import com.welnemex.android.transfer.legacy.usecase.InitiateScheduledTransferUseCase
import com.welnemex.android.transfer.legacy.usecase.ScheduledTransferStarted
import com.welnemex.android.transfer.navigation.TransferEntryPoint
import com.welnemex.android.transferaccount.model.ExternalTransferAccount
import com.welnemex.android.transferaccount.model.LinkedTransferAccount
import com.welnemex.android.transferaccount.model.TransferAccount
import com.welnemex.android.transferaccount.model.TransferAccountId
import com.welnemex.android.transferaccount.model.TransferAccountType
import com.welnemex.android.transferaccount.model.TransferOnlyAccount
import com.welnemex.android.transferaccount.model.TransferScheduleOption
import com.welnemex.android.transferaccount.model.TransferType
import com.welnemex.android.transferaccount.persistence.TransferAccountLocalDataSource
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.GripBus
import com.welnemex.grip.R
import com.welnemex.grip.transfer.scheduled.util.TransferAccountUtil
import java.math.BigDecimal
import java.util.Calendar
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A new transfer between two of the user's transfer accounts: the account it comes from, one of
 * the accounts that account may send to, the amount and when it is made (now, once later, or
 * repeated), as the two accounts' schedule options allow. It is sent as a scheduled transfer whose
 * server task tells whether it was made.
 */
class TransferProcessViewModel(
    private val transferAccountLocalDataSource: TransferAccountLocalDataSource,
    private val getAccountUseCase: GetAccountUseCase,
    private val initiateScheduledTransferUseCase: InitiateScheduledTransferUseCase,
    private val bus: GripBus,
    private val dispatchers: DispatcherProvider,
) : ViewModel() {

    /** A transfer account as a row shows it. */
    data class AccountOption(val account: TransferAccount, val name: StringProvider, val numbers: String, val balance: BigDecimal?)

    /** When the transfer is made: the schedule option both accounts must allow, and how it repeats. */
    enum class Timing(val option: TransferScheduleOption, val unit: FrequencyUnit) {
        NOW(TransferScheduleOption.IMMEDIATE, FrequencyUnit.ONCE),
        LATER(TransferScheduleOption.ONE_TIME_FUTURE, FrequencyUnit.ONCE),
        WEEKLY(TransferScheduleOption.RECURRING, FrequencyUnit.WEEKLY),
        MONTHLY(TransferScheduleOption.RECURRING, FrequencyUnit.MONTHLY),
        YEARLY(TransferScheduleOption.RECURRING, FrequencyUnit.YEARLY),
    }

    data class ViewState(
        val accounts: List<AccountOption>,
        val fromId: TransferAccountId?,
        val toId: TransferAccountId?,
        val amount: String,
        val timing: Timing?,
        /** The first (or only) day of a later or repeated transfer, at midnight. */
        val startDate: Long,
        val isWorking: Boolean,
        val message: StringProvider?,
    ) {
        val from: AccountOption? get() = accounts.firstOrNull { it.account.id == fromId }
        val to: AccountOption? get() = toAccounts.firstOrNull { it.account.id == toId }

        /** The accounts a transfer may come from: those with a schedule option the process offers. */
        val fromAccounts: List<AccountOption>
            get() = accounts.filter { account -> Timing.values().any { it.option in account.account.transferFromScheduleOptions } }

        /** The accounts [from] may send to. */
        val toAccounts: List<AccountOption>
            get() = from?.account?.transferToAccounts.orEmpty().mapNotNull { id -> accounts.firstOrNull { it.account.id == id } }

        /** The timings both accounts allow. */
        val timings: List<Timing>
            get() {
                val from = from?.account ?: return emptyList()
                val to = to?.account ?: return emptyList()
                return Timing.values().filter { it.option in from.transferFromScheduleOptions && it.option in to.transferToScheduleOptions }
            }

        val canSubmit: Boolean
            get() = !isWorking && from != null && to != null && timing in timings && (amount.toBigDecimalOrNull()?.signum() ?: 0) > 0
    }

    val viewState = NonNullMutableLiveData(ViewState(emptyList(), null, null, "", null, tomorrow(), isWorking = true, message = null))

    private var started = false

    private var taskId: String? = null

    private val taskEvents = TaskEvents()

    init {
        bus.register(taskEvents)
    }

    /**
     * Loads the stored transfer accounts, once; a transfer started from an account comes from that
     * account.
     */
    fun start(entryPoint: TransferEntryPoint?) {
        if (started) return
        started = true
        viewModelScope.launch {
            val (accounts, from) = withContext(dispatchers.io) {
                val accounts = transferAccountLocalDataSource.transferAccountsOrderedByType().mapNotNull { option(it) }
                val from = (entryPoint as? TransferEntryPoint.FromAccount)?.let {
                    transferAccountLocalDataSource.getLinkedTransferAccountByAccountId(AccountId(it.accountId))?.id
                }
                accounts to from
            }
            viewState.update { it.copy(accounts = accounts, isWorking = false).withFrom(from ?: it.fromId) }
        }
    }

    fun onFromSelected(id: TransferAccountId) = viewState.update { it.withFrom(id).copy(message = null) }

    fun onToSelected(id: TransferAccountId) = viewState.update { it.copy(toId = id, message = null).withTiming(it.timing) }

    fun onAmountChanged(amount: String) = viewState.update { it.copy(amount = amount) }

    fun onTimingSelected(timing: Timing) = viewState.update { it.withTiming(timing) }

    fun onStartDateChanged(startDate: Long) = viewState.update { it.copy(startDate = startDate) }

    fun onSubmit() {
        val state = viewState.value
        if (!state.canSubmit) return
        val transfer = state.toTransfer(System.currentTimeMillis())
        viewState.update { it.copy(isWorking = true, message = null) }
        taskId = null
        viewModelScope.launch {
            when (withContext(dispatchers.io) { initiateScheduledTransferUseCase.run(transfer) }) {
                // The task's events tell how it ended.
                InitiateScheduledTransferResult.TASK_FINISHED -> Unit
                InitiateScheduledTransferResult.FAILED_TO_INITIATE -> finish(R.string.transfer_process_failed.asMessage())
                InitiateScheduledTransferResult.NEEDS_HIGH_RISK_AUTH -> finish(R.string.transfer_process_needs_authorization.asMessage())
            }
        }
    }

    override fun onCleared() {
        bus.unregister(taskEvents)
    }

    private fun finish(message: StringProvider) {
        taskId = null
        viewState.update { it.copy(isWorking = false, message = message) }
    }

    private fun ViewState.withFrom(id: TransferAccountId?): ViewState {
        val state = copy(fromId = id)
        return state.copy(toId = toId.takeIf { to -> state.toAccounts.any { it.account.id == to } }).withTiming(timing)
    }

    private fun ViewState.withTiming(timing: Timing?): ViewState = copy(timing = timing.takeIf { it in timings } ?: timings.firstOrNull())

    private fun ViewState.toTransfer(now: Long): Transfer {
        val timing = requireNotNull(timing)
        val start = if (timing == Timing.NOW) now else startDate
        val calendar = Calendar.getInstance().apply { timeInMillis = start }
        val dayOne = when (timing.unit) {
            FrequencyUnit.WEEKLY -> Some(calendar.get(Calendar.DAY_OF_WEEK))
            FrequencyUnit.MONTHLY -> Some(calendar.get(Calendar.DAY_OF_MONTH))
            else -> None
        }
        val fromType = requireNotNull(from).account.type
        val toType = requireNotNull(to).account.type
        return Transfer(
            id = TransferId(""),
            fromTransferAccountId = Some(requireNotNull(fromId)),
            toTransferAccountId = Some(requireNotNull(toId)),
            amount = BigDecimal(amount),
            startDate = start,
            nextTransferDate = None,
            frequency = TransferFrequency(timing.unit, dayOne, None, None),
            transferType = when {
                fromType == TransferAccountType.EXTERNAL_ACCOUNT -> TransferType.EXTERNAL_INBOUND
                toType == TransferAccountType.EXTERNAL_ACCOUNT -> TransferType.EXTERNAL_OUTBOUND
                else -> TransferType.INTERNAL
            },
            active = true,
            readOnly = false,
            canDelete = true,
            memo = None,
        )
    }

    private suspend fun option(account: TransferAccount): AccountOption? = when (account) {
        is LinkedTransferAccount -> getAccountUseCase.run(account.accountId)?.let {
            AccountOption(account, TransferAccountUtil.getLinkedTransferAccountName(it), it.numbers, it.availableBalance.orNull() ?: it.balance)
        }
        is TransferOnlyAccount ->
            AccountOption(account, TransferAccountUtil.getTransferOnlyAccountName(account), account.maskedAccountNumber, account.balance.orNull())
        is ExternalTransferAccount ->
            AccountOption(account, TransferAccountUtil.getExternalTransferAccountName(account), account.maskedAccountNumber, null)
        // An account the app does not recognize is not offered.
        else -> null
    }

    /** The events of the transfer's task, delivered on the main thread. */
    private inner class TaskEvents {
        @Subscribe
        fun started(event: ScheduledTransferStarted) {
            if (viewState.value.isWorking && taskId == null) taskId = event.taskId.id
        }

        @Subscribe
        fun created(event: ScheduledTransferCreationSuccessEvent) = ifOurs(event.taskId) {
            viewState.update { it.copy(amount = "") }
            finish(R.string.transfer_process_sent.asMessage())
        }

        @Subscribe
        fun invalidAmount(event: ScheduledTransferInvalidAmountEvent) = ifOurs(event.taskId) {
            finish(R.string.transfer_process_invalid_amount.asMessage())
        }

        @Subscribe
        fun sameAccounts(event: ScheduledTransferAccountsCannotBeEqualEvent) = ifOurs(event.taskId) {
            finish(R.string.transfer_process_same_accounts.asMessage())
        }

        @Subscribe
        fun accountsNotFound(event: TransferAccountsNotFoundEvent) = ifOurs(event.taskId) {
            finish(R.string.transfer_process_accounts_not_found.asMessage())
        }

        @Subscribe
        fun refused(event: ScheduledTransferGenericErrorEvent) = ifOurs(event.taskId) {
            finish(StringProvider.stringProviderForString(event.message))
        }

        /** A task that ended without any of the outcomes above failed. */
        @Subscribe
        fun ended(event: TaskEndedEvent) = ifOurs(event.taskId) {
            finish(R.string.transfer_process_failed.asMessage())
        }

        private fun ifOurs(eventTaskId: String, handle: () -> Unit) {
            if (eventTaskId == taskId) handle()
        }
    }

    private fun Int.asMessage(): StringProvider = StringProvider.stringProviderForResource(this)

    class Factory(
        private val transferAccountLocalDataSource: TransferAccountLocalDataSource,
        private val getAccountUseCase: GetAccountUseCase,
        private val initiateScheduledTransferUseCase: InitiateScheduledTransferUseCase,
        private val bus: GripBus,
        private val dispatchers: DispatcherProvider,
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = TransferProcessViewModel(
            transferAccountLocalDataSource,
            getAccountUseCase,
            initiateScheduledTransferUseCase,
            bus,
            dispatchers,
        ) as T
    }

    private companion object {
        fun tomorrow(): Long = Calendar.getInstance().apply {
            add(Calendar.DAY_OF_MONTH, 1)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
    }
}
