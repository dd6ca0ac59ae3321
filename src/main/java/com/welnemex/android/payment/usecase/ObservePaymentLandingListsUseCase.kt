/*
 * Builds the payment landing screen's state by joining the primary institution, stored partial
 * payments, stored payees, a one-time date model and the user's filter state into one
 * PaymentsLandingLists value. Whenever any of these sources emits, observe rebuilds every list
 * from scratch through createPaymentsLandingLists. That method works out the shared payment
 * subsets once. It turns each displayable payee into a DisplayPayee through createDisplayPayee and
 * pairs payments with their payees. It then applies filterPayee and sortPayees using the current
 * PayeeFilterState. No state is kept between emissions.
 */
package com.welnemex.android.payment.usecase

import arrow.core.Option
import arrow.core.toOption
import com.welnemex.android.institution.model.PrimaryInstitution
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.payee.model.Payee
import com.welnemex.android.payee.model.PayeeType
import com.welnemex.android.payee.model.isValidToDisplay
import com.welnemex.android.payee.model.isVisible
import com.welnemex.android.payee.persistence.PayeeLocalDataSource
import com.welnemex.android.payment.model.DateModel
import com.welnemex.android.payment.model.PartialPayment
import com.welnemex.android.payment.persistence.PaymentLocalDataSource
import com.welnemex.android.payment.persistence.PaymentsConfigurationLocalDataSource
import com.welnemex.android.payment.presentation.payeelist.DisplayPayee
import com.welnemex.android.payment.presentation.payeelist.DisplayPayment
import com.welnemex.android.payment.presentation.payeelist.PayeeFilterState
import com.welnemex.android.utils.DateUtil
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow

