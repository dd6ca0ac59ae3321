package com.welnemex.android.common.ui.dialog

import android.content.DialogInterface

/** The button of a confirmation dialog that was pressed. */
enum class DialogButton(val which: Int) {
    POSITIVE(DialogInterface.BUTTON_POSITIVE),
    NEGATIVE(DialogInterface.BUTTON_NEGATIVE),
    NEUTRAL(DialogInterface.BUTTON_NEUTRAL),
    ;

    companion object {
        fun fromWhich(which: Int): DialogButton = values().first { it.which == which }
    }
}
