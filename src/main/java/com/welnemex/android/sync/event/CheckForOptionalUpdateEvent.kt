package com.welnemex.android.sync.event

/** Posted when no update is required, so the app may offer an optional one. */
class CheckForOptionalUpdateEvent