class ObservePaymentLandingListsUseCase(
    private val payeeLocalDataSource: PayeeLocalDataSource,
    private val paymentLocalDataSource: PaymentLocalDataSource,
    private val paymentsConfigurationLocalDataSource: PaymentsConfigurationLocalDataSource,
    private val observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
) {

    /**
     * Result of one rebuild: displayPayees is filtered and sorted, while hasPayees reflects the
     * displayable payees before any filtering.
     */
    data class PaymentsLandingLists(
        val payeeCreationEnabled: Boolean,
        val displayPayees: List<DisplayPayee>,
        val displayPayments: List<DisplayPayment>,
        val hasPayees: Boolean,
    )

    /**
     * combine waits until all five sources have emitted at least once, then recomputes on each
     * later emission; the date-model flow emits one value and completes, after which combine keeps
     * reusing that value.
     */
    fun observe(input: MutableStateFlow<PayeeFilterState>): Flow<PaymentsLandingLists> =
        combine(
            observePrimaryInstitutionUseCase.observe(),
            paymentLocalDataSource.observePartialPayments(),
            payeeLocalDataSource.observePayees(),
            flow {
                /**
                 * Read once per collection of the returned flow, so a changed date model is only
                 * picked up after re-collecting; a null result becomes an empty Option and reaches
                 * each display item as null.
                 */
                emit(paymentsConfigurationLocalDataSource.getDateModel().toOption())
            },
            input
        ) { primaryInstitution, payments, payees, dateModel, state ->
            createPaymentsLandingLists(
                primaryInstitution = primaryInstitution,
                payments = payments,
                payees = payees,
                dateModel = dateModel,
                filterState = state
            )
        }

    /**
     * Create the displayable root payments list that allows payees to be filtered
     */
    private fun createPaymentsLandingLists(
        primaryInstitution: PrimaryInstitution,
        payments: List<PartialPayment>,
        payees: List<Payee>,
        dateModel: Option<DateModel>,
        filterState: PayeeFilterState,
    ): PaymentsLandingLists {
        // These abilities decide which payees count as displayable (P2P and individual bill pay
        // flags) as well as whether payee creation is offered.
        val abilities = primaryInstitution.abilities

        val payeeCreationEnabled = primaryInstitution.abilities.payeeCreation

        // Future payments sorted earliest to latest
        val futurePayments = payments
            .filter { DateUtil.isDateInFuture(it.processDate.toDate().time) }
            .sortedBy { it.processDate.toDate() }

        // Payments sorted latest to earliest
        val pastPayments = payments.sortedByDescending { it.processDate.toDate() }

        // Recurring payments
        val recurringPayments = payments.filter { it.isRecurring }

        // Note:  this display list excludes payees that should not be visible on the payment UI as a destination.
        val displayablePayees = payees
            .filter { it.isValidToDisplay(abilities.p2pEnabled, abilities.payAnIndividualBillPay) }

        // Mapped displayable payees
        val displayPayees = displayablePayees.map {
            // Every payee scans the shared payment lists, so the work grows with the number of
            // payees times the number of payments.
            createDisplayPayee(
                payee = it,
                futurePayments = futurePayments,
                pastPayments = pastPayments,
                recurringPayments = recurringPayments,
                dateModel = dateModel.orNull(),
            )
        }

        // Mapping of displayable payees and associated payments
        val displayPayments = payments
            .sortedByDescending { it.processDate.toDate() }
            .mapNotNull { payments ->
                displayablePayees
                    .firstOrNull { it.id == payments.payeeId }
                    ?.let {
                        // mapNotNull drops payments whose payeeId matches no displayable payee, so
                        // payments to excluded destination types never appear; if several payees
                        // share an id, the first one in the list is used.
                        DisplayPayment(
                            payment = payments,
                            payee = it,
                            dateModel = dateModel.orNull(),
                        )
                    }
            }

        // Filter and sort the displayable payees
        val tempDisplayPayees = displayPayees
            .filter { filterPayee(it, filterState) }
            .sortedWith { p1, p2 -> sortPayees(p1, p2, filterState) }

        // hasPayees uses the unfiltered displayPayees, so it stays true when a search or type
        // filter hides every row, which lets the screen tell "no payees" apart from "no matches".
        return PaymentsLandingLists(
            payeeCreationEnabled = payeeCreationEnabled,
            displayPayees = tempDisplayPayees,
            displayPayments = displayPayments,
            hasPayees = displayPayees.isNotEmpty(),
        )
    }

    /**
     * nextPayment ends up null only when the payee has no payment in either list.
     */
    private fun createDisplayPayee(
        payee: Payee,
        futurePayments: List<PartialPayment>,
        pastPayments: List<PartialPayment>,
        recurringPayments: List<PartialPayment>,
        dateModel: DateModel?,
    ): DisplayPayee {
        val payments = futurePayments
            .filter { payment ->
                payment.payeeId == payee.id
            }
            .sortedByDescending {
                // We get the payments in ascending order and then reverse it
                it.processDate.toDate()
            }.ifEmpty {
                // Used only when the payee has no future payment; pastPayments is ordered latest
                // first, so firstOrNull picks the payee's most recent payment.
                pastPayments.filter { payment ->
                    payment.payeeId == payee.id
                }
            }.firstOrNull()

        // True when any recurring payment targets this payee, whatever its date.
        val payeeRecurring = recurringPayments.any { it.payeeId == payee.id }

        return DisplayPayee(
            payee = payee,
            nextPayment = payments,
            dateModel = dateModel,
            payeeRecurring = payeeRecurring,
        )
    }

    /**
     * A payee is kept only if the query, type and visibility checks all pass.
     */
    private fun filterPayee(displayPayee: DisplayPayee, state: PayeeFilterState): Boolean {
        val queryByWord = state.queryByWord
        val queryCond = when (queryByWord) {
            // Null means there is no search, so every payee passes; an empty word list matches
            // nothing, because any on an empty list is false. One matching word is enough, case
            // ignored: words "gas" and "xyz" both tried against nickname "City Gas" pass on "gas".
            null -> true
            else -> queryByWord.any { str ->
                displayPayee.payee.nickname.contains(str, true) ||
                        displayPayee.payee.name.contains(str, true) ||
                        displayPayee.payee.nameOnBill()?.contains(str, true) == true
            }
        }

        // This when has no else branch, so adding a PayeeType subtype fails compilation here until
        // it is given a filter flag.
        val typeCond = when (displayPayee.payee.payeeType) {
            // Payees of an unrecognized type are never listed, whatever the filter flags say.
            PayeeType.NotRecognizedByClient -> false
            is PayeeType.CompanyCheck,
            is PayeeType.CompanyElectronic -> state.showCompany

            is PayeeType.PersonElectronic,
            is PayeeType.P2PSMS,
            is PayeeType.P2PEmail,
            is PayeeType.PersonCheck -> state.showPerson
        }

        val hiddenCond = when (displayPayee.payee.visibility.isVisible()) {
            true -> true
            // Hidden payees appear only while showHidden is on; visible ones ignore that flag.
            false -> state.showHidden
        }

        return queryCond && typeCond && hiddenCond
    }

    /**
     * Only these three types carry a bill name; the rest return null, which the caller's == true
     * comparison treats as no match.
     */
    private fun Payee.nameOnBill(): String? = when (val payeeType = this.payeeType) {
        is PayeeType.CompanyCheck -> payeeType.nameOnBill
        is PayeeType.CompanyElectronic -> payeeType.nameOnBill
        is PayeeType.PersonCheck -> payeeType.nameOnBill
        else -> null
    }

    /**
     * Used as a comparator: a negative result places p1 before p2.
     */
    private fun sortPayees(p1: DisplayPayee, p2: DisplayPayee, state: PayeeFilterState): Int {
        fun sortAlpha(): Int {
            return p1.payee.nickname.compareTo(p2.payee.nickname, ignoreCase = true)
        }

        fun sortRecent(): Int {
            val lastDateP1 = p1.payee.lastPaidDate
            val lastDateP2 = p2.payee.lastPaidDate

            // Payees without a lastPaidDate go after those with one; for example, p1 null and p2
            // set gives 1, so p2 comes first.
            val lastPaidCompare = when {
                // anything with no paid date goes to the bottom
                lastDateP1 == null && lastDateP2 == null -> 0
                lastDateP1 == null -> 1
                lastDateP2 == null -> -1

                else -> lastDateP1.compareTo(lastDateP2)
            }
            return when (lastPaidCompare) {
                // Equal dates, including both being null, fall back to case-insensitive nickname
                // order so that ties still get a defined order.
                0 -> sortAlpha()
                else -> lastPaidCompare
            }
        }
        // The sortAlpha flag chooses between nickname order and last-paid order, with nickname as
        // the tie-breaker in the latter.
        return when (state.sortAlpha) {
            true -> sortAlpha()
            false -> sortRecent()
        }
    }
}
