/*
 * Shows web content in a fragment, loading a URL and headers that a view model prepares from the
 * subclass's configuration. It connects two browser features to Android: page file inputs open the
 * system document picker, and downloads go through DownloadManager, with a receiver that opens the
 * finished file. onCreate registers the picker launcher before any view exists, onCreateView sets
 * up the WebView and its listeners, and onViewCreated starts observing the prepared URL. Each
 * download's receiver is kept either as the current one or in a set of earlier ones, so it can be
 * unregistered when its download finishes or when the view is destroyed.
 */
package com.welnemex.grip.webview

import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.MimeTypeMap
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels

import com.welnemex.android.common.ui.NavigationIcon
import com.welnemex.android.common.ui.ToolbarCallbacks
import com.welnemex.android.common.ui.ToolbarConfiguration
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.darkmode.DarkModeDetector
import com.welnemex.android.common.ui.enableDarkTheme
import com.welnemex.grip.R
import com.welnemex.grip.activity.BaseNavigationFragmentCallbacks
import com.welnemex.grip.fragment.BaseFragment
import com.welnemex.grip.module.FragmentComponent

import java.io.File

import javax.inject.Inject

abstract class WebViewFragment : BaseFragment() {

    @Inject
    lateinit var viewModelFactory: WebViewViewModel.Factory

    /**
     * Created on first access with the subclass's config, so config must be ready by the time
     * onViewCreated reads the view model.
     */
    private val viewModel by viewModels<WebViewViewModel> { viewModelFactory.create(config) }

    @Inject
    lateinit var darkModeDetector: DarkModeDetector

    /**
     * Receiver for the most recent download; earlier ones that still wait for their download are
     * kept in the set below.
     */
    private var downloadBroadcastReceiver: BroadcastReceiver? = null

    private val earlierDownloadReceivers = mutableSetOf<BroadcastReceiver>()

    abstract val config: WebViewConfiguration

    protected lateinit var webView: WebView

    private lateinit var openDocumentLauncher: ActivityResultLauncher<Array<String>>
    /**
     * Set just before the document picker is launched. A result that arrives after the process was
     * recreated finds it unset and has no request to answer.
     */
    private lateinit var filePathCallback: ValueCallback<Array<Uri>?>

    override fun inject(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The cookies the WebView collects are later copied into download requests for the same
        // URL.
        CookieManager.getInstance().setAcceptCookie(true)

        // register for a callback which will allow the user to choose
        // a file from a UI and respond by posting the URI of the resource
        openDocumentLauncher = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri: Uri? ->
            if (::filePathCallback.isInitialized) {
                // A cancelled picker gives a null uri, which is passed on as null, so the page
                // learns that no file was chosen.
                filePathCallback.onReceiveValue(if (uri != null) arrayOf(uri) else null)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_webview, container, false)
        webView = view.findViewById(R.id.webview)

        webView.settings.domStorageEnabled = true
        // The transparent background lets the fragment's layout show through until the page
        // paints, and the dark theme follows the detector.
        webView.setBackgroundColor(Color.TRANSPARENT)
        webView.enableDarkTheme(darkModeDetector.isDarkModeEnabled)

        webView.webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(
                webView: WebView,
                filePathCallback: ValueCallback<Array<Uri>?>,
                fileChooserParams: FileChooserParams,
            ): Boolean {
                // Accept types may be file extensions; translate those to mime-types where known
                val mimeTypeMap = MimeTypeMap.getSingleton()
                // For example, accept types [".pdf", "image/png", ""] become ["application/pdf",
                // "image/png"]. The extension is mapped, a real mime-type has no mapping and is
                // kept as it is, and the blank entry is filtered out.
                val mimeTypes = fileChooserParams.acceptTypes
                    .map { mimeTypeOrExtension ->
                        val extension = if (mimeTypeOrExtension.startsWith(".")) {
                            mimeTypeOrExtension.subSequence(1, mimeTypeOrExtension.length)
                                .toString()
                        } else {
                            mimeTypeOrExtension
                        }

                        val mimeType = if (mimeTypeMap.hasExtension(extension)) {
                            mimeTypeMap.getMimeTypeFromExtension(extension)
                        } else {
                            null
                        }

                        mimeType ?: mimeTypeOrExtension
                    }
                    .filter { it.isNotBlank() }
                    .toTypedArray()

                // Stored before launch so that the picker result answers this request; a later
                // chooser replaces it.
                this@WebViewFragment.filePathCallback = filePathCallback

                // When no usable mime-types are left, fall back to */* which represents anything
                openDocumentLauncher.launch(
                    if (mimeTypes.isEmpty()) {
                        arrayOf("*/*")
                    } else {
                        mimeTypes
                    }
                )
                // Returning true tells the WebView that the callback will be answered through the
                // picker result.
                return true
            }
        }

