/*
 * Shows one message from the view model's state: the title and date as text, and the HTML body in
 * a WebView loaded against the configured base URL. Relative links in the body resolve against
 * that base URL, so the inner WebView client catches those requests and fetches them through the
 * injected OkHttp client instead of the WebView. Deletion starts from the toolbar menu and goes to
 * the view model, which drives the confirmation dialog. The dialog's callbacks go back to the view
 * model, and a missing message pops this screen.
 */
package com.welnemex.android.message.view

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.welnemex.android.common.navigation.parcelableArgs
import com.welnemex.android.common.ui.darkmode.DarkModeDetector
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.dialog.ViewStateConfirmationDialogFragment
import com.welnemex.android.common.ui.renderConfirmationDialog
import com.welnemex.android.message.R
import com.welnemex.android.message.model.MessageId
import com.welnemex.android.message.navigation.MessageDestinations
import com.welnemex.android.message.presentation.messagedetails.MessageDetailsViewModel
import com.welnemex.android.message.presentation.messagedetails.MessageDetailsViewModelFactory
import com.welnemex.android.message.presentation.messagedetails.MessageDetailsViewState
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException

/**
 * A bank message: its title, date and HTML body. The body's own resources on the bank's server are
 * loaded through the app's signed-in client; the body is drawn light on dark in dark mode.
 */
class MessageDetailsFragment(
    factory: MessageDetailsViewModelFactory,
    private val baseUrl: String,
    private val okHttpClient: OkHttpClient,
    private val darkModeDetector: DarkModeDetector,
) : Fragment(R.layout.fragment_message_details), ViewStateConfirmationDialogFragment.Callbacks {
    private val args by parcelableArgs<MessageDestinations.MessageDetails.Args>()
    /**
     * The factory reads the message id from the arguments above. viewModels creates the model only
     * on first access.
     */
    val viewModel: MessageDetailsViewModel by viewModels { factory.create(MessageId(args.messageId)) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, the fragment's options-menu callbacks below are not called.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.fragment_message_details, menu)
    }

    /**
     * Returns true for the delete item to mark the click as handled. Any other item gets the
     * default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == R.id.delete_message) {
            viewModel.onDeleteClicked()
            true
        } else {
            super.onOptionsItemSelected(item)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set before any state arrives, so the first body load already goes through
        // ServerResourcesClient.
        view.findViewById<WebView>(R.id.message_body).webViewClient = ServerResourcesClient()
        // Null states are skipped. Each non-null state rewrites the title, the date and the whole
        // body.
        viewModel.viewState.observe(viewLifecycleOwner) { state -> state?.let { render(view, it) } }
        // Any emission leaves the screen by popping the parent manager's back stack.
        viewModel.messageDoesNotExist.observe(viewLifecycleOwner) { parentFragmentManager.popBackStack() }
        // DIALOG is the tag given to the confirmation dialog. The callbacks below ignore the tag
        // and forward every answer to the view model.
        viewModel.dialogViewState.observe(viewLifecycleOwner) { renderConfirmationDialog(it, DIALOG) }
        viewModel.navigation.observeWith(this)
    }

    private fun render(view: View, state: MessageDetailsViewState) {
        view.findViewById<TextView>(R.id.message_title).text = state.title
        view.findViewById<TextView>(R.id.message_date).text = state.dateText
        // In dark mode, a style block setting white text on a black background is put before the
        // message HTML.
        val html = if (darkModeDetector.isDarkModeEnabled) "<style>body{color:#FFFFFF;background:#000000;}</style>${state.html}" else state.html
        // The base URL makes relative links in the message resolve under it, which is what routes
        // them through ServerResourcesClient.
        view.findViewById<WebView>(R.id.message_body).loadDataWithBaseURL(baseUrl, html, "text/html", "utf-8", null)
    }

    override fun onDialogClicked(type: DialogButton, tag: String?) = viewModel.onDialogClicked(type)

    override fun onDialogCancelled(tag: String?) = viewModel.onDialogCancelled()

    private inner class ServerResourcesClient : WebViewClient() {
        // WebView calls this off the main thread, so the blocking execute call is done here.
        // Returning null lets the WebView load the URL itself.
        override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
            val url = request.url.toString()
            // Only URLs under the base URL go through the app's client; all others load normally.
            if (!url.startsWith(baseUrl)) return null
            val response = try {
                okHttpClient.newCall(Request.Builder().url(url).build()).execute()
            } catch (e: IOException) {
                // On a network error, an empty response is returned, so the WebView does not fetch
                // the URL on its own.
                return WebResourceResponse(null, null, null)
            }
            // If the response has no body, the WebView loads the URL on its own.
            val body = response.body ?: return null
            // The MIME type keeps only the type and subtype, so "text/html; charset=utf-8" becomes
            // "text/html". With no content type the MIME type is null. The encoding is always
            // utf-8, and the body is streamed to the WebView.
            return WebResourceResponse(body.contentType()?.let { "${it.type}/${it.subtype}" }, "utf-8", body.byteStream())
        }
    }

    companion object {
        private const val DIALOG = "DIALOG"
    }
}
