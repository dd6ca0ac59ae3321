/*
 * Loads the user's payment and request activity and keeps it as model state. Each successful load
 * splits payments and requests by pending status and maps every entry to a display row with status
 * colour, icon, label, counterpart name, note and amount. Switching tabs or lifting a tab's
 * pending limit only edits the state; only loadData and a positive dialog button fetch again. When
 * the error dialog closes through any other button or a cancel, the screen navigates back.
 */
package com.welnemex.zelle.ui.activity

import androidx.lifecycle.viewModelScope
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.StringProvider.Companion.stringProviderForResource
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.zelle.navigation.ZelleDestinations
import com.welnemex.zelle.core.activity.domain.GetActivityUseCase
import com.welnemex.zelle.core.activity.model.ActivityId
import com.welnemex.zelle.core.activity.model.asActivityId
import com.welnemex.zelle.core.activity.model.paymentId
import com.welnemex.zelle.core.activity.model.requestId
import com.welnemex.zelle.core.activity.network.GetActivityResult
import com.welnemex.zelle.core.common.model.Party
import com.welnemex.zelle.core.payment.model.PaymentActivity
import com.welnemex.zelle.core.payment.model.PaymentParty
import com.welnemex.zelle.core.payment.model.PaymentStatus
import com.welnemex.zelle.core.request.model.RequestActivity
import com.welnemex.zelle.core.request.model.RequestParty
import com.welnemex.zelle.core.request.model.RequestStatus
import com.welnemex.zelle.ui.R
import com.welnemex.zelle.ui.common.extensions.CurrencySyntax
import com.welnemex.zelle.ui.common.utils.fullName
import com.welnemex.zelle.ui.common.viewmodels.BaseViewModel
import com.welnemex.zelle.ui.common.viewmodels.mappers.mapToAvatarViewState
import java.math.BigDecimal
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The user's payments and requests in two tabs, each split into pending and past activity. The
 * pending lists show their first few items until the user asks for all of them.
 */
