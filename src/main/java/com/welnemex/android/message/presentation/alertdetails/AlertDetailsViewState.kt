/*
 * The alert shown on the details screen, with its deep link, or null when it has none.
 */
package com.welnemex.android.message.presentation.alertdetails

import com.welnemex.android.alert.model.Alert
import com.welnemex.android.deeplink.DeepLink

data class AlertDetailsViewState(
    val alert: Alert,
    val deepLink: DeepLink?,
)
