/*
 * Small business options, holding only the kind of wire transfer.
 */
package com.welnemex.android.institution.model

data class SmallBusinessSettings(
    val wireType: WireType,
)
