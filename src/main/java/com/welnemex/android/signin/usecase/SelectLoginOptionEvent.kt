package com.welnemex.android.signin.usecase

import com.welnemex.android.signin.model.LoginOption
import com.welnemex.android.signin.network.NetworkChannelSelection
import com.welnemex.android.signin.network.toNetworkChannelSelection

/**
 * The option chosen for an aggregation task that asked for a sign-in option.
 */
data class SelectLoginOptionEvent(
    val taskId: String,
    val option: LoginOption,
) {
    fun toNetwork(): NetworkChannelSelection = option.toNetworkChannelSelection()
}

/**
 * Posted when selecting the option for task [taskId] failed.
 */
data class SelectLoginOptionErrorEvent(val taskId: String)
