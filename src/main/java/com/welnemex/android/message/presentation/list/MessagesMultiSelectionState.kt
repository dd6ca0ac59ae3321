package com.welnemex.android.message.presentation.list

/** The known state around multi-selection in the messages list. */
data class MessagesMultiSelectionState(
    val selectedItems: Set<MessageListItemId>,
)
