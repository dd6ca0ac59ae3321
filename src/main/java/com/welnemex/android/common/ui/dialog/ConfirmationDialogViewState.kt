package com.welnemex.android.common.ui.dialog

import com.welnemex.android.common.ui.StringProvider

/**
 * What a confirmation dialog shows. A button without text is left out. A dialog that is not
 * [cancelable] can only be closed with one of its buttons. [shouldDisplayDialogAsActivity] shows it
 * over the whole screen instead of as a floating window.
 */
data class ConfirmationDialogViewState(
    val cancelable: Boolean = true,
    val title: StringProvider? = null,
    val message: StringProvider? = null,
    val positiveButton: StringProvider? = null,
    val negativeButton: StringProvider? = null,
    val neutralButton: StringProvider? = null,
    val shouldDisplayDialogAsActivity: Boolean = false,
)
