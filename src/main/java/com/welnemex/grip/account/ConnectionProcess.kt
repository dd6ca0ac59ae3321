package com.welnemex.grip.account

/**
 * What choosing a connection starts: an account or user connection (the first one of the user or
 * not), or an institution link opened in a custom tab or in the JavaScript-bridge web view.
 */
sealed class ConnectionProcess {
    data class AddAccount(val isFirstConnection: Boolean) : ConnectionProcess()
    data class AddUser(val isFirstConnection: Boolean) : ConnectionProcess()
    data class VisitLink(val url: String) : ConnectionProcess()
    data class VisitJavascriptBridgeWebViewLink(val url: String, val title: String) : ConnectionProcess()
}
