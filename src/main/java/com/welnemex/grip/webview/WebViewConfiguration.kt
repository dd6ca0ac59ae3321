package com.welnemex.grip.webview

/** Configuration for a WebView, including the initial [url] and optional [title]. */
data class WebViewConfiguration(
    val url: String,
    val title: String? = null,
    val authenticatedByWelnemex: Boolean = false,
)
