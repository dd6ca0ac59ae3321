/*
 * Builds every change of the payment process state as a function from one state to the next, for
 * the caller to apply to the current state. Loading fills in the payee or the existing payment and
 * the delivery options, then moves past loading. Navigation sets the step and primes a
 * sub-screen's state from the saved values. Edits on a sub-screen touch only that sub-screen's
 * state until a save copies them into the payment fields. Dialogs use one slot that each show
 * replaces; the progress message is a separate slot.
 */
package com.welnemex.grip.payment.process

import androidx.annotation.StringRes
import com.welnemex.android.account.model.Account
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.institution.model.PrimaryInstitution
import com.welnemex.android.payee.model.PayeeAddress
import com.welnemex.android.payee.model.PayeeId
import com.welnemex.android.payment.model.AvailableDeliveryOptions
import com.welnemex.android.payment.model.DateModel
import com.welnemex.android.payment.model.Payment
import com.welnemex.android.payment.model.PaymentExpiration
import com.welnemex.android.payment.model.PaymentId
import com.welnemex.android.payment.model.PaymentSchedule
import com.welnemex.android.payment.model.PaymentScheduleFrequency
import com.welnemex.android.payment.model.PaymentScheduleFrequency.RecurringScheduleFrequency
import com.welnemex.android.payment.model.PaymentScheduleFrequency.SingleScheduleFrequency
import com.welnemex.android.payment.model.RushOption
import com.welnemex.android.payment.model.RushOptionChoice
import com.welnemex.android.payment.usecase.ObservePaymentLandingListsUseCase.PaymentsLandingLists
import com.welnemex.grip.R
import com.welnemex.grip.payment.process.end.EndOption
import com.welnemex.grip.payment.process.end.PaymentEndOptionScreen
import com.welnemex.grip.payment.process.frequency.PaymentFrequency
import com.welnemex.grip.payment.process.startdate.PaymentStartDateScreen
import com.welnemex.grip.transfer.scheduled.FrequencyScreen
import java.text.NumberFormat
import java.util.Locale
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat

/** One change of the payment process state. */
typealias PaymentProcessModelStateUpdate = (PaymentProcessModelState) -> PaymentProcessModelState

/** The changes of the payment process state, each a function from one state to the next. */
object PaymentProcessModelStateUpdates {

    /**
     * Prints the process date in the success message, whose amount is formatted as US currency.
     */
    private val dateFormat = DateTimeFormat.forPattern("MMM d, yyyy")

    // region Dependencies

    fun updateDependencies(
        primaryInstitution: PrimaryInstitution,
        lists: PaymentsLandingLists,
        accounts: List<Account>,
    ): PaymentProcessModelStateUpdate = {
        it.copy(primaryInstitution = primaryInstitution, paymentsLandingLists = lists, accounts = accounts)
    }

    /** A new payment to [payeeId], sent the standard way on the first date it can be. */
    fun initializeWithPayeeAndDependencies(
        payeeId: PayeeId,
        options: AvailableDeliveryOptions,
        existingRecurringPaymentId: PaymentId?,
    ): PaymentProcessModelStateUpdate = { state ->
        val processDate = options.standardDeliveryDates.firstOrNull()
        state.copy(
            payeeId = payeeId,
            deliveryOptions = options,
            recurringPaymentId = existingRecurringPaymentId,
            otherRecurringPaymentExists = existingRecurringPaymentId != null,
            rushOption = RushOption.STANDARD,
            rushFee = null,
            startProcessDate = processDate,
            startArrivalDate = processDate?.plusDays(options.estimatedStandardDeliveryOffsetForArrival),
            step = state.step.afterLoading(),
        ).withDeliveryOptions(options)
    }

