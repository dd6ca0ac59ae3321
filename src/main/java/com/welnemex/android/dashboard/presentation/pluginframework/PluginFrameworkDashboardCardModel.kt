/*
 * Renders a dashboard card that shows a plugin page in a WebView, or a failure message when the
 * card's URL result is a Left. bind chooses between the content path and the empty path, then sets
 * the title, action label and click handlers. showContentView decides whether to load the URL
 * afresh, restore saved WebView state, or keep the page already shown, by comparing the incoming
 * saved state with the URL stored in the WebView's tag. The WebView client reports saved state
 * through pluginStateSavedListener and switches to a retry view on main-frame, SSL or HTTP 500
 * errors.
 */
package com.welnemex.android.dashboard.presentation.pluginframework

import android.graphics.Bitmap
import android.graphics.Color
import android.net.http.SslError
import android.os.Bundle
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import arrow.core.Either
import com.welnemex.android.common.ui.ViewBindingRecyclerHolder
import com.welnemex.android.common.ui.ViewBindingRecyclerModel
import com.welnemex.android.common.ui.ViewUtil
import com.welnemex.android.common.ui.enableDarkTheme
import com.welnemex.android.dashboard.R
import com.welnemex.android.dashboard.databinding.CardPluginFrameworkBinding
import com.welnemex.android.dashboard.presentation.DashboardCardViewState
import com.welnemex.android.dashboard.presentation.PluginViewSavedState
import com.welnemex.android.deeplink.DeepLink
import com.welnemex.android.utils.Logs
import com.welnemex.android.webview.JavascriptBridgeWebViewClient

/**
 * As a data class, its equality and hashCode cover every constructor value, including the listener
 * lambdas and the saved state.
 */
