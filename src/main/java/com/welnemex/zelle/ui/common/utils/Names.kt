package com.welnemex.zelle.ui.common.utils

/** First and last name joined by a space, leaving out a missing or blank part. */
fun fullName(firstName: String?, lastName: String?): String =
    listOfNotNull(firstName, lastName).filter { it.isNotBlank() }.joinToString(" ") { it.trim() }