    /** The payment as it stands, to be changed. */
    fun initializeWithPaymentAndDependencies(
        payment: Payment,
        options: AvailableDeliveryOptions,
    ): PaymentProcessModelStateUpdate = { state ->
        val schedule = payment.schedule
        state.copy(
            payeeId = payment.payeeId,
            paymentId = payment.id,
            payment = payment,
            recurringPaymentId = null,
            otherRecurringPaymentExists = false,
            deliveryOptions = options,
            accountId = payment.accountId,
            amount = payment.amount,
            amountText = payment.amount.toPlainString(),
            rushOption = (schedule as? PaymentSchedule.SingleSchedule)?.rushOption ?: RushOption.STANDARD,
            frequency = when (schedule) {
                is PaymentSchedule.SingleSchedule -> SingleScheduleFrequency.Once
                is PaymentSchedule.RecurringSchedule -> schedule.frequency
            },
            selectedExpiration = (schedule as? PaymentSchedule.RecurringSchedule)?.expiration ?: PaymentExpiration.Infinite,
            startProcessDate = payment.processDate,
            startArrivalDate = payment.estimatedArrival ?: payment.processDate.plusDays(options.estimatedStandardDeliveryOffsetForArrival),
            memo = payment.memo,
            comment = payment.comment,
            step = state.step.afterLoading(),
        ).withDeliveryOptions(options)
    }

    /** Loading ends on the configuration; a later load leaves the step that shows, such as success, as it is. */
    private fun PaymentProcessStep.afterLoading() =
        if (this == PaymentProcessStep.LOADING || this == PaymentProcessStep.PAYEE_SELECTION) PaymentProcessStep.CONFIGURATION else this

    /**
     * Copies the dates and rush choices the options offer into the start-date page, and sets the
     * earliest end date to startProcessDate. It reads startProcessDate from the state it is called
     * on, so it must run after that date is set, as both initializers do.
     */
    private fun PaymentProcessModelState.withDeliveryOptions(options: AvailableDeliveryOptions) = copy(
        startDateModelState = startDateModelState.copy(
            availableDates = options.standardDeliveryDates,
            rushOptionChoices = options.rushOptionChoices,
        ),
        endModelState = endModelState.copy(minimumEndDate = startProcessDate),
    )

    /**
     * Forgets the recurring payment found when loading, both its id and the flag.
     */
    fun clearExistingRecurringPayment(): PaymentProcessModelStateUpdate = {
        it.copy(recurringPaymentId = null, otherRecurringPaymentExists = false)
    }

    fun cachePayeeAddressForDuplicatePaymentOverride(payeeAddress: PayeeAddress): PaymentProcessModelStateUpdate = {
        it.copy(cachedPayeeAddressForDuplicatePayment = payeeAddress)
    }

    // endregion

    // region Navigation

    fun navigateToLoading(): PaymentProcessModelStateUpdate = { it.copy(step = PaymentProcessStep.LOADING) }

    /**
     * Only the step changes. The sub-screen states keep what was typed until their own navigation
     * resets them.
     */
    fun navigateToConfiguration(): PaymentProcessModelStateUpdate = { it.copy(step = PaymentProcessStep.CONFIGURATION) }

    /**
     * Picking an account through updateAccount brings the step back to the configuration.
     */
    fun navigateToAccounts(): PaymentProcessModelStateUpdate = { it.copy(step = PaymentProcessStep.ACCOUNT) }

    fun navigateToPayeeAddress(): PaymentProcessModelStateUpdate = { it.copy(step = PaymentProcessStep.PAYEE_ADDRESS) }

    /** Only a payment that may recur is offered the recurring frequencies. */
    fun navigateToFrequencySelection(): PaymentProcessModelStateUpdate = { state ->
        val recurring = state.frequency is RecurringScheduleFrequency
        state.copy(
            step = PaymentProcessStep.FREQUENCY,
            frequencyModelState = state.frequencyModelState.copy(
                selectedFrequency = paymentFrequencyOf(state.frequency),
                frequencies = if (state.canAddRecurringPayment || recurring) PaymentFrequency.values().toList() else listOf(PaymentFrequency.ONCE),
                selectedDaysOfMonth = (state.frequency as? RecurringScheduleFrequency.TwiceMonthly)
                    ?.let { listOf(it.firstDayOfMonth, it.secondDayOfMonth) } ?: emptyList(),
                screen = FrequencyScreen.LIST,
                selectedDayOfMonth = dayOfMonthOf(state.frequency),
            ),
        )
    }

    /**
     * Opens on the option list with any earlier pick cleared, so a save without a new pick changes
     * nothing.
     */
    fun navigateToStartSelection(): PaymentProcessModelStateUpdate = {
        it.copy(
            step = PaymentProcessStep.START_DATE,
            startDateModelState = it.startDateModelState.copy(
                screen = PaymentStartDateScreen.AVAILABLE_DELIVERY_OPTION_SELECTION,
                selectedRushOptionChoice = null,
                selectedCalendarDate = null,
            ),
        )
    }

