package com.welnemex.android.developeroptions.presentation

import kotlin.reflect.KMutableProperty0

/**
 * The label also serves as this option's row id in DeveloperOptionController.
 */
data class DeveloperOption(
    val label: String,
    val checked: Boolean,
    val enabled: Boolean = true
)

/** The option a labelled setting shows, checked as the setting is stored. */
fun Map.Entry<String, KMutableProperty0<Boolean>>.toDeveloperOption() = DeveloperOption(
    label = key,
    checked = value.get(),
)
