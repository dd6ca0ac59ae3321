/*
 * Keeps a transfer form as one immutable ViewState in a LiveData, and every user callback or task
 * event replaces it with a changed copy. start either loads the stored accounts or switches to the
 * account-to-account path when the primary institution's abilities call for it. On submit, the
 * scheduled path builds a Transfer and starts its use case, while the account-to-account path
 * answers the current step of a server task. Bus events reach the inner TaskEvents and are acted
 * on only when they carry the stored taskId. finish clears that id, so later events of the same
 * task are dropped. The bus registration made at construction is undone in onCleared.
 */
package com.welnemex.grip.transfer.interactive

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import arrow.core.None
import arrow.core.Some
import com.squareup.otto.Subscribe
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.usecase.GetAccountUseCase
import com.welnemex.android.aggtransfer.model.InteractiveTransferAccountVo
import com.welnemex.android.aggtransfer.model.TransferClass
import com.welnemex.android.aggtransfer.usecase.AggTransferStarted
import com.welnemex.android.aggtransfer.usecase.ConfirmAccountToAccountTransferUseCase
import com.welnemex.android.aggtransfer.usecase.InitiateAggTransferResult
import com.welnemex.android.aggtransfer.usecase.InitiateAggregationTransferUseCase
import com.welnemex.android.aggtransfer.usecase.SelectFromTransferAccountEvent
import com.welnemex.android.aggtransfer.usecase.SelectFromTransferAccountUseCase
import com.welnemex.android.aggtransfer.usecase.SelectToTransferInformationEvent
import com.welnemex.android.aggtransfer.usecase.SelectToTransferInformationUseCase
import com.welnemex.android.aggtransfer.usecase.SelectTransferClassEvent
import com.welnemex.android.aggtransfer.usecase.SelectTransferClassUseCase
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.institution.persistence.InstitutionLocalDataSource
import com.welnemex.android.network.TaskId
import com.welnemex.android.network.model.TaskResult
import com.welnemex.android.task.model.AccountToAccountConfirmationEvent
import com.welnemex.android.task.model.AccountToAccountTransferNotEligibleEvent
import com.welnemex.android.task.model.AccountToAccountTransferTimedOutEvent
import com.welnemex.android.task.model.AvailableFromTransferAccountsReceivedEvent
import com.welnemex.android.task.model.AvailableToTransferAccountsReceivedEvent
import com.welnemex.android.task.model.InvalidFromAccountEvent
import com.welnemex.android.task.model.InvalidToAccountEvent
import com.welnemex.android.task.model.ReviewAccountToAccountTransferEvent
import com.welnemex.android.task.model.ScheduledTransferAccountsCannotBeEqualEvent
import com.welnemex.android.task.model.ScheduledTransferCreationSuccessEvent
import com.welnemex.android.task.model.ScheduledTransferGenericErrorEvent
import com.welnemex.android.task.model.ScheduledTransferInvalidAmountEvent
import com.welnemex.android.task.model.TaskEndedEvent
import com.welnemex.android.task.model.TransferAccountsNotFoundEvent
import com.welnemex.android.task.model.TransferClassesReceivedEvent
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
import java.text.NumberFormat
import java.util.Calendar
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A new transfer between two of the user's transfer accounts: the account it comes from, one of
 * the accounts that account may send to, the amount and when it is made (now, once later, or
 * repeated), as the two accounts' schedule options allow. It is sent as a scheduled transfer whose
 * server task tells whether it was made.
 *
 * An institution with account-to-account but not schedulable transfers makes it an
 * account-to-account transfer instead: one server task offers the accounts it may come from, then
 * those the chosen one may send to, reviews the amount sent to one of them, and makes it once the
 * user confirms.
 */
