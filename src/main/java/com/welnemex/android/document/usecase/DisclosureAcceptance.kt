/*
 * Marker objects naming the two outcomes of accepting a disclosure.
 */
package com.welnemex.android.document.usecase

object DisclosureAccepted

object FailedToAcceptDisclosure
