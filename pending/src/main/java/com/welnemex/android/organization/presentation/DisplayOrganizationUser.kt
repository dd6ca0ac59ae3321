package com.welnemex.android.organization.presentation

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.welnemex.android.common.ui.ThemedText
import com.welnemex.android.common.ui.getColorIntFromAttr
import com.welnemex.android.organization.R
import com.welnemex.android.organization.model.OrganizationUser
import com.welnemex.android.user.model.AdminLevel
import com.welnemex.android.user.model.OrganizationUserStatus

@StringRes
internal fun AdminLevel.adminLevelText() = when (this) {
    AdminLevel.ADMIN -> R.string.admin
    AdminLevel.VIEWER -> R.string.viewer
    AdminLevel.USER -> R.string.user
    AdminLevel.NOT_RECOGNIZED_BY_CLIENT -> R.string.unknown
}

@DrawableRes
internal fun OrganizationUser.statusIcon() = when (status) {
    OrganizationUserStatus.ACTIVE -> R.drawable.icon_checkmark_24
    OrganizationUserStatus.PENDING -> R.drawable.icon_clock_24
    OrganizationUserStatus.DISABLED -> R.drawable.icon_circle_close_24
    OrganizationUserStatus.RESET -> R.drawable.icon_circle_warning_24
    OrganizationUserStatus.DORMANT -> R.drawable.icon_circle_close_24
    OrganizationUserStatus.LOCKED -> R.drawable.icon_circle_warning_24
    OrganizationUserStatus.PASSWORD_EXPIRED -> R.drawable.icon_circle_warning_24
    OrganizationUserStatus.NOT_RECOGNIZED_BY_CLIENT -> R.drawable.icon_circle_warning_24
}

@DrawableRes
internal fun OrganizationUser.adminIcon() = when (adminLevel) {
    AdminLevel.ADMIN -> R.drawable.icon_2fa_24
    AdminLevel.VIEWER -> R.drawable.icon_show_24
    AdminLevel.USER -> R.drawable.icon_circle_user_24
    AdminLevel.NOT_RECOGNIZED_BY_CLIENT -> R.drawable.icon_circle_user_24
}

@StringRes
internal fun OrganizationUserStatus.userStatusText() = when (this) {
    OrganizationUserStatus.ACTIVE -> R.string.active
    OrganizationUserStatus.PENDING -> R.string.pending
    OrganizationUserStatus.DISABLED -> R.string.disabled
    OrganizationUserStatus.RESET -> R.string.reset
    OrganizationUserStatus.DORMANT -> R.string.dormant
    OrganizationUserStatus.LOCKED -> R.string.locked
    OrganizationUserStatus.PASSWORD_EXPIRED -> R.string.password_expired
    OrganizationUserStatus.NOT_RECOGNIZED_BY_CLIENT -> R.string.unknown
}

/**
 * The color is a theme attribute, not a color value, so it must be resolved against a Context
 * before use.
 */
internal fun OrganizationUser.statusSubtext() = ThemedText(
    status.userStatusText(),
    when (status) {
        OrganizationUserStatus.ACTIVE -> R.attr.body_text_completed_color
        OrganizationUserStatus.PENDING -> R.attr.body_text_secondary_color
        OrganizationUserStatus.DISABLED -> R.attr.body_text_alert_color
        OrganizationUserStatus.RESET -> R.attr.body_text_alert_color
        OrganizationUserStatus.DORMANT -> R.attr.body_text_alert_color
        OrganizationUserStatus.LOCKED -> R.attr.body_text_alert_color
        OrganizationUserStatus.PASSWORD_EXPIRED -> R.attr.body_text_alert_color
        OrganizationUserStatus.NOT_RECOGNIZED_BY_CLIENT -> R.attr.body_text_alert_color
    }
)

internal fun OrganizationUser.aliasAndStatusSubtext(context: Context): SpannableStringBuilder {
    val themedText = statusSubtext()
    val statusText = themedText.string.provideString(context)
    val colorInt = context.getColorIntFromAttr(themedText.color)

    // With no alias the text is just the status, with no leading comma.
    val textToDisplay = alias?.let { "$alias, $statusText" } ?: statusText
    // Only the status part at the end is colored
    return SpannableStringBuilder(textToDisplay).apply {
        // The span starts where the status begins. For example, "Ops, Active" has length 11 and
        // "Active" has length 6, so the span covers 5..11. Without an alias it covers the whole
        // text.
        setSpan(ForegroundColorSpan(colorInt), textToDisplay.length - statusText.length, textToDisplay.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
