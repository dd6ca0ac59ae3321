// Stand-in for Play services' ResolvableApiException, which isn't served.
// A failure that the user could resolve in a Play services screen; this build has no such screen.
package com.google.android.gms.common.api

class ResolvableApiException(message: String? = null) : Exception(message)
