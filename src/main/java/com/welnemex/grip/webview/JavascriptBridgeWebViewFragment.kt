/*
 * Shows a web page with JavaScript turned on and passes page events to a
 * JavascriptBridgeWebViewClient. The URL, title and authentication flag come from the navigation
 * arguments and become the WebViewConfiguration that the base WebViewFragment reads. inject must
 * set the injected SyncUtil and DeepLinkNavigator before the client's lambdas run.
 */
package com.welnemex.grip.webview

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import com.welnemex.android.common.navigation.parcelableArgs
import com.welnemex.android.deeplink.navigation.DeepLinkNavigator
import com.welnemex.android.institutionlink.navigation.InstitutionLinkDestinations
import com.welnemex.android.sync.usecase.SyncUtil
import com.welnemex.android.webview.JavascriptBridgeWebViewClient
import com.welnemex.grip.module.FragmentComponent
import javax.inject.Inject

class JavascriptBridgeWebViewFragment : WebViewFragment() {
    /**
     * Lazy, so the arguments are parsed only when the base class first reads config.
     */
    override val config: WebViewConfiguration by lazy {
        WebViewConfiguration(
            args.url,
            args.pageTitle,
            args.authenticatedByWelnemex,
        )
    }

    @Inject
    lateinit var deepLinkNavigator: DeepLinkNavigator

    @Inject
    lateinit var syncUtil: SyncUtil

    private val args by parcelableArgs<InstitutionLinkDestinations.JavascriptBridgeWebView.Args>()

    override fun inject(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        webView.apply {
            settings.javaScriptEnabled = true
            // The client gets four callbacks, in this order: start a sync, pop this fragment off
            // the back stack, load a URL in this same WebView, and send a deep link through the
            // navigator with this fragment as the origin.
            setWebViewClient(
                JavascriptBridgeWebViewClient(
                    requireContext(),
                    { syncUtil.sync() },
                    { findNavController().popBackStack() },
                    { url -> loadUrl(url) },
                    { deepLink ->
                        deepLinkNavigator.navigateToDeeplink(
                            this@JavascriptBridgeWebViewFragment,
                            deepLink,
                        )
                    },
                ),
            )
        }
    }
}
