package com.welnemex.android.message

import com.welnemex.android.alert.model.Alert

object AlertFormatting {
    /** The alert's title, or its type when the server sent no title. */
    fun displayAlertTitle(alert: Alert): String = alert.title.ifBlank { alert.alertType }
}
