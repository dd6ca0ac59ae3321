package com.welnemex.android.network

import okhttp3.Interceptor

/**
 * The interceptors that authenticate each request, in the order they run.
 */
class HttpAuthenticator(val interceptors: List<Interceptor>)
