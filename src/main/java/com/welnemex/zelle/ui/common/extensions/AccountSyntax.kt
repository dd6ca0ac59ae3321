package com.welnemex.zelle.ui.common.extensions

import com.welnemex.zelle.core.common.model.Account

/** The account's name followed by its masked number, when it has one. */
fun Account.getDisplayName(): String = if (numbers.isBlank()) name else "$name $numbers"
