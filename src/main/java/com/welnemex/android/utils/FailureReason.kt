package com.welnemex.android.utils

import io.ktor.client.statement.HttpResponse

/** A short text saying why a request failed, for logs and failure results. */
fun Throwable.failureReason(): String = "${javaClass.simpleName}: ${message.orEmpty()}"

fun HttpResponse.failureReason(): String = "HTTP ${status.value} ${status.description}"
