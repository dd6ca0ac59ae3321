package com.welnemex.android.message.view

/** The dual pane's details side shows the start-a-conversation pane. */
object StartAConversation