    /** The end step opens on the option saved last. */
    fun navigateToPaymentEndSelection(): PaymentProcessModelStateUpdate = { state ->
        val expiration = state.selectedExpiration
        state.copy(
            step = PaymentProcessStep.END,
            endModelState = state.endModelState.copy(
                screen = PaymentEndOptionScreen.LIST,
                selectedEndOption = when (expiration) {
                    is PaymentExpiration.ExpirationDate -> EndOption.END_DATE
                    is PaymentExpiration.Occurrences -> EndOption.END_ON_FREQUENCY
                    else -> EndOption.NEVER
                },
                selectedEndDate = (expiration as? PaymentExpiration.ExpirationDate)?.expirationDate,
                endFrequency = (expiration as? PaymentExpiration.Occurrences)?.occurrences,
                minimumEndDate = state.startProcessDate,
            ),
        )
    }

    /** The notes screen starts from the memo and comment saved. */
    fun navigateToNotes(): PaymentProcessModelStateUpdate = {
        it.copy(
            step = PaymentProcessStep.NOTES,
            notesModelState = it.notesModelState.copy(edited = false, memo = it.memo.orEmpty(), comment = it.comment.orEmpty()),
        )
    }

    /**
     * Flips whether the extra configuration options show.
     */
    fun toggleConfigurationOptions(): PaymentProcessModelStateUpdate = { it.copy(showMoreOptions = !it.showMoreOptions) }

    // endregion

    // region Configuration

    fun updateAccount(accountId: AccountId): PaymentProcessModelStateUpdate = {
        it.copy(accountId = accountId, step = PaymentProcessStep.CONFIGURATION)
    }

    /** Text that is not a number leaves no amount, so nothing can be submitted. */
    fun updateAmount(amount: String): PaymentProcessModelStateUpdate = {
        it.copy(amountText = amount, amount = amount.replace(",", "").replace("$", "").trim().toBigDecimalOrNull())
    }

    /**
     * Marks the notes edited, with null kept as empty text. The payment's memo changes only on
     * saveNotes.
     */
    fun updateMemo(memo: String?): PaymentProcessModelStateUpdate = {
        it.copy(notesModelState = it.notesModelState.copy(edited = true, memo = memo.orEmpty()))
    }

    /**
     * Like the memo, the comment stays on the notes page until saveNotes.
     */
    fun updateComment(comment: String?): PaymentProcessModelStateUpdate = {
        it.copy(notesModelState = it.notesModelState.copy(edited = true, comment = comment.orEmpty()))
    }

    /** Blank notes are saved as none. */
    fun saveNotes(): PaymentProcessModelStateUpdate = {
        it.copy(
            memo = it.notesModelState.memo.takeIf(String::isNotBlank),
            comment = it.notesModelState.comment.takeIf(String::isNotBlank),
            notesModelState = it.notesModelState.copy(edited = false),
            step = PaymentProcessStep.CONFIGURATION,
        )
    }

    // endregion

    // region Frequency

    fun setSelectedFrequency(frequency: PaymentFrequency): PaymentProcessModelStateUpdate = {
        it.copy(frequencyModelState = it.frequencyModelState.copy(selectedFrequency = frequency))
    }

    /**
     * Sets both days at once in the given order; saveSelectedFrequency sorts them.
     */
    fun setFirstAndSecondDayOfMonth(firstDay: Int, secondDay: Int): PaymentProcessModelStateUpdate = {
        it.copy(frequencyModelState = it.frequencyModelState.copy(selectedDaysOfMonth = listOf(firstDay, secondDay)))
    }

    /** A twice-monthly payment keeps the last two days picked; a day picked again is unpicked. */
    fun setDayOfMonthSelection(day: Int): PaymentProcessModelStateUpdate = { state ->
        val frequency = state.frequencyModelState
        state.copy(
            frequencyModelState = if (frequency.selectedFrequency == PaymentFrequency.TWICE_MONTHLY) {
                // Days in the order they were picked, newest last.
                val days = frequency.selectedDaysOfMonth
                // For example, with [1, 15], picking 20 gives [1, 15, 20] and keeps [15, 20];
                // picking 15 again gives [1].
                frequency.copy(selectedDaysOfMonth = if (day in days) days - day else (days + day).takeLast(2))
            } else {
                // Other frequencies keep one day, which each pick replaces; picking it again does
                // not unpick it.
                frequency.copy(selectedDayOfMonth = day)
            },
        )
    }

