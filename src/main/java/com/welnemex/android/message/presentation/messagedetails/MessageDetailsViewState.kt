/*
 * The message detail screen's title, formatted date text and HTML body.
 */
package com.welnemex.android.message.presentation.messagedetails

data class MessageDetailsViewState(
    val title: String,
    val dateText: String,
    val html: String,
)
