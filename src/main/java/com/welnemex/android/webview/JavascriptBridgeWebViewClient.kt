package com.welnemex.android.webview

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.welnemex.android.deeplink.DeepLink
import com.welnemex.android.deeplink.parseDeepLink
import com.welnemex.android.utils.Logs

/**
 * The web client of institution pages that talk to the app. A page asks the app for something by
 * loading a `welnemex-bridge://` URL:
 * - `welnemex-bridge://sync` runs [syncCallback];
 * - `welnemex-bridge://close` runs [onLinkClicked] (the host leaves the page);
 * - `welnemex-bridge://deeplink/<path>` opens the app screen of that deep link.
 * Links to the page's own host stay in the app ([onInternalLinkClicked]); links elsewhere open in
 * the browser, after which [onLinkClicked] runs.
 */
open class JavascriptBridgeWebViewClient(
    private val context: Context,
    private val syncCallback: () -> Unit,
    private val onLinkClicked: () -> Unit,
    private val onInternalLinkClicked: (String) -> Unit,
    private val onDeepLinkClicked: (DeepLink) -> Unit,
) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
        handle(view, request.url)

    @Deprecated("Kept for pages loaded on older WebView versions")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean =
        handle(view, Uri.parse(url))

    private fun handle(view: WebView, uri: Uri): Boolean {
        if (uri.scheme == BRIDGE_SCHEME) {
            when (uri.host) {
                "sync" -> syncCallback()
                "close" -> onLinkClicked()
                "deeplink" -> deepLinkOf(uri.path)?.let(onDeepLinkClicked)
                    ?: Logs.logMessage(TAG, "Unknown deep link: ${uri.path}")
                else -> Logs.logMessage(TAG, "Unknown bridge command: $uri")
            }
            return true
        }
        val currentHost = view.url?.let { Uri.parse(it).host }
        if (currentHost == null || uri.host == currentHost) {
            onInternalLinkClicked(uri.toString())
            return true
        }
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            Logs.logException(TAG, e)
        }
        onLinkClicked()
        return true
    }

    private fun deepLinkOf(path: String?): DeepLink? =
        path?.takeIf { it.isNotEmpty() }?.let { parseDeepLink(it)?.orNull() }

    companion object {
        const val BRIDGE_SCHEME = "welnemex-bridge"
        private const val TAG = "JavascriptBridge"
    }
}
