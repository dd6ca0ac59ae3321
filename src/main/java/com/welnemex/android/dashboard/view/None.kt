package com.welnemex.android.dashboard.view

/**
 * The inlined account row's case for a section that is not inlined.
 */
object None
