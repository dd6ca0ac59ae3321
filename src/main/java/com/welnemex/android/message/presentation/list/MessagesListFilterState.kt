package com.welnemex.android.message.presentation.list

/** The filter spinner's entries: each label's string resource and the filter it selects. */
data class MessagesListFilterState(
    val filterItems: List<Pair<Int, MessageFilterType>>,
)
