package com.welnemex.grip.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import javax.inject.Inject

/**
 * Opens web pages outside the app, in the browser the user has chosen.
 */
class WebsiteUtil @Inject constructor() {

    /**
     * Returns false when no app on the device can show the page.
     */
    fun openWebsite(context: Context, url: String): Boolean =
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
}
