package com.welnemex.android.developeroptions.presentation

/**
 * The label also serves as this option's row id in DeveloperOptionController.
 */
data class DeveloperOption(
    val label: String,
    val checked: Boolean,
    val enabled: Boolean = true
)