class ActivityOverviewViewModel(
    private val getActivityUseCase: GetActivityUseCase,
    private val dispatchers: DispatcherProvider,
    val navigation: NavigationLiveEvent,
) : BaseViewModel<ActivityOverviewModelState, ActivityOverviewViewState>(), CurrencySyntax {

    /**
     * Payments are the first and preselected tab. The activity lists stay null until a load
     * succeeds, and both pending limits start on.
     */
    override val modelState = NonNullMutableLiveData(
        ActivityOverviewModelState(
            isLoading = false,
            tabs = listOf(Tab.PAYMENTS, Tab.REQUESTS),
            selectedTab = Tab.PAYMENTS,
            paymentActivity = null,
            requestActivity = null,
            avatarLookupMap = null,
            pendingPaymentActivity = null,
            pastPaymentActivity = null,
            pendingRequestActivity = null,
            pastRequestActivity = null,
            selectedActivityId = null,
            progressMessage = null,
            dialog = null,
            limitPendingPayments = true,
            limitPendingRequests = true,
        ),
    )

    fun loadData() {
        // Loading is set before the launch, so the spinner shows at once. A second call while one
        // is running starts another load, and the last one to finish writes the state.
        updateModelState { it.copy(isLoading = true) }
        viewModelScope.launch {
            // The use case runs on the IO dispatcher, and the result is handled back on the view
            // model scope's dispatcher.
            when (val result = withContext(dispatchers.io) { getActivityUseCase.run(Unit) }) {
                is GetActivityResult.Success -> {
                    // partition keeps order, with pending entries first and every other status in
                    // the second list. For example, SUCCESS, PENDING, FAILURE gives pending
                    // [PENDING] and past [SUCCESS, FAILURE].
                    val (pendingPayments, pastPayments) = result.payments.partition { it.payment.paymentStatus == PaymentStatus.PENDING }
                    val (pendingRequests, pastRequests) = result.requests.partition { it.request.requestStatus == RequestStatus.PENDING }
                    // The raw results are kept next to the mapped rows. Both error branches below
                    // keep the previous lists, and only Error adds a dialog.
                    updateModelState {
                        it.copy(
                            isLoading = false,
                            paymentActivity = result.payments,
                            requestActivity = result.requests,
                            pendingPaymentActivity = pendingPayments.map(::paymentItem),
                            pastPaymentActivity = pastPayments.map(::paymentItem),
                            pendingRequestActivity = pendingRequests.map(::requestItem),
                            pastRequestActivity = pastRequests.map(::requestItem),
                        )
                    }
                }
                is GetActivityResult.Error -> updateModelState { it.copy(isLoading = false, dialog = Dialog(Dialog.Type.LOAD_DATA_ERROR)) }
                is GetActivityResult.HandledError -> updateModelState { it.copy(isLoading = false) }
            }
        }
    }

    /**
     * No reload is needed, since the lists for both tabs are held at the same time.
     */
    fun onTabSelected(tab: Tab) = updateModelState { it.copy(selectedTab = tab) }

    /**
     * Lifts the limit only for the selected tab. Since loadData never resets it, the limit stays
     * lifted across reloads for the life of this view model.
     */
    fun onShowAllPendingClicked() = updateModelState {
        when (it.selectedTab) {
            Tab.PAYMENTS -> it.copy(limitPendingPayments = false)
            Tab.REQUESTS -> it.copy(limitPendingRequests = false)
        }
    }

    /**
     * Records the selection, then navigates. The detail arguments carry the payment id and the
     * request id that the activity id yields, and either may be null.
     */
    fun onActivityItemClicked(activityId: ActivityId) {
        updateModelState { it.copy(selectedActivityId = activityId) }
        navigation.navigate(
            ZelleDestinations.MainFlow.ActivityOverview.toActivityDetail,
            ZelleDestinations.MainFlow.ActivityDetail.Args(activityId.paymentId?.value, activityId.requestId?.value),
        )
    }

    /**
     * A positive button retries the load; any other button leaves the screen.
     */
    fun onDialogClicked(type: DialogButton) {
        updateModelState { it.copy(dialog = null) }
        if (type == DialogButton.POSITIVE) loadData() else navigation.navigateBack()
    }

    /**
     * A cancel leaves the screen, as a non-positive button does.
     */
    fun onDialogCancelled() {
        updateModelState { it.copy(dialog = null) }
        navigation.navigateBack()
    }

    /**
     * The user's party sets the direction. For example, a payment the user received shows its
     * sender with the from label and a completed-colour amount, while a sent payment shows its
     * recipient with the to label.
     */
    private fun paymentItem(activity: PaymentActivity): ActivityItem {
        val payment = activity.payment
        val received = activity.party == PaymentParty.RECIPIENT
        val other = if (received) payment.sender else payment.recipient
        // Each status fixes colour, icon and label together. The when is exhaustive, so every new
        // status needs a branch here.
        val (color, icon, status) = when (payment.paymentStatus) {
            PaymentStatus.SUCCESS -> Triple(R.attr.body_text_completed_color, R.drawable.icon_checkmark_24, R.string.zelle_completed)
            PaymentStatus.PENDING -> Triple(R.attr.body_text_secondary_color, R.drawable.icon_clock_20, R.string.zelle_pending)
            PaymentStatus.CANCELED -> Triple(R.attr.body_text_alert_color, R.drawable.icon_circle_close_20, R.string.zelle_canceled)
            PaymentStatus.EXPIRED -> Triple(R.attr.body_text_secondary_color, R.drawable.icon_clock_20, R.string.zelle_expired)
            PaymentStatus.FAILURE -> Triple(R.attr.body_text_alert_color, R.drawable.icon_circle_warning_18, R.string.zelle_failed)
            // Retried and unknown share the warning look and the unknown-status label.
            PaymentStatus.RETRIED, PaymentStatus.UNKNOWN ->
                Triple(R.attr.body_text_alert_color, R.drawable.icon_circle_warning_18, R.string.zelle_payment_status_unknown)
        }
        return item(payment.id.asActivityId(), other, if (received) R.string.zelle_from_arg else R.string.zelle_to_arg, payment.note, color, icon, status, received, payment.amount)
    }

    /**
     * For requests the direction flips: a request the user made shows its responder with the to
     * label.
     */
    private fun requestItem(activity: RequestActivity): ActivityItem {
        val request = activity.request
        val sent = activity.party == RequestParty.REQUESTOR
        val other = if (sent) request.responder else request.requestor
        val (color, icon, status) = when (request.requestStatus) {
            RequestStatus.SUCCESS -> Triple(R.attr.body_text_completed_color, R.drawable.icon_checkmark_24, R.string.zelle_completed)
            RequestStatus.PENDING -> Triple(R.attr.body_text_secondary_color, R.drawable.icon_clock_20, R.string.zelle_pending)
            RequestStatus.CANCELED -> Triple(R.attr.body_text_alert_color, R.drawable.icon_circle_close_20, R.string.zelle_canceled)
            RequestStatus.REJECTED -> Triple(R.attr.body_text_alert_color, R.drawable.icon_circle_close_20, R.string.zelle_declined)
            RequestStatus.EXPIRED -> Triple(R.attr.body_text_secondary_color, R.drawable.icon_clock_20, R.string.zelle_expired)
            RequestStatus.FAILURE -> Triple(R.attr.body_text_alert_color, R.drawable.icon_circle_warning_18, R.string.zelle_request_failed)
            RequestStatus.RETRIED, RequestStatus.UNKNOWN ->
                Triple(R.attr.body_text_alert_color, R.drawable.icon_circle_warning_18, R.string.zelle_request_status_unknown)
        }
        // sent is passed as incoming: when the user is the requestor, the money comes to the user,
        // so the amount uses the completed colour.
        return item(request.id.asActivityId(), other, if (sent) R.string.zelle_to_arg else R.string.zelle_from_arg, request.note, color, icon, status, sent, request.amount)
    }

    /** One row: [incoming] amounts (money coming to the user) show in the completed colour. */
    private fun item(
        id: ActivityId,
        other: Party,
        nameFormat: Int,
        note: String?,
        statusColor: Int,
        statusIcon: Int,
        status: Int,
        incoming: Boolean,
        amount: BigDecimal,
    ) = ActivityItem(
        activityId = id,
        avatarViewState = mapToAvatarViewState(null, other.firstName, other.lastName),
        primary = stringProviderForResource(nameFormat, fullName(other.firstName, other.lastName)),
        secondary = (note ?: "").asStringProvider(),
        statusIconColor = statusColor,
        statusIcon = statusIcon,
        statusColor = statusColor,
        status = stringProviderForResource(status),
        amountColor = if (incoming) R.attr.body_text_completed_color else R.attr.body_text_primary_color,
        amount = "$${amount.format()}".asStringProvider(),
    )
}
