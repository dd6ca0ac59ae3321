package com.welnemex.android.settings.model

import arrow.core.Either

/**
 * What a feedback message carries: the institution's support addresses and the app's diagnostic
 * log, or why the log could not be read.
 */
data class DiagnosticReport(
    val supportEmails: List<String>,
    val report: Either<Throwable, String>,
)