    /**
     * Only the page changes; the selected frequency and days stay.
     */
    fun showDaysOfMonthSelectionCalendar(): PaymentProcessModelStateUpdate = {
        it.copy(frequencyModelState = it.frequencyModelState.copy(screen = FrequencyScreen.DAY_OF_MONTH_CALENDAR))
    }

    /** A monthly-style frequency is saved only with its day or days; without them nothing changes. */
    fun saveSelectedFrequency(): PaymentProcessModelStateUpdate = { state ->
        val model = state.frequencyModelState
        val day = model.selectedDayOfMonth
        val days = model.selectedDaysOfMonth.sorted()
        val frequency: PaymentScheduleFrequency? = when (model.selectedFrequency) {
            // Frequencies without days map straight to their schedule frequency.
            PaymentFrequency.ONCE -> SingleScheduleFrequency.Once
            PaymentFrequency.WEEKLY -> RecurringScheduleFrequency.Weekly
            PaymentFrequency.EVERY_OTHER_WEEK -> RecurringScheduleFrequency.EveryOtherWeek
            PaymentFrequency.EVERY_FOUR_WEEKS -> RecurringScheduleFrequency.EveryFourWeeks
            PaymentFrequency.ANNUAL -> RecurringScheduleFrequency.Annual
            // Needs exactly two days, sorted. For example, picks [15, 1] save as TwiceMonthly(1,
            // 15), and a single day saves nothing.
            PaymentFrequency.TWICE_MONTHLY ->
                if (days.size == 2) RecurringScheduleFrequency.TwiceMonthly(days[0], days[1]) else null
            // The month-based frequencies need the single day; with none, the frequency stays as
            // it was.
            PaymentFrequency.MONTHLY -> day?.let(RecurringScheduleFrequency::Monthly)
            PaymentFrequency.EVERY_OTHER_MONTH -> day?.let(RecurringScheduleFrequency::EveryOtherMonth)
            PaymentFrequency.EVERT_THREE_MONTHS -> day?.let(RecurringScheduleFrequency::EveryThreeMonths)
            PaymentFrequency.EVERY_SIX_MONTHS -> day?.let(RecurringScheduleFrequency::EverySixMonths)
        }
        if (frequency == null) state else state.copy(frequency = frequency)
    }

    /**
     * Maps a schedule frequency back to its list entry, ignoring its days; for example, Monthly on
     * any day gives MONTHLY. The fragment uses it for the frequency label.
     */
    fun paymentFrequencyOf(frequency: PaymentScheduleFrequency): PaymentFrequency = when (frequency) {
        // Frequencies without days are matched by equality, and those with days by type.
        SingleScheduleFrequency.Once -> PaymentFrequency.ONCE
        RecurringScheduleFrequency.Weekly -> PaymentFrequency.WEEKLY
        RecurringScheduleFrequency.EveryOtherWeek -> PaymentFrequency.EVERY_OTHER_WEEK
        RecurringScheduleFrequency.EveryFourWeeks -> PaymentFrequency.EVERY_FOUR_WEEKS
        RecurringScheduleFrequency.Annual -> PaymentFrequency.ANNUAL
        is RecurringScheduleFrequency.TwiceMonthly -> PaymentFrequency.TWICE_MONTHLY
        is RecurringScheduleFrequency.Monthly -> PaymentFrequency.MONTHLY
        is RecurringScheduleFrequency.EveryOtherMonth -> PaymentFrequency.EVERY_OTHER_MONTH
        is RecurringScheduleFrequency.EveryThreeMonths -> PaymentFrequency.EVERT_THREE_MONTHS
        is RecurringScheduleFrequency.EverySixMonths -> PaymentFrequency.EVERY_SIX_MONTHS
    }

    /**
     * The day that only the single-day monthly kinds carry. Twice monthly is read separately as
     * two days, and all others give null.
     */
    private fun dayOfMonthOf(frequency: PaymentScheduleFrequency): Int? = when (frequency) {
        is RecurringScheduleFrequency.Monthly -> frequency.dayOfMonth
        is RecurringScheduleFrequency.EveryOtherMonth -> frequency.dayOfMonth
        is RecurringScheduleFrequency.EveryThreeMonths -> frequency.dayOfMonth
        is RecurringScheduleFrequency.EverySixMonths -> frequency.dayOfMonth
        else -> null
    }

