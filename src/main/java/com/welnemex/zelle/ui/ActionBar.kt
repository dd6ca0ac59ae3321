package com.welnemex.zelle.ui

/** What a Zelle screen shows in the host's action bar. */
data class ActionBar(
    val title: String,
    val showBackButton: Boolean = false,
)
