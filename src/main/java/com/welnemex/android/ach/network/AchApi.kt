package com.welnemex.android.ach.network

/**
 * The Retrofit face of the ACH service. The app's ACH calls go through [AchNetworkService]
 * (Ktor); this one is only provided.
 */
interface AchApi
