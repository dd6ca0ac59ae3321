package com.welnemex.android.common.navigation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Destinations every feature graph may hold. */
object CommonDestinations {
    /** A web page opened in a custom tab (see [customTab]). */
    object CustomTab {
        @Parcelize
        data class Args(val url: String) : Parcelable
    }

    /** The success screen shown after an operation. */
    object Success {
        @Parcelize
        data class Args(
            val configuration: SuccessViewConfiguration,
            val navigation: SuccessNavigation,
            val styling: SuccessViewStyling,
        ) : Parcelable
    }
}

/** The texts of the success screen; the messages and the secondary button are left out when null or empty. */
@Parcelize
data class SuccessViewConfiguration(
    val title: String,
    val primaryMessage: String?,
    val secondaryMessage: String?,
    val primaryButtonText: String,
    val secondaryButtonText: String?,
) : Parcelable {
    class Builder(private val title: String, private val primaryButtonText: String) {
        private var primaryMessage: String? = null

        fun withPrimaryMessage(primaryMessage: String?): Builder = apply { this.primaryMessage = primaryMessage }

        fun build(): SuccessViewConfiguration =
            SuccessViewConfiguration(title, primaryMessage, null, primaryButtonText, null)
    }
}
