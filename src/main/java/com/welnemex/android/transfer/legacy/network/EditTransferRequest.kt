package com.welnemex.android.transfer.legacy.network

import com.welnemex.android.transfer.legacy.model.Transfer

/** The new state of a scheduled transfer, sent whole. */
data class EditTransferRequest(val transfer: Transfer)
