package com.welnemex.android.network

import com.welnemex.android.utils.Logs
import java.security.GeneralSecurityException
import java.security.KeyStore
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.CertificatePinner
import okhttp3.ConnectionSpec
import okhttp3.CookieJar
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.TlsVersion
import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.logging.HttpLoggingInterceptor.Level.BODY
import okhttp3.logging.HttpLoggingInterceptor.Level.HEADERS

/**
 * Sets up a [OkHttpClient.Builder] with our default configuration. Accomplishes the following:
 * - Uses SSL pinning if the [pinCertificates] flag is set to true via the [CertificatePinner].
 * - Sets connect, read and write timeouts.
 * - Sets our protocols ([Protocol.SPDY_3], [Protocol.HTTP_1_1], [Protocol.HTTP_2]) via [OkHttpClient.Builder.protocols].
 * - Sets [CookieJar] via [OkHttpClient.Builder.cookieJar].
 * - Adds in all interceptors from the [httpAuthenticator] via [OkHttpClient.Builder.addInterceptor].
 * - Sets up our [HttpLoggingInterceptor] with the [HttpLogger] via [OkHttpClient.Builder.addInterceptor].
 * - Restricts connections to TLS 1.2.
 *
 * @param cookieJar The [CookieJar] that is used to manage cookies.
 */
fun OkHttpClient.Builder.setupConfig(
    httpAuthenticator: HttpAuthenticator,
    cookieJar: CookieJar,
    pinCertificates: Boolean,
    verboseHttpLogger: Boolean
) {
    val protocols = listOf(Protocol.SPDY_3, Protocol.HTTP_1_1, Protocol.HTTP_2)
    val pinnerBuilder: CertificatePinner.Builder = CertificatePinner.Builder()
    // When pinning is off the pinner is built empty, so no pins are enforced.
    if (pinCertificates) {
        pinnerBuilder
            .add("*.mobile-banking.example", *CertUtil.ALL_VALID_PINS)
            .add("*.mobile-banking-internal.example", *CertUtil.ALL_VALID_PINS)
    }
    val certificatePinner = pinnerBuilder.build()

    val trustManagerFactory: TrustManagerFactory?
    @Suppress("TooGenericExceptionCaught")
    val trustManagers: Array<TrustManager> = try {
        trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory use the platform's default trusted certificates.
        trustManagerFactory.init(null as KeyStore?)
        trustManagerFactory.trustManagers
    } catch (e: GeneralSecurityException) {
        Logs.reportException(e)
        arrayOf()
    }

    // Connect times out at 15 seconds, read at 90 seconds and write at 5 minutes.
    connectTimeout(15, TimeUnit.SECONDS)
    readTimeout(90, TimeUnit.SECONDS)
    writeTimeout(5, TimeUnit.MINUTES)
    certificatePinner(certificatePinner)
    protocols(protocols)
    // Stores our cookies and handles attaching them to requests
    cookieJar(cookieJar)
    // Added before the logger, so logged requests already include headers these interceptors set.
    httpAuthenticator.interceptors.forEach { addInterceptor(it) }

    // Adds logger to our OkHttpClient
    addInterceptor(
        HttpLoggingInterceptor(HttpLogger(verboseHttpLogger))
            .setLevel(if (verboseHttpLogger) BODY else HEADERS)
    )

    @Suppress("TooGenericExceptionCaught")
    try {
        val sslContext = SSLContext.getInstance("TLSv1.2")
        sslContext.init(null, trustManagers, null)
        val sslSocketFactory = sslContext.socketFactory
        // OkHttp needs the trust manager that goes with a custom socket factory.
        sslSocketFactory(sslSocketFactory, trustManagers[0] as X509TrustManager)
        val cs = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
            .tlsVersions(TlsVersion.TLS_1_2)
            .build()
        connectionSpecs(listOf(cs))
    } catch (e: GeneralSecurityException) {
        // On failure the builder keeps OkHttp's default socket factory and connection specs.
        Logs.reportException(e)
    }
}
