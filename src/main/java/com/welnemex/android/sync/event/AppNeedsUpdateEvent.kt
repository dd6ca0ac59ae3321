package com.welnemex.android.sync.event

/** Posted when this app version is too old to sync. */
class AppNeedsUpdateEvent
