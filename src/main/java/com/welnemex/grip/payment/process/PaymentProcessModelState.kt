package com.welnemex.grip.payment.process

import com.welnemex.android.account.model.Account
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.institution.model.PrimaryInstitution
import com.welnemex.android.payee.model.PayeeAddress
import com.welnemex.android.payee.model.PayeeId
import com.welnemex.android.payment.model.AvailableDeliveryOptions
import com.welnemex.android.payment.model.Payment
import com.welnemex.android.payment.model.PaymentExpiration
import com.welnemex.android.payment.model.PaymentId
import com.welnemex.android.payment.model.PaymentScheduleFrequency
import com.welnemex.android.payment.model.RushOption
import com.welnemex.android.payment.presentation.payeelist.PayeeFilterState
import com.welnemex.android.payment.usecase.ObservePaymentLandingListsUseCase.PaymentsLandingLists
import com.welnemex.grip.payment.process.end.PaymentEndModelState
import com.welnemex.grip.payment.process.frequency.PaymentFrequencyModelState
import com.welnemex.grip.payment.process.notes.PaymentNotesModelState
import com.welnemex.grip.payment.process.startdate.PaymentStartDateModelState
import com.welnemex.grip.payment.process.success.PaymentSuccessModelState
import java.math.BigDecimal
import org.joda.time.LocalDate

/** What the screens of the payment process show. */
interface PaymentProcessViewState {
    val step: PaymentProcessStep
    val dialog: PaymentProcessDialog?
    val progressDialogMessage: StringProvider?
}

/** An open dialog: its type decides what its buttons do, its data what it says. */
data class PaymentProcessDialog(
    val type: PaymentProcessDialogType,
    val data: ConfirmationDialogViewState,
)

/**
 * The whole payment being made or changed: its payee, payment and any other recurring payment to
 * the same payee, the delivery options and configuration, the values entered and saved, what is
 * open, what the process depends on, and the state of each sub-screen.
 */
data class PaymentProcessModelState(
    val payeeId: PayeeId?,
    val paymentId: PaymentId?,
    val recurringPaymentId: PaymentId?,
    val deliveryOptions: AvailableDeliveryOptions?,
    val canAddRecurringPayment: Boolean,
    val canManageRecurringPayment: Boolean,
    val otherRecurringPaymentExists: Boolean,
    val showMoreOptions: Boolean,
    val showPayeeFilter: Boolean,
    val accountId: AccountId?,
    val amount: BigDecimal?,
    val rushOption: RushOption?,
    val frequency: PaymentScheduleFrequency,
    val startProcessDate: LocalDate?,
    val startArrivalDate: LocalDate?,
    val memo: String?,
    val comment: String?,
    override val dialog: PaymentProcessDialog?,
    override val progressDialogMessage: StringProvider?,
    val primaryInstitution: PrimaryInstitution?,
    val accounts: List<Account>?,
    val paymentsLandingLists: PaymentsLandingLists?,
    val cachedPayeeAddressForDuplicatePayment: PayeeAddress?,
    val selectedExpiration: PaymentExpiration?,
    val paymentDeleted: Boolean,
    val rushFee: BigDecimal?,
    val payment: Payment?,
    val payeeFilterState: PayeeFilterState,
    override val step: PaymentProcessStep,
    val frequencyModelState: PaymentFrequencyModelState,
    val notesModelState: PaymentNotesModelState,
    val startDateModelState: PaymentStartDateModelState,
    val endModelState: PaymentEndModelState,
    val successModelState: PaymentSuccessModelState,
    val amountText: String?,
) : PaymentProcessViewState
