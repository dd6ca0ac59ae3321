package com.onesignal

import org.json.JSONObject

/**
 * A received-push event of the push library carrying [data], for tests: the library's event and
 * notification constructors are package-private. [completed] records what the handler completes with
 * (the library's own completion would display it through its uninitialised service).
 */
class ReceivedPush(data: JSONObject) : OSNotificationReceivedEvent(null, OSNotification().apply { additionalData = data }) {
    var completed: OSNotification? = null

    override fun complete(notification: OSNotification?) {
        completed = notification
    }
}
