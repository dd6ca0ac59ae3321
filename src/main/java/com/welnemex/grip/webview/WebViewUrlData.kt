/*
 * A URL plus the extra request headers the WebView sends when loading it.
 */
package com.welnemex.grip.webview

data class WebViewUrlData(
    val url: String,
    val additionalHeaders: Map<String, String>,
)
