package com.welnemex.zelle.ui.common.model.extensions

import com.welnemex.zelle.core.token.model.Token

/** A ten-digit mobile number as "(555) 123-4567"; other tokens as they are. */
fun Token.getFormattedValue(): String {
    val digits = value.filter(Char::isDigit)
    return if (type == Token.Type.PHONE && digits.length == 10) {
        "(${digits.substring(0, 3)}) ${digits.substring(3, 6)}-${digits.substring(6)}"
    } else {
        value
    }
}
