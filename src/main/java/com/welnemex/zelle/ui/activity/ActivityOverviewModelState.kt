/*
 * Holds the activity screen's state and derives from it the values the view reads. Tab labels, the
 * shown overview, the loading flag and the dialog state are all computed once, when the object is
 * built. A change of tab or list therefore takes a new instance, for example through copy. Payment
 * and request lists are kept side by side, and only the pair that matches selectedTab reaches
 * activityOverview.
 */
package com.welnemex.zelle.ui.activity

import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.zelle.core.activity.model.ActivityId
import com.welnemex.zelle.core.payment.model.PaymentActivity
import com.welnemex.zelle.core.request.model.RequestActivity
import com.welnemex.zelle.ui.R

data class ActivityOverviewModelState(
    val isLoading: Boolean,
    val tabs: List<Tab>,
    val selectedTab: Tab,
    val paymentActivity: List<PaymentActivity>?,
    val requestActivity: List<RequestActivity>?,
    val avatarLookupMap: Map<String, String>?,
    val pendingPaymentActivity: List<ActivityItem>?,
    val pastPaymentActivity: List<ActivityItem>?,
    val pendingRequestActivity: List<ActivityItem>?,
    val pastRequestActivity: List<ActivityItem>?,
    val selectedActivityId: ActivityId?,
    override val progressMessage: StringProvider?,
    val dialog: Dialog?,
    val limitPendingPayments: Boolean,
    val limitPendingRequests: Boolean
) : ActivityOverviewViewState {

    /**
     * Keeps the order of tabs, and marks as selected only the entries equal to selectedTab.
     */
    override val activityTabs: List<ActivityTab> = tabs.map {
        ActivityTab(
            when (it) {
                Tab.PAYMENTS -> StringProvider.stringProviderForResource(R.string.zelle_payments)
                Tab.REQUESTS -> StringProvider.stringProviderForResource(R.string.zelle_requests)
            },
            it == selectedTab
        )
    }

    /**
     * Picks the empty-state texts, the icon, the lists and the pending limit flag for the selected
     * tab. For example, with REQUESTS selected, the payment lists are left out.
     */
    override val activityOverview: ActivityOverview = when (selectedTab) {
        Tab.PAYMENTS -> ActivityOverview(
            StringProvider.stringProviderForResource(R.string.zelle_no_payment_activity),
            StringProvider.stringProviderForResource(R.string.zelle_no_past_payment_activity),
            R.drawable.icon_import_20,
            pendingPaymentActivity,
            pastPaymentActivity,
            limitPendingPayments,
            selectedTab
        )
        Tab.REQUESTS -> ActivityOverview(
            StringProvider.stringProviderForResource(R.string.zelle_no_request_activity),
            StringProvider.stringProviderForResource(R.string.zelle_no_past_request_activity),
            R.drawable.icon_export_20,
            pendingRequestActivity,
            pastRequestActivity,
            limitPendingRequests,
            selectedTab
        )
    }

    /**
     * Is true only when loading is under way and both lists of the selected tab are non-null. So
     * isLoading with a null pending list gives false.
     */
    override val activityLoading: Boolean =
        isLoading && activityOverview.pendingActivity != null && activityOverview.pastActivity != null

    /**
     * Is null when there is no dialog, and otherwise exposes that dialog's state.
     */
    override val dialogState: ConfirmationDialogViewState? = dialog?.state
}