data class PluginFrameworkDashboardCardModel(
    val viewState: DashboardCardViewState.PluginFramework,
    val primaryActionClickListener: (String, String) -> Unit,
    val retryPluginCardUrlClickListener: () -> Unit,
    val menuClickListener: (DashboardCardViewState) -> Unit,
    val syncListener: () -> Unit,
    val internalLinkClickListener: (String, String) -> Unit,
    val deepLinkNavigationListener: (DeepLink) -> Unit,
    val darkModeDetector: () -> Boolean,
    val pluginSavedState: PluginViewSavedState?,
    val pluginStateSavedListener: (String, Bundle?) -> Unit,
) : ViewBindingRecyclerModel<CardPluginFrameworkBinding>(CardPluginFrameworkBinding::inflate) {

    override fun bind(holder: ViewBindingRecyclerHolder<CardPluginFrameworkBinding>) {
        super.bind(holder)

        // A Right carries the URL to show. A Left shows the failure text with no retry button.
        when (val institutionLinkUrlResult = viewState.institutionLinkUrlResult) {
            is Either.Right -> showContentView(holder.views, institutionLinkUrlResult.value)
            is Either.Left -> showEmptyView(holder.views)
        }

        holder.views.pluginFrameworkCardTitle.setText(viewState.title)
        // When cardAction is null, the label passed here is null.
        holder.views.primaryAction.setText(viewState.cardAction?.label)

        holder.views.menuButton.setOnClickListener {
            menuClickListener(viewState)
        }

        // No listener is set when there is no action. Both showContentView and showEmptyView hide
        // the button in that case.
        if (viewState.cardAction != null) {
            holder.views.primaryAction.setOnClickListener {
                // The non-null assertion relies on the check just above.
                primaryActionClickListener(viewState.title, viewState.cardAction!!.institutionLinkId)
            }
        }
    }

    /**
     * The WebView starts INVISIBLE and is only revealed by onPageFinished, so a half-loaded page
     * is never shown. Its height is fixed from viewState.initialHeight, converted with
     * ViewUtil.dipToPixels.
     */
    private fun configureWebView(views: CardPluginFrameworkBinding) {
        views.webView.setVisibility(View.INVISIBLE)
        views.webView.settings.apply {
            this.javaScriptEnabled = true
            setBuiltInZoomControls(false)
            setDomStorageEnabled(true)
        }
        // Assigning layoutParams back, rather than only mutating them, makes the view request a
        // new layout with the new height.
        views.webView.layoutParams = views.webView.layoutParams.apply {
            this.height = ViewUtil.dipToPixels(views.webView.context, viewState.initialHeight.toFloat()).toInt()
        }

        views.webView.apply {
            // No vertical scrollbars in card webviews
            isVerticalScrollBarEnabled = false
            // No horizontal scrollbars in card webviews
            isHorizontalScrollBarEnabled = false
            // No long click in card webviews
            isLongClickable = false
            // Card webviews have a transparent background
            setBackgroundColor(Color.TRANSPARENT)
            // no long press
            setOnLongClickListener { true }
        }

        // Kill Haptics
        views.webView.isHapticFeedbackEnabled = false;

        // Plain link clicks are ignored. Internal links are tagged with the card title before they
        // are forwarded.
        views.webView.webViewClient =
            object : JavascriptBridgeWebViewClient(
                views.webView.context,
                syncCallback = { syncListener() },
                onLinkClicked = {},
                onInternalLinkClicked = { internalLinkClickListener(viewState.title, it) },
                onDeepLinkClicked = { deepLinkNavigationListener(it) }
            ) {
                override fun onPageStarted(
                    webView: WebView,
                    url: String?,
                    favicon: Bitmap?,
                ) {
                    super.onPageStarted(webView, url, favicon)
                    // The spinner stays visible until onPageFinished or one of the error paths
                    // hides it.
                    views.progressBar.setVisibility(View.VISIBLE)
                }

                override fun onReceivedSslError(
                    view: WebView,
                    handler: SslErrorHandler,
                    error: SslError,
                ) {
                    super.onReceivedSslError(view, handler, error)
                    // The SSL error is logged and then replaced on screen by the retry view.
                    Logs.logMessage("Received SSL error: $error")
                    showRetryView(views)
                }

                override fun onPageFinished(
                    webView: WebView,
                    url: String,
                ) {
                    super.onPageFinished(webView, url)
                    // A visible empty view means an error callback already ran during this load.
                    // In that case the WebView stays GONE instead of showing the failed page.
                    val emptyViewVisible = views.emptyView.visibility == View.VISIBLE
                    webView.visibility =
                        when {
                            emptyViewVisible -> View.GONE
                            else -> View.VISIBLE
                        }
                    views.progressBar.visibility = View.GONE

                    when (val institutionLinkUrlResult = viewState.institutionLinkUrlResult) {
                        is Either.Right -> {
                            // Null state marks a failed load. A later bind with the same URL and
                            // no loaded page then falls through to showEmptyView instead of
                            // restoring.
                            val savedState = when {
                                emptyViewVisible -> null
                                else -> Bundle().apply { webView.saveState(this) }
                            }
                            // The state is reported under the URL, which showContentView later
                            // compares against pluginSavedState.url.
                            pluginStateSavedListener(institutionLinkUrlResult.value, savedState)
                        }

                        is Either.Left -> {
                            // do nothing
                        }
                    }
                }

                override fun onReceivedError(
                    view: WebView,
                    request: WebResourceRequest,
                    error: WebResourceError
                ) {
                    super.onReceivedError(view, request, error)

                    // Failures of sub-resources such as images or scripts leave the page in place.
                    // Only a failed main document shows the retry view.
                    if (request.isForMainFrame) {
                        showRetryView(views)
                    }
                }

                override fun onReceivedHttpError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    errorResponse: WebResourceResponse?
                ) {
                    super.onReceivedHttpError(view, request, errorResponse)

                    // Only status 500 triggers the retry view. Other codes, such as 404, leave the
                    // page visible.
                    if (errorResponse?.statusCode == 500)  {
                        showRetryView(views)
                    }
                }
            }

        // Applied after the client is set, on every configure, so it follows the detector's
        // current answer.
        views.webView.enableDarkTheme(darkModeDetector())
    }

    private fun showContentView(views: CardPluginFrameworkBinding, institutionLinkUrl: String) {
        hideEmptyView(views)
        views.primaryAction.apply {
            visibility = if (viewState.cardAction != null) View.VISIBLE else View.GONE
        }

        // A missing saved state also counts as fresh, so the first bind always loads the URL. If
        // the URL matches the saved one and the WebView already has this card's page, nothing is
        // reloaded. A recycled WebView still holding another card's page also counts as fresh.
        val completelyFresh = pluginSavedState?.url != institutionLinkUrl ||
            (views.webView.url != null && views.webView.tag != institutionLinkUrl)
        // This case is only reached when the saved URL matches. For example, with saved URL A,
        // binding A, and a WebView whose url is null, the saved Bundle is restored. If the url is
        // non-null and the tag is A, nothing is reloaded.
        val needRestore = views.webView.url == null

        when {
            completelyFresh -> {
                configureWebView(views)
                // The tag records which card URL this WebView holds, for the recycled-view check
                // above.
                views.webView.tag = institutionLinkUrl
                loadContent(views, institutionLinkUrl)
            }
            needRestore -> {
                // State is null here when the last onPageFinished saw the empty view.
                if (pluginSavedState?.state != null) {
                    configureWebView(views)
                    views.webView.tag = institutionLinkUrl
                    views.webView.restoreState(pluginSavedState!!.state!!)
                } else {
                    showEmptyView(views)
                }
            }
        }
    }

    /**
     * Loads the url into the web view and reports its state to the saved state listener.
     */
    private fun loadContent(
        views: CardPluginFrameworkBinding,
        url: String,
    ) {
        // The spinner shows while the WebView stays hidden until onPageFinished.
        views.webView.visibility = View.INVISIBLE
        views.progressBar.visibility = View.VISIBLE
        views.webView.loadUrl(url)
        // This snapshot is taken straight after loadUrl is called. onPageFinished reports a fresh
        // one when the page completes.
        val savedState = Bundle().apply {
            views.webView.saveState(this)
        }
        pluginStateSavedListener(url, savedState)
    }

    /**
     * Called from the WebView client callbacks. Unlike showEmptyView, it shows a retry button
     * wired to retryPluginCardUrlClickListener.
     */
    fun showRetryView(views: CardPluginFrameworkBinding) {
        views.webView.visibility = View.GONE
        views.primaryAction.visibility = View.GONE
        views.progressBar.visibility = View.GONE
        views.emptyView.setText(views.emptyView.context.getString(R.string.plugin_failure, viewState.title))
        views.emptyView.visibility = View.VISIBLE
        views.retryButton.visibility = View.VISIBLE
        views.retryButton.setOnClickListener { retryPluginCardUrlClickListener() }
    }

    /**
     * Used for a Left URL result and for a missing saved state. It offers no retry button.
     */
    private fun showEmptyView(views: CardPluginFrameworkBinding) {
        views.emptyView.setText(views.emptyView.context.getString(R.string.plugin_failure, viewState.title))
        views.emptyView.visibility = View.VISIBLE
        views.retryButton.visibility = View.GONE
        views.primaryAction.visibility = View.GONE
        views.progressBar.visibility = View.GONE
        views.webView.visibility = View.GONE
    }

    /**
     * WebView visibility is left alone here. configureWebView and onPageFinished control it.
     */
    private fun hideEmptyView(views: CardPluginFrameworkBinding) {
        views.emptyView.visibility = View.GONE
        views.retryButton.visibility = View.GONE
        views.primaryAction.apply {
            visibility = if (viewState.cardAction != null) View.VISIBLE else View.GONE
        }
    }
}