        webView.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->

            // Notify the user the download is ongoing
            Toast.makeText(requireContext(), R.string.downloading_ellipsized, Toast.LENGTH_SHORT)
                .show()

            // The name comes from Content-Disposition, the URL and the mime-type, and it is also
            // used as the notification title.
            val filename = URLUtil.guessFileName(url, contentDisposition, mimetype)
            val downloadFile = File(requireContext().getExternalFilesDir(null), filename)
            // Copying the cookie and user agent makes the DownloadManager request carry the same
            // session as the WebView.
            val downloadRequest =
                DownloadManager.Request(Uri.parse(url))
                    .setMimeType(mimetype)
                    .addRequestHeader("cookie", CookieManager.getInstance().getCookie(url))
                    .addRequestHeader("User-Agent", userAgent)
                    .setDestinationUri(Uri.fromFile(downloadFile))
                    .setTitle(filename)
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            val downloadManager =
                ContextCompat.getSystemService(requireContext(), DownloadManager::class.java)!!
            // The returned id is what the completion receiver matches against.
            val downloadId = downloadManager.enqueue(downloadRequest)
            val downloadCompleteReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    // Only react to the download started here
                    if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L) != downloadId) {
                        return
                    }
                    // Unregistering first means each receiver acts at most once, even if opening
                    // the file fails below.
                    unregisterDownloadReceiver(this)
                    // A missing file means there is nothing to open, and the user is not told.
                    if (!downloadFile.exists()) {
                        return
                    }
                    val fileUri = downloadManager.getUriForDownloadedFile(downloadId) ?: return
                    val viewIntent = Intent(Intent.ACTION_VIEW)
                        .setDataAndType(fileUri, mimetype)
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    try {
                        context.startActivity(viewIntent)
                    } catch (e: ActivityNotFoundException) {
                        // No app can open the file; it stays in the downloads
                    }
                }
            }
            requireContext().registerReceiver(
                downloadCompleteReceiver,
                IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
            )
            // The replaced receiver still waits for its own download, so it moves to the set
            // instead of being dropped.
            downloadBroadcastReceiver?.let { earlierDownloadReceivers.add(it) }
            downloadBroadcastReceiver = downloadCompleteReceiver
        }

        // Restores the history saved in onSaveInstanceState when the fragment is recreated.
        savedInstanceState?.let { webView.restoreState(it) }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.urlPrepared.observe(viewLifecycleOwner) {
            // Null values are ignored; each non-null value loads its URL with its extra headers.
            it?.let {
                val headers = it.additionalHeaders
                val url = it.url
                webView.loadUrl(url, headers)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Set title and enable cancel button
        (requireActivity() as ToolbarCallbacks).toolbarViewModel.updateToolbarConfiguration(
            ToolbarConfiguration.Standard(
                title = (config.title ?: "").asStringProvider(),
                navigationIcon = NavigationIcon.Cancel
            )
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearDownloadBroadcastReceiver()
        // Downloads still running keep going, but their files are no longer opened automatically
        // once these receivers are gone.
        earlierDownloadReceivers.forEach { context?.unregisterReceiver(it) }
        earlierDownloadReceivers.clear()
    }

    private fun unregisterDownloadReceiver(receiver: BroadcastReceiver) {
        // Compared by identity. A receiver that is neither current nor in the set has already been
        // unregistered, so nothing is unregistered twice.
        if (downloadBroadcastReceiver === receiver) {
            clearDownloadBroadcastReceiver()
        } else if (earlierDownloadReceivers.remove(receiver)) {
            context?.unregisterReceiver(receiver)
        }
    }

    /**
     * Clearing the field as well keeps a later download from moving a receiver that is already
     * unregistered into the set.
     */
    internal fun clearDownloadBroadcastReceiver() {
        downloadBroadcastReceiver?.let {
            context?.unregisterReceiver(it)
        }
        downloadBroadcastReceiver = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Puts the WebView's back/forward history into the bundle that onCreateView restores.
        webView.saveState(outState)
    }

    override fun handleOnUpPress() {
        super.handleOnUpPress()
        // Runs the base up handling first, then leaves this screen.
        closeWebView()
    }

    /**
     * The hosting activity must implement BaseNavigationFragmentCallbacks, or this cast throws.
     */
    protected fun closeWebView() {
        (requireActivity() as BaseNavigationFragmentCallbacks).navigateToPreviousScreen()
    }
}