    // endregion

    // region Start date

    fun setSelectedRushOptionChoice(rushOptionChoice: RushOptionChoice): PaymentProcessModelStateUpdate = {
        it.copy(startDateModelState = it.startDateModelState.copy(selectedRushOptionChoice = rushOptionChoice, selectedCalendarDate = null))
    }

    /**
     * Only the page changes; a pick made on the list stays until a calendar date replaces it.
     */
    fun showStartDateCalender(): PaymentProcessModelStateUpdate = {
        it.copy(startDateModelState = it.startDateModelState.copy(screen = PaymentStartDateScreen.CALENDAR))
    }

    /**
     * A calendar date and a rush choice exclude each other: picking one clears the other, so
     * saveSelectedStartDate sees at most one.
     */
    fun setSelectedCalendarDate(date: LocalDate): PaymentProcessModelStateUpdate = {
        it.copy(startDateModelState = it.startDateModelState.copy(selectedCalendarDate = date, selectedRushOptionChoice = null))
    }

    /**
     * A delivery option is processed on the first date there is and arrives when it says. A date
     * from the calendar is sent the standard way: under the due-date model it is the arrival date,
     * under the processing-date model the date it is processed, and the other date is the standard
     * delivery offset away. With neither picked nothing changes.
     */
    fun saveSelectedStartDate(): PaymentProcessModelStateUpdate = { state ->
        val options = state.deliveryOptions
        val offset = options?.estimatedStandardDeliveryOffsetForArrival ?: 0
        val choice = state.startDateModelState.selectedRushOptionChoice
        val date = state.startDateModelState.selectedCalendarDate
        when {
            // A rush choice with a zero or negative fee keeps no fee. The process date is the
            // first standard delivery date; with none, it is the arrival less the offset. For
            // example, arrival on the 10th with an offset of 3 gives the 7th.
            choice != null -> state.copy(
                rushOption = choice.rushOption,
                rushFee = choice.fee.takeIf { it.signum() > 0 },
                startArrivalDate = choice.estimatedArrival,
                startProcessDate = options?.standardDeliveryDates?.firstOrNull() ?: choice.estimatedArrival.minusDays(offset),
            )
            // With an offset of 3, the 10th picked under the processing-date model is processed on
            // the 10th and arrives on the 13th. Under any other model it arrives on the 10th and
            // is processed on the 7th. With no options the offset is 0, so both dates are the
            // 10th.
            date != null -> state.copy(
                rushOption = RushOption.STANDARD,
                rushFee = null,
                startArrivalDate = if (options?.dateModel == DateModel.PROCESSING_DATE) date.plusDays(offset) else date,
                startProcessDate = if (options?.dateModel == DateModel.PROCESSING_DATE) date else date.minusDays(offset),
            )
            else -> state
        }
    }

    // endregion

    // region End

    /** The number of payments is typed on its own page; the other options show the list. */
    fun setSelectedEndOption(endOption: EndOption): PaymentProcessModelStateUpdate = {
        it.copy(
            endModelState = it.endModelState.copy(
                selectedEndOption = endOption,
                screen = if (endOption == EndOption.END_ON_FREQUENCY) PaymentEndOptionScreen.FREQUENCY_INPUT else PaymentEndOptionScreen.LIST,
            ),
        )
    }

    /**
     * Only the page changes. A save with the end-date option still needs a date from
     * setEndDateSelection.
     */
    fun showEndDateCalendar(): PaymentProcessModelStateUpdate = {
        it.copy(endModelState = it.endModelState.copy(screen = PaymentEndOptionScreen.CALENDAR))
    }

    /**
     * A null, from text that isn't a whole number, is kept here and refused on save.
     */
    fun setEndFrequency(number: Int?): PaymentProcessModelStateUpdate = {
        it.copy(endModelState = it.endModelState.copy(endFrequency = number))
    }

    /**
     * Only the picked date changes; nothing is saved until saveSelectedEndDate.
     */
    fun setEndDateSelection(date: LocalDate): PaymentProcessModelStateUpdate = {
        it.copy(endModelState = it.endModelState.copy(selectedEndDate = date))
    }

