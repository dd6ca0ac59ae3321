package com.welnemex.android.task.model

import com.welnemex.android.aggtransfer.model.TransferClass

/** Posted with the kinds of transfer the user may choose from. */
data class TransferClassesReceivedEvent(val taskId: String, val classes: List<TransferClass>)
