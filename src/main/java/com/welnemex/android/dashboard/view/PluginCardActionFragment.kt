/*
 * A full-screen web page for a plugin card action. The view model is created with either the url
 * from the arguments (left) or its institution link id (right), and it publishes pending, error
 * and success states. The observer shows the spinner, the error text or the web view to match the
 * state, and loads the url of a successful state. The web view client sends sync requests to
 * SyncUtil, loads internal links in this same web view and hands deep links to DeepLinkNavigator.
 */
package com.welnemex.android.dashboard.view

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import arrow.core.left
import arrow.core.right
import com.welnemex.android.common.navigation.parcelableArgs
import com.welnemex.android.common.ui.enableDarkTheme
import com.welnemex.android.dashboard.R
import com.welnemex.android.dashboard.navigation.DashboardDestinations
import com.welnemex.android.dashboard.presentation.pluginframework.PluginCardActionViewModel
import com.welnemex.android.dashboard.presentation.pluginframework.PluginCardActionViewModelFactory
import com.welnemex.android.dashboard.presentation.pluginframework.PluginCardActionViewState
import com.welnemex.android.deeplink.navigation.DeepLinkNavigator
import com.welnemex.android.institution.model.InstitutionLinkId
import com.welnemex.android.sync.usecase.SyncUtil
import com.welnemex.android.webview.JavascriptBridgeWebViewClient

/**
 * A plugin card's full-screen page: the url it was given, or the single sign-on url of its
 * institution link once the server has made it. Links inside the page stay in this web view.
 */
class PluginCardActionFragment(
    pluginCardActionViewModelFactory: () -> PluginCardActionViewModelFactory,
    private val darkModeDetector: () -> Boolean,
    private val syncUtil: SyncUtil,
    private val deepLinkNavigator: DeepLinkNavigator,
) : Fragment(R.layout.fragment_plugin_card_action) {

    private val args: DashboardDestinations.PluginCardAction.Args by parcelableArgs()

    private val viewModel: PluginCardActionViewModel by viewModels {
        // The url wins when present; without it, requireNotNull throws if the institution link id
        // is also absent.
        pluginCardActionViewModelFactory().create(
            args.url?.left() ?: InstitutionLinkId(requireNotNull(args.institutionLinkId)).right(),
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The activity title is set to the card's title while this page is shown.
        requireActivity().title = args.title
        val webView = view.findViewById<WebView>(R.id.plugin_action_web_view)
        val progress = view.findViewById<ProgressBar>(R.id.plugin_action_progress)
        val error = view.findViewById<TextView>(R.id.plugin_action_error)
        // JavaScript and DOM storage are enabled for the pages loaded here.
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = JavascriptBridgeWebViewClient(
            requireContext(),
            syncCallback = { syncUtil.sync() },
            onLinkClicked = {},
            onInternalLinkClicked = { webView.loadUrl(it) },
            onDeepLinkClicked = { deepLinkNavigator.navigateToDeeplink(this, it) },
        )
        // The dark theme is chosen once, from the detector's answer when the view is created.
        webView.enableDarkTheme(darkModeDetector())
        // The error text is prepared up front with the card's title and is shown only in the error
        // state.
        error.text = getString(R.string.plugin_failure, args.title)

        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            progress.isVisible = state is PluginCardActionViewState.PendingGetActionUrl
            error.isVisible = state is PluginCardActionViewState.ErrorGetActionUrl
            webView.isVisible = state is PluginCardActionViewState.SuccessGetActionUrl
            // A repeated success state whose url is already loaded does not reload the page.
            if (state is PluginCardActionViewState.SuccessGetActionUrl && webView.url != state.url) {
                webView.loadUrl(state.url)
            }
        }
        // The url is requested only on first creation; after the fragment is recreated, the view
        // model's existing state is observed instead.
        if (savedInstanceState == null) viewModel.getActionUrl()
    }
}
