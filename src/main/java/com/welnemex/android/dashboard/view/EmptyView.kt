package com.welnemex.android.dashboard.view

/**
 * The inlined account row's case for a section without accounts.
 */
object EmptyView
