package com.welnemex.android.institutionlink.navigation

import android.os.Parcelable
import com.welnemex.android.institution.R
import kotlinx.parcelize.Parcelize

object InstitutionLinkDestinations {

    /**
     * The web view that opens an institution link's single sign-on URL with the JavaScript bridge.
     */
    object JavascriptBridgeWebView {
        val id = R.id.institution_link_destinations_javascript_bridge_web_view

        @Parcelize
        data class Args(
            val url: String,
            val title: String? = null,
            val authenticatedByWelnemex: Boolean = false,
        ) : Parcelable {
            val pageTitle: String? get() = title
        }
    }
}