    /** An end date or a number of payments that is missing, or no payment at all, changes nothing. */
    fun saveSelectedEndDate(): PaymentProcessModelStateUpdate = { state ->
        val end = state.endModelState
        val expiration = when (end.selectedEndOption) {
            // Never needs nothing else, so it always saves.
            EndOption.NEVER -> PaymentExpiration.Infinite
            // An end date saves only once one has been picked.
            EndOption.END_DATE -> end.selectedEndDate?.let(PaymentExpiration::ExpirationDate)
            // A count saves only when it is above zero. For example, 0, or a null from bad text,
            // leaves the end as it was.
            EndOption.END_ON_FREQUENCY -> end.endFrequency?.takeIf { it > 0 }?.let(PaymentExpiration::Occurrences)
            // With no option picked there is nothing to save.
            null -> null
        }
        if (expiration == null) {
            // Missing input leaves the whole state as it was, including the page that shows.
            state
        } else {
            // The picked option and date are also recorded as the saved ones, beside the
            // expiration.
            state.copy(
                selectedExpiration = expiration,
                endModelState = end.copy(savedEndOption = end.selectedEndOption, savedEndDate = end.selectedEndDate),
            )
        }
    }

    // endregion

    // region Dialogs

    fun hideDialog(): PaymentProcessModelStateUpdate = { it.copy(dialog = null) }

    /**
     * Clears only the progress message; an open dialog stays.
     */
    fun hideProgressDialog(): PaymentProcessModelStateUpdate = { it.copy(progressDialogMessage = null) }

    /**
     * While this message is set, the fragment shows its spinner on any step and turns submit off.
     */
    fun showSubmitPaymentProgressDialog(): PaymentProcessModelStateUpdate = {
        it.copy(progressDialogMessage = R.string.submitting_payment.asStringProvider())
    }

    fun showDeleteProgressDialog(): PaymentProcessModelStateUpdate = {
        it.copy(progressDialogMessage = R.string.deleting_payment.asStringProvider())
    }

    /**
     * Deleting a recurring payment shows the same message as deleting a single payment.
     */
    fun showDeleteRecurringProgressDialog(): PaymentProcessModelStateUpdate = showDeleteProgressDialog()

    /**
     * OK and Cancel. Any dialog already in the slot is replaced.
     */
    fun showDeletePaymentConfirmation(): PaymentProcessModelStateUpdate = dialog(
        PaymentProcessDialogType.DELETE_PAYMENT_CONFIRMATION,
        R.string.delete_payment.asStringProvider(),
        R.string.delete_payment_confirmation.asStringProvider(),
        negative = true,
    )

    /**
     * Same shape as the single-payment delete, with its own type and texts.
     */
    fun showDeleteRecurringPaymentConfirmation(): PaymentProcessModelStateUpdate = dialog(
        PaymentProcessDialogType.DELETE_RECURRING_PAYMENT_CONFIRMATION,
        R.string.delete_recurring_payment.asStringProvider(),
        R.string.delete_recurring_payment_confirmation.asStringProvider(),
        negative = true,
    )

    /**
     * The positive button reads Submit anyway instead of OK, with Cancel beside it.
     */
    fun showDuplicatePaymentErrorDialog(): PaymentProcessModelStateUpdate = dialog(
        PaymentProcessDialogType.DUPLICATE_PAYMENT_FAILURE,
        R.string.duplicate_payment.asStringProvider(),
        R.string.duplicate_payment_message.asStringProvider(),
        positive = R.string.submit_anyway,
        negative = true,
    )

    /** A payment that may have gone through can't be tried again here: its dialog leaves for the dashboard. */
    fun showSubmitPaymentErrorDialog(@StringRes title: Int, message: StringProvider): PaymentProcessModelStateUpdate = dialog(
        if (title == R.string.unable_to_confirm) PaymentProcessDialogType.UNABLE_TO_CONFIRM_PAYMENT else PaymentProcessDialogType.SUBMIT_PAYMENT_FAILURE,
        title.asStringProvider(),
        message,
    )

    /**
     * Shows the message as given, with an optional title. A failure while loading also moves the
     * step to the configuration, so the fragment no longer shows the loading spinner behind the
     * dialog.
     */
    fun showBillPayError(
        userFriendlyMessage: String,
        title: StringProvider? = null,
        dialogType: PaymentProcessDialogType = PaymentProcessDialogType.DISMISS_DIALOG,
    ): PaymentProcessModelStateUpdate = { state ->
        dialog(dialogType, title, userFriendlyMessage.asStringProvider())(state)
            .copy(step = if (state.step == PaymentProcessStep.LOADING) PaymentProcessStep.CONFIGURATION else state.step)
    }

