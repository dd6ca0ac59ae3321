package com.welnemex.android.message.network

/** A message as the server sends it; times are ISO-8601. */
data class NetworkMessage(
    val welnemexId: String,
    val title: String,
    val description: String,
    val date: String,
    val read: Boolean?,
    val messageHtml: String?,
    val originallyReadAt: String?,
)

data class NetworkGetMessagesResponse(
    val messages: List<NetworkMessage>,
)
