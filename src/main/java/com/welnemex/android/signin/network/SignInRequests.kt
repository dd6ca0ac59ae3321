/*
 * Request bodies posted by the SignInApi calls, plus the mapping from a chosen LoginOption to the
 * channel-selection body by its id.
 */
package com.welnemex.android.signin.network

import com.welnemex.android.device.network.NetworkDeviceInfo
import com.welnemex.android.signin.model.LoginOption

@Suppress("DEPRECATION")
data class LoginNetworkRequest(
    val institutionId: String,
    val username: String,
    val password: String,
    val deviceId: String,
    val deviceInfo: NetworkDeviceInfo,
    val nuDetectPayload: String?,
)

data class AnswerQuestionsRequest(
    val username: String,
    val institutionId: String,
    val questionAnswers: List<String>,
)

data class NetworkChannelSelection(val optionId: String)

/**
 * Only the option's id is sent; the label stays on the client.
 */
fun LoginOption.toNetworkChannelSelection() = NetworkChannelSelection(optionId = id)

/**
 * A 503 body; [type] "memoMode" means the server is in maintenance (memo) mode.
 */
data class ServiceUnavailableError(val type: String?)
