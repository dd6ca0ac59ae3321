/*
 * State of the developer options screen; isDebug defaults to false.
 */
package com.welnemex.android.developeroptions.presentation

data class DeveloperOptionsViewState(
    val enableDeveloperOptions: Boolean,
    val options: List<DeveloperOption>,
    val isDebug: Boolean = false,
    val environmentName: String,
)