class TransferProcessViewModel(
    private val transferAccountLocalDataSource: TransferAccountLocalDataSource,
    private val getAccountUseCase: GetAccountUseCase,
    private val initiateScheduledTransferUseCase: InitiateScheduledTransferUseCase,
    private val bus: GripBus,
    private val dispatchers: DispatcherProvider,
    private val institutionLocalDataSource: InstitutionLocalDataSource,
    private val aggregationSteps: AggregationUseCases,
) : ViewModel() {

    /** The steps of an account-to-account transfer. */
    class AggregationUseCases(
        val initiate: InitiateAggregationTransferUseCase,
        val selectTransferClass: SelectTransferClassUseCase,
        val selectFrom: SelectFromTransferAccountUseCase,
        val selectTo: SelectToTransferInformationUseCase,
        val confirm: ConfirmAccountToAccountTransferUseCase,
    )

    /** An account-to-account transfer's accounts as its task offered them, the chosen ones and its review. */
    data class Aggregation(
        val fromAccounts: List<InteractiveTransferAccountVo> = emptyList(),
        val toAccounts: List<InteractiveTransferAccountVo> = emptyList(),
        val fromId: String? = null,
        val toId: String? = null,
        val review: ReviewAccountToAccountTransferEvent? = null,
        val ended: Boolean = false,
    )

    /** A transfer account as a row shows it. */
    data class AccountOption(val account: TransferAccount, val name: StringProvider, val numbers: String, val balance: BigDecimal?)

    /** When the transfer is made: the schedule option both accounts must allow, and how it repeats. */
    enum class Timing(val option: TransferScheduleOption, val unit: FrequencyUnit) {
        /**
         * WEEKLY, MONTHLY and YEARLY share the RECURRING option, so an account pair that allows
         * recurring transfers offers all three; only the unit tells them apart in the built
         * transfer's frequency.
         */
        NOW(TransferScheduleOption.IMMEDIATE, FrequencyUnit.ONCE),
        LATER(TransferScheduleOption.ONE_TIME_FUTURE, FrequencyUnit.ONCE),
        WEEKLY(TransferScheduleOption.RECURRING, FrequencyUnit.WEEKLY),
        MONTHLY(TransferScheduleOption.RECURRING, FrequencyUnit.MONTHLY),
        YEARLY(TransferScheduleOption.RECURRING, FrequencyUnit.YEARLY),
    }

    /**
     * Holds only the loaded accounts and the user's choices; from, to, the account lists, timings
     * and canSubmit are computed on each read, so they follow every copy without being kept in
     * sync by hand.
     */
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
        /** Set when the transfer is made account to account. */
        val aggregation: Aggregation? = null,
    ) {
        /**
         * from searches every loaded account, while to searches only toAccounts, so a toId that
         * the current from cannot send to reads as null even when that account is loaded.
         */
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
                // With either account unchosen there are no timings, which makes withTiming set
                // timing to null and keeps canSubmit false.
                val from = from?.account ?: return emptyList()
                val to = to?.account ?: return emptyList()
                // Example: from allows IMMEDIATE and RECURRING, to allows IMMEDIATE and
                // ONE_TIME_FUTURE; only IMMEDIATE is in both, so the list is [NOW].
                return Timing.values().filter { it.option in from.transferFromScheduleOptions && it.option in to.transferToScheduleOptions }
            }

        /**
         * The amount must parse to a positive number: "", "abc" and "0" give 0 and "-5" gives -1,
         * so none of them can be submitted.
         */
        val canSubmit: Boolean
            get() = when (aggregation) {
                // The timing must be one the pair allows; a null timing is never in the list.
                null -> !isWorking && from != null && to != null && timing in timings && (amount.toBigDecimalOrNull()?.signum() ?: 0) > 0
                else -> !isWorking && !aggregation.ended &&
                    (aggregation.review != null || aggregation.toId != null && (amount.toBigDecimalOrNull()?.signum() ?: 0) > 0)
            }
    }

    /**
     * Starts as working with no accounts until start has loaded them; the start date defaults to
     * tomorrow at midnight.
     */
    val viewState = NonNullMutableLiveData(ViewState(emptyList(), null, null, "", null, tomorrow(), isWorking = true, message = null))

    /**
     * Makes start run once per view model, so a second call keeps the current choices rather than
     * loading again.
     */
    private var started = false

    /**
     * The server task whose events this process handles. It is null while none is known and is
     * reset before each new task, so that task's start event can set it.
     */
    private var taskId: String? = null

    private val taskEvents = TaskEvents()

    init {
        // Registered at construction, because task events may arrive before start or submit
        // finish.
        bus.register(taskEvents)
    }

    /**
     * Loads the stored transfer accounts, once; a transfer started from an account comes from that
     * account.
     */
    fun start(entryPoint: TransferEntryPoint?) {
        // Later calls return here without loading again.
        if (started) return
        started = true
        viewModelScope.launch {
            // With no primary institution the abilities are null and the scheduled path is taken.
            val abilities = withContext(dispatchers.io) { institutionLocalDataSource.getPrimaryInstitution()?.abilities }
            // Only an institution with account-to-account enabled and schedulable transfers
            // disabled goes this way; the local account load is then skipped.
            if (abilities != null && abilities.accountToAccountEnabled && !abilities.schedulableTransfers) return@launch startAggregation()
            val (accounts, from) = withContext(dispatchers.io) {
                // Accounts that option maps to null are left out of the form.
                val accounts = transferAccountLocalDataSource.transferAccountsOrderedByType().mapNotNull { option(it) }
                // A transfer opened from an account comes from that account's linked transfer
                // account; if there is none, from stays null.
                val from = (entryPoint as? TransferEntryPoint.FromAccount)?.let {
                    transferAccountLocalDataSource.getLinkedTransferAccountByAccountId(AccountId(it.accountId))?.id
                }
                accounts to from
            }
            // withFrom also drops a to account the new from cannot reach and picks a timing again;
            // a choice made before loading is kept when no entry account is given.
            viewState.update { it.copy(accounts = accounts, isWorking = false).withFrom(from ?: it.fromId) }
        }
    }

    fun onFromSelected(id: TransferAccountId) {
        // Scheduled path: the from account can change freely, and withFrom checks the to account
        // and the timing against it.
        val aggregation = viewState.value.aggregation ?: return viewState.update { it.withFrom(id).copy(message = null) }
        // The task moves on to the accounts the chosen one may send to; the choice stays.
        if (aggregation.fromId != null || viewState.value.isWorking) return
        // Without a known task there is nothing to answer, so the tap is ignored.
        val taskId = taskId ?: return
        // Marks the choice and stays working until the task sends the next account list, which
        // clears isWorking through updateAggregation.
        viewState.update { it.copy(aggregation = aggregation.copy(fromId = id.id), isWorking = true, message = null) }
        runStep { selectFrom.run(SelectFromTransferAccountEvent(taskId, id.id)) }
    }

    fun onToSelected(id: TransferAccountId) {
        // Scheduled path: after the to account changes, the current timing is kept if the new pair
        // allows it, otherwise the first allowed one is picked.
        val aggregation = viewState.value.aggregation ?: return viewState.update { it.copy(toId = id, message = null).withTiming(it.timing) }
        // Once the task has reviewed the transfer, the to account is fixed and taps are ignored.
        if (aggregation.review == null) viewState.update { it.copy(aggregation = aggregation.copy(toId = id.id), message = null) }
    }

    fun onAmountChanged(amount: String) = viewState.update { it.copy(amount = amount) }

    /**
     * A timing the pair does not allow is replaced by the first allowed one, as in withTiming.
     */
    fun onTimingSelected(timing: Timing) = viewState.update { it.withTiming(timing) }

    fun onStartDateChanged(startDate: Long) = viewState.update { it.copy(startDate = startDate) }

    fun onSubmit() {
        val state = viewState.value
        // Also stops a second tap while a submit is working.
        if (!state.canSubmit) return
        // The account-to-account path answers its task instead of building a Transfer.
        state.aggregation?.let { return submitAggregation(it, state.amount) }
        // The time is read before the state changes; it is the start time of a NOW transfer.
        val transfer = state.toTransfer(System.currentTimeMillis())
        viewState.update { it.copy(isWorking = true, message = null) }
        // Cleared so that the start event of this new task is the one taken.
        taskId = null
        viewModelScope.launch {
            when (withContext(dispatchers.io) { initiateScheduledTransferUseCase.run(transfer) }) {
                // The task's events tell how it ended.
                InitiateScheduledTransferResult.TASK_FINISHED -> Unit
                // Failing to start or needing further authorization ends the attempt with a
                // message, and the form can be submitted again.
                InitiateScheduledTransferResult.FAILED_TO_INITIATE -> finish(R.string.transfer_process_failed.asMessage())
                InitiateScheduledTransferResult.NEEDS_HIGH_RISK_AUTH -> finish(R.string.transfer_process_needs_authorization.asMessage())
            }
        }
    }

    private fun startAggregation() {
        // A fresh Aggregation makes every later callback and event take the account-to-account
        // branches.
        viewState.update { it.copy(aggregation = Aggregation(), isWorking = true) }
        // Cleared so that aggregationStarted takes this task's id.
        taskId = null
        viewModelScope.launch {
            // Runs until the task ends; its events lead the steps.
            when (withContext(dispatchers.io) { aggregationSteps.initiate.run(Unit) }) {
                // Only a failure to start ends the process here; everything else arrives as task
                // events.
                InitiateAggTransferResult.TASK_FINISHED -> Unit
                InitiateAggTransferResult.FAILED_TO_INITIATE -> finish(R.string.transfer_process_failed.asMessage())
            }
        }
    }

    /** Sends the chosen account and amount for review, then confirms the reviewed transfer. */
    private fun submitAggregation(aggregation: Aggregation, amount: String) {
        // Submits made before the task's id is known are dropped.
        val taskId = taskId ?: return
        viewState.update { it.copy(isWorking = true, message = null) }
        // With no review yet, the chosen account and amount are sent for review; after the review
        // the same button confirms it.
        when (aggregation.review) {
            // When there is no review, canSubmit only passes with a toId and a positive amount, so
            // requireNotNull and BigDecimal(amount) hold here.
            null -> runStep { selectTo.run(SelectToTransferInformationEvent(taskId, requireNotNull(aggregation.toId), BigDecimal(amount), null)) }
            else -> runStep { confirm.run(TaskId(taskId)) }
        }
    }

    /** Answers the task's last event; a refused answer ends the transfer. */
    private fun runStep(step: suspend AggregationUseCases.() -> TaskResult) {
        viewModelScope.launch {
            // A thrown error becomes null, so it ends the process the same way as a result that is
            // not a success.
            val result = withContext(dispatchers.io) { runCatching { aggregationSteps.step() }.getOrNull() }
            // A success does nothing; isWorking stays set until the task's next event updates the
            // state.
            if (result !is TaskResult.Success) finish(R.string.transfer_process_failed.asMessage())
        }
    }

    override fun onCleared() {
        // Without this the bus would keep TaskEvents, and with it this view model, after the
        // screen is gone.
        bus.unregister(taskEvents)
    }

    private fun finish(message: StringProvider) {
        // With taskId cleared, every further event of the ended task fails ifOurs.
        taskId = null
        // Marking the aggregation ended keeps canSubmit false for the rest of an
        // account-to-account transfer, while the scheduled path can be submitted again.
        viewState.update { it.copy(isWorking = false, message = message, aggregation = it.aggregation?.copy(ended = true)) }
    }

    private fun updateAggregation(change: (Aggregation) -> Aggregation) =
        viewState.update { state -> state.aggregation?.let { state.copy(aggregation = change(it), isWorking = false) } ?: state }

    /**
     * Example: from A can send to [B, C] and toId is D; D is not among A's targets, so toId
     * becomes null, timings become empty and timing becomes null.
     */
    private fun ViewState.withFrom(id: TransferAccountId?): ViewState {
        val state = copy(fromId = id)
        // The to check is made on the copy with the new fromId, because toAccounts depends on
        // from.
        return state.copy(toId = toId.takeIf { to -> state.toAccounts.any { it.account.id == to } }).withTiming(timing)
    }

    /**
     * Example: timings are [NOW, LATER] and WEEKLY is asked for; WEEKLY is not allowed, so NOW is
     * chosen. A null request also falls back to the first allowed timing.
     */
    private fun ViewState.withTiming(timing: Timing?): ViewState = copy(timing = timing.takeIf { it in timings } ?: timings.firstOrNull())

    private fun ViewState.toTransfer(now: Long): Transfer {
        // canSubmit has already required a timing that is in timings, which a null timing never
        // is.
        val timing = requireNotNull(timing)
        // A NOW transfer starts at the submit time, and any other starts at the chosen date.
        val start = if (timing == Timing.NOW) now else startDate
        val calendar = Calendar.getInstance().apply { timeInMillis = start }
        // Example: a monthly start on the 15th gives Some(15); a weekly one gives the Calendar day
        // of week, where Sunday is 1; one-time and yearly transfers give None.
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
                // The from side is checked first, so a transfer between two external accounts
                // counts as inbound.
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

    /**
     * Only linked accounts need a lookup; a linked account whose account is not found gives null
     * and is left out.
     */
    private suspend fun option(account: TransferAccount): AccountOption? = when (account) {
        is LinkedTransferAccount -> getAccountUseCase.run(account.accountId)?.let {
            // The available balance is shown when present, otherwise the account balance.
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
            // Only the first start event seen while a submit is working is taken; later ones leave
            // the id as it is.
            if (viewState.value.isWorking && taskId == null) taskId = event.taskId.id
        }

        @Subscribe
        fun created(event: ScheduledTransferCreationSuccessEvent) = ifOurs(event.taskId) {
            // The amount is cleared so the same transfer cannot be sent again with one tap.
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
            // The server's own message is shown as it came.
            finish(StringProvider.stringProviderForString(event.message))
        }

        @Subscribe
        fun aggregationStarted(event: AggTransferStarted) {
            // Only taken on the account-to-account path while no task id is known.
            if (viewState.value.aggregation != null && taskId == null) taskId = event.taskId.id
        }

        /** The process sends between accounts it lists; the user's own accounts first. */
        @Subscribe
        fun transferClasses(event: TransferClassesReceivedEvent) = ifOurs(event.taskId) {
            val taskId = event.taskId
            // Example: offered [EXTERNAL, INTERNAL] picks INTERNAL, and offered [EXTERNAL] picks
            // EXTERNAL; an empty list ends the process.
            when (val transferClass = event.classes.firstOrNull { it == TransferClass.INTERNAL } ?: event.classes.firstOrNull()) {
                null -> finish(R.string.transfer_process_failed.asMessage())
                else -> runStep { selectTransferClass.run(SelectTransferClassEvent(taskId, transferClass)) }
            }
        }

        @Subscribe
        fun fromAccounts(event: AvailableFromTransferAccountsReceivedEvent) = ifOurs(event.taskId) {
            // Each received list replaces the previous one.
            updateAggregation { it.copy(fromAccounts = event.transferAccounts) }
        }

        @Subscribe
        fun toAccounts(event: AvailableToTransferAccountsReceivedEvent) = ifOurs(event.taskId) {
            updateAggregation { it.copy(toAccounts = event.transferAccounts) }
        }

        @Subscribe
        fun review(event: ReviewAccountToAccountTransferEvent) = ifOurs(event.taskId) {
            // Keeping the review switches the submit button from review to confirm, and freezes
            // the to account.
            updateAggregation { it.copy(review = event) }
            // The summary reuses the list-row text with both account names and the amount,
            // formatted in the default locale's currency.
            val review = StringProvider.stringProviderForResource(
                R.string.transfer_process_list_row,
                event.fromTransferAccount.name,
                event.toTransferAccount.name,
                NumberFormat.getCurrencyInstance().format(event.amount),
            )
            // The summary is shown through the message field until the next message replaces it.
            viewState.update { it.copy(message = review) }
        }

        @Subscribe
        fun confirmed(event: AccountToAccountConfirmationEvent) = ifOurs(event.taskId) {
            viewState.update { it.copy(amount = "") }
            // The amount is cleared and the process is ended, so this task cannot be confirmed
            // again.
            finish(R.string.member_transfer_sent.asMessage())
        }

        /**
         * An invalid from or to account is shown with the same message as missing accounts.
         */
        @Subscribe
        fun invalidFrom(event: InvalidFromAccountEvent) = ifOurs(event.taskId) {
            finish(R.string.transfer_process_accounts_not_found.asMessage())
        }

        @Subscribe
        fun invalidTo(event: InvalidToAccountEvent) = ifOurs(event.taskId) {
            finish(R.string.transfer_process_accounts_not_found.asMessage())
        }

        /**
         * Ineligible and timed-out transfers get the generic failure message.
         */
        @Subscribe
        fun notEligible(event: AccountToAccountTransferNotEligibleEvent) = ifOurs(event.taskId) {
            finish(R.string.transfer_process_failed.asMessage())
        }

        @Subscribe
        fun timedOut(event: AccountToAccountTransferTimedOutEvent) = ifOurs(event.taskId) {
            finish(R.string.transfer_process_failed.asMessage())
        }

        /** A task that ended without any of the outcomes above failed. */
        @Subscribe
        fun ended(event: TaskEndedEvent) = ifOurs(event.taskId) {
            // Because finish clears taskId, a TaskEndedEvent that follows an outcome already
            // handled no longer matches, so it does not overwrite that outcome's message.
            finish(R.string.transfer_process_failed.asMessage())
        }

        private fun ifOurs(eventTaskId: String, handle: () -> Unit) {
            // A null taskId matches no event, so events arriving before a task starts, or after it
            // has finished, are dropped.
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
        private val institutionLocalDataSource: InstitutionLocalDataSource,
        private val aggregation: AggregationUseCases,
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = TransferProcessViewModel(
            transferAccountLocalDataSource,
            getAccountUseCase,
            initiateScheduledTransferUseCase,
            bus,
            dispatchers,
            institutionLocalDataSource,
            aggregation,
        ) as T
    }

    private companion object {
        /**
         * Example: called at 15:30 on the 31st of a month, it returns 00:00:00.000 on the 1st of
         * the next month in the default time zone, because add carries over month ends.
         */
        fun tomorrow(): Long = Calendar.getInstance().apply {
            add(Calendar.DAY_OF_MONTH, 1)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
    }
}
