/*
 * Turns a stream of nullable alerts into nullable alert-details view states and forwards each one
 * to the wrapped collector. A null alert is passed on as null.
 */
package com.welnemex.android.message.usecase

import com.welnemex.android.alert.model.Alert
import com.welnemex.android.deeplink.DeepLink
import com.welnemex.android.deeplink.parseDeepLink
import com.welnemex.android.message.presentation.alertdetails.AlertDetailsViewState
import kotlinx.coroutines.flow.FlowCollector

class AlertDetailsViewStateCollector(
    private val collector: FlowCollector<AlertDetailsViewState?>,
) : FlowCollector<Alert?> {

    override suspend fun emit(value: Alert?) {
        // A leading slash is added to the stored link before parsing. A missing link, or one the
        // parser rejects, leaves deepLink null but still emits the state.
        val deepLink: DeepLink? = value?.deepLink?.let { "/$it" }?.let { parseDeepLink(it)?.orNull() }

        collector.emit(
            value?.let {
                AlertDetailsViewState(
                    alert = it,
                    deepLink = deepLink,
                )
            },
        )
    }
}
