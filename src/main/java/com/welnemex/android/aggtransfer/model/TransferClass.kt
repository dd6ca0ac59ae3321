package com.welnemex.android.aggtransfer.model

import com.google.gson.annotations.SerializedName

/** The kind of account-to-account transfer: between the user's own accounts or to someone else's. */
enum class TransferClass {
    @SerializedName("Internal")
    INTERNAL,

    @SerializedName("External")
    EXTERNAL,
}
