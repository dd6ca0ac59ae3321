package com.welnemex.android.transaction.presentation.list

import com.welnemex.android.transaction.model.Transaction

/** A transaction of the list with its place in its day's (or the pending) group. */
data class GroupedTransaction(
    val transaction: Transaction,
    val position: GroupPositionType,
) {
    enum class GroupPositionType {
        ONLY_IN_GROUP,
        FIRST_IN_GROUP,
        MIDDLE_OF_GROUP,
        LAST_IN_GROUP,
    }
}
