package com.welnemex.conversations.common.network

import com.google.gson.Gson
import io.ktor.client.HttpClient
import io.ktor.client.features.ResponseException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.request
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readText

/**
 * Runs one REST call and hands back its status and body whatever the status is: the callers
 * decide which codes count as success.
 */
suspend fun HttpClient.welnemexResponse(gson: Gson, block: HttpRequestBuilder.() -> Unit): WelnemexResponse {
    val response = try {
        request<HttpResponse>(block)
    } catch (e: ResponseException) {
        e.response
    }
    return WelnemexResponse(response.status.value, response.readText(), gson)
}
