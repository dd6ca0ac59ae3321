/*
 * A fixed list of bundled open-source libraries, each with its version and license page, shown on
 * the version info screen.
 */
package com.welnemex.android.settings.presentation.versioninfo

/**
 * The open-source libraries bundled in the app, shown on the version info screen.
 */
object LicenseUtil {
    /**
     * The Apache 2.0 license page, shared by every entry except Glide.
     */
    private const val APACHE_2 = "https://www.apache.org/licenses/LICENSE-2.0"

    /**
     * Version and URL are optional. A row without a non-blank URL opens nothing when tapped.
     */
    data class License(
        val title: String,
        val version: String? = null,
        val url: String? = null,
    )

    val licenses: List<License> = listOf(
        License("Arrow", "1.1.2", APACHE_2),
        License("Epoxy", "4.6.4", APACHE_2),
        License("Glide", "4.13.2", "https://github.com/bumptech/glide/blob/master/LICENSE"),
        License("Gson", "2.8.9", APACHE_2),
        License("Ktor", "1.6.8", APACHE_2),
        License("OkHttp", "4.9.3", APACHE_2),
        License("Retrofit", "2.9.0", APACHE_2),
        License("RxJava", "2.2.21", APACHE_2),
    )
}
