package com.welnemex.android.network

/**
 * The server the app talks to. [welnemexUrl] is set at start from the application's URL; the
 * system property [BASE_URL_PROPERTY], the same one the application reads for its URL (set by the
 * tests and the start command), wins over it.
 */
object ApiServiceVariables {
    const val BASE_URL_PROPERTY = "grip.baseUrl"

    /** Always ends with "/": callers append relative paths to it. */
    var welnemexUrl: String = ""
        get() = System.getProperty(BASE_URL_PROPERTY) ?: field

    /** Basic-auth credentials sent while no JWT is stored. */
    var clientId: String = ""
    var clientSecret: String = ""

    private var userAgent: String = "Android"

    fun getUserAgent(): String = userAgent

    fun setUserAgent(value: String) {
        userAgent = value
    }
}
