package com.welnemex.zelle.core.enrollment.model

data class DisclosureId(val value: String)

/** The terms the user accepts before using Zelle; [accepted] when this user already did. */
data class Disclosure(
    val id: DisclosureId,
    val text: String,
    val accepted: Boolean,
)