    /**
     * The title comes from a resource id and the message as given, with OK only.
     */
    fun showDeletePaymentFailure(@StringRes title: Int, message: StringProvider): PaymentProcessModelStateUpdate =
        dialog(PaymentProcessDialogType.DELETE_PAYMENT_FAILURE, title.asStringProvider(), message)

    /**
     * Same as the single-payment failure, with the recurring delete type.
     */
    fun showDeleteRecurringFailure(@StringRes title: Int, message: StringProvider): PaymentProcessModelStateUpdate =
        dialog(PaymentProcessDialogType.DELETE_RECURRING_PAYMENT_FAILURE, title.asStringProvider(), message)

    /**
     * No title, only the message and OK.
     */
    fun showPaymentDependenciesErrorDialog(): PaymentProcessModelStateUpdate = dialog(
        PaymentProcessDialogType.PAYMENT_DEPENDENCIES_FAILURE,
        null,
        R.string.payment_dependencies_error_message.asStringProvider(),
    )

    /**
     * Like the payment dependencies error, but with the payee type and message.
     */
    fun showPayeeDependenciesErrorDialog(): PaymentProcessModelStateUpdate = dialog(
        PaymentProcessDialogType.PAYEE_DEPENDENCIES_FAILURE,
        null,
        R.string.payee_dependencies_error_message.asStringProvider(),
    )

    /** The institution is to be called to change the recurring payment that stands. */
    fun showRecurringPaymentExistsWithContactDetails(): PaymentProcessModelStateUpdate = { state ->
        dialog(
            PaymentProcessDialogType.RECURRING_PAYMENT_EXISTS,
            R.string.recurring_payment_exists.asStringProvider(),
            R.string.recurring_payment_exists_message.asStringProvider(state.primaryInstitution?.phoneNumber.orEmpty()),
        )(state)
    }

    /** The recurring payment that stands may be changed or deleted on its own screen. */
    fun showRecurringPaymentExistsWithManageOptions(): PaymentProcessModelStateUpdate = {
        it.copy(step = PaymentProcessStep.MANAGE_RECURRING_PAYMENT)
    }

    /**
     * Puts one dialog in the single slot, replacing any that shows. It has OK by default and a
     * Cancel button only when negative is set. The fragment builds an AlertDialog from it and
     * skips one equal to the dialog it already shows.
     */
    private fun dialog(
        type: PaymentProcessDialogType,
        title: StringProvider?,
        message: StringProvider,
        @StringRes positive: Int = R.string.ok,
        negative: Boolean = false,
    ): PaymentProcessModelStateUpdate = {
        it.copy(
            dialog = PaymentProcessDialog(
                type,
                ConfirmationDialogViewState(
                    title = title,
                    message = message,
                    positiveButton = positive.asStringProvider(),
                    negativeButton = if (negative) R.string.cancel.asStringProvider() else null,
                ),
            ),
        )
    }

    // endregion

    // region Success

    /** What was paid, to whom and when it is processed. */
    fun showSubmitPaymentSuccess(payment: Payment): PaymentProcessModelStateUpdate = { state ->
        val payee = state.paymentsLandingLists?.displayPayees?.firstOrNull { it.payee.id == payment.payeeId }?.payee
        state.copy(
            step = PaymentProcessStep.SUCCESS,
            payment = payment,
            paymentId = payment.id,
            successModelState = state.successModelState.copy(
                title = R.string.payment_submitted.asStringProvider(),
                message = R.string.payment_submitted_message.asStringProvider(
                    NumberFormat.getCurrencyInstance(Locale.US).format(payment.amount),
                    payee?.nickname?.takeIf(String::isNotBlank) ?: payee?.name.orEmpty(),
                    dateFormat.print(payment.processDate),
                ),
            ),
        )
    }

    /**
     * Marks the payment deleted and clears the success message. The success state's primary button
     * text is left as it was.
     */
    fun showDeletePaymentSuccess(): PaymentProcessModelStateUpdate = {
        it.copy(
            step = PaymentProcessStep.SUCCESS,
            paymentDeleted = true,
            successModelState = it.successModelState.copy(
                title = R.string.payment_deleted.asStringProvider(),
                message = null,
            ),
        )
    }

    // endregion
}
