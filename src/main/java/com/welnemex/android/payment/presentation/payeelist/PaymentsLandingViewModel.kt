/*
 * Holds the payments landing screen's state as a LiveData view state and a private filter
 * StateFlow. Search, clear and filter-dialog actions write to the filter flow and copy the query
 * into the view state. The list use case observes that flow and pushes each resulting payee and
 * payment list pair into the view state. Click handlers send navigation events. As the filter
 * dialog's parent, it hands the dialog the current filter through getFilterViewState and takes the
 * outcome through applyFilter or onCancelDialog.
 */
package com.welnemex.android.payment.presentation.payeelist

import androidx.lifecycle.ViewModel

import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.observeWithViewModel
import com.welnemex.android.common.ui.navigation.NavDslDirection
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.payee.model.PayeeId
import com.welnemex.android.payee.navigation.PayeeDestinations
import com.welnemex.android.payment.model.PaymentId
import com.welnemex.android.payment.navigation.PaymentDestinations
import com.welnemex.android.payment.usecase.ObservePaymentLandingListsUseCase
import com.welnemex.android.payment.view.PayeeFilterDialogFragment
import com.welnemex.android.utils.DispatcherProvider

import kotlinx.coroutines.flow.MutableStateFlow

class PaymentsLandingViewModel(
    observePaymentLandingListsUseCase: ObservePaymentLandingListsUseCase,
    dispatchers: DispatcherProvider,
) : ViewModel(), PayeeFilterDialogFragment.PayeeFilterDialogParentViewModel {

    val viewState: NonNullMutableLiveData<PaymentsLandingViewState> = NonNullMutableLiveData(
        PaymentsLandingViewState(
            payeesOnly = false,
            isEntryFabVisible = true,
            areAllPayees = emptyList(),
            areMyPayments = emptyList(),
            query = "",
            isSearching = false,
            payeesTabIsVisible = true,
            paymentsTabIsVisible = true,
            searchButtonIsVisible = true,
            showFilterHint = false,
            filterIsShown = false,
        ),
    )

    /**
     * The only input to the list use case. StateFlow skips a value equal to the current one, so
     * setting an unchanged filter does not recompute the lists.
     */
    private val filterState = MutableStateFlow(
        PayeeFilterState(
            query = "",
            showCompany = true,
            showPerson = true,
            showHidden = true,
            sortAlpha = false,
        ),
    )

    val navigation = NavigationLiveEvent()

    /**
     * The use case's stream is collected through observeWithViewModel with this view model and the
     * dispatchers. Only the two list fields are replaced, so query and dialog flags set by other
     * handlers are kept.
     */
    init {
        // Refresh the payee and payment lists whenever the filter changes
        observePaymentLandingListsUseCase.observe(filterState).observeWithViewModel(
            this,
            dispatchers,
        ) { lists ->
            viewState.applyUpdate { copy(areAllPayees = lists.displayPayees, areMyPayments = lists.displayPayments) }
        }
    }

    fun onAddAPayeeClicked() = navigation.navigate(
        PaymentDestinations.Payments.PaymentsLanding.toPayeeCreation, PayeeDestinations.CreatePayeeProcess.Args,
    )

    fun onMakeAPaymentClicked() = navigation.navigate(
        NavDslDirection(
            PaymentDestinations.Payments.PaymentsLanding.toPaymentProcess,
            PaymentDestinations.Payments.PaymentProcess.Args(),
        ),
    )

    /**
     * The query lives in both the filter and the view state, and each handler that changes it
     * writes both so they stay equal.
     */
    fun onSearchChanged(query: String) {
        filterState.value = filterState.value.copy(query = query)
        viewState.applyUpdate { copy(query = query) }
    }

    fun onClearSearch() {
        filterState.value = filterState.value.copy(query = "")
        viewState.applyUpdate { copy(query = "") }
    }

    /**
     * The dialog replaces the whole filter, query included, so the view state query is taken from
     * the new filter, and the dialog flag is cleared.
     */
    override fun applyFilter(newFilterState: PayeeFilterState) {
        filterState.value = newFilterState
        viewState.applyUpdate { copy(query = newFilterState.query, filterIsShown = false) }
    }

    fun onFilterClicked() {
        viewState.applyUpdate { copy(filterIsShown = true) }
    }

    /**
     * The dialog starts from the filter currently in force, not from a default.
     */
    override fun getFilterViewState(): PayeeFilterState = filterState.value

    override fun onCancelDialog() {
        viewState.applyUpdate { copy(filterIsShown = false) }
    }

    fun onPayeeClicked(payeeId: PayeeId) = navigation.navigate(
        PaymentDestinations.Payments.PaymentsLanding.toPayeeDetails,
        PaymentDestinations.Payments.PayeeDetails.Args(payeeId.id),
    )

    fun onPaymentClicked(paymentId: PaymentId) = navigation.navigate(
        PaymentDestinations.Payments.PaymentsLanding.toPaymentDetails,
        PaymentDestinations.Payments.PaymentDetails.Args(paymentId.id),
    )

    /**
     * Only tab position 0 sets payeesOnly. Position 1, or any other value, clears it.
     */
    fun onTabSelected(position: Int) {
        viewState.applyUpdate { copy(payeesOnly = position == 0) }
    }
}
