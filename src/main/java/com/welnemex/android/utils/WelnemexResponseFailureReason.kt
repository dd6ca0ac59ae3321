package com.welnemex.android.utils

import com.welnemex.android.network.NetworkFailureWelnemexResponse
import com.welnemex.android.network.WelnemexResponse

/** Why a request the server answered (or that got no answer) failed, for logs and failure results. */
fun WelnemexResponse.failureReason(): String =
    if (this is NetworkFailureWelnemexResponse) exception.failureReason() else "HTTP $code"
