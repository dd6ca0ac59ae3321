package com.welnemex.android.changeprocessor

/** Whether a local change reached the server; a failed one is tried again later. */
enum class ItemResult {
    SUCCESS,
    FAILURE,
}
