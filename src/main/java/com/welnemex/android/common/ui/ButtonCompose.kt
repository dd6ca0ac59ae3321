/*
 * Defines a full-width text button that wraps Material TextButton. Shape, border, elevation,
 * padding, enabled state and interaction source pass through unchanged. Content colors, minimum
 * height and label style are fixed by WelnemexMobileTheme. The label is always upper-cased.
 */
package com.welnemex.android.common.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ButtonElevation
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.welnemex.android.common.ui.theme.WelnemexMobileTheme

import java.util.Locale

/**
 * @param text shown in upper case
 */
@Composable
fun WelnemexTextButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    elevation: ButtonElevation? = null,
    shape: Shape = MaterialTheme.shapes.small,
    border: BorderStroke? = null,
    contentPadding: PaddingValues = ButtonDefaults.TextButtonContentPadding
) {
    // Only the content colors are overridden, and the background keeps the ButtonDefaults values.
    // The enabled flag picks between the link color and its disabled variant.
    val colors = ButtonDefaults.textButtonColors(
        contentColor = WelnemexMobileTheme.colors.linkButtonTextColor,
        disabledContentColor = WelnemexMobileTheme.colors.linkButtonTextDisabledColor
    )
    // fillMaxWidth and heightIn are chained after the caller's modifier. The button therefore
    // fills whatever width earlier modifiers leave and is never shorter than 48dp.
    TextButton(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 48.dp),
        enabled = enabled,
        interactionSource = interactionSource,
        elevation = elevation,
        shape = shape,
        border = border,
        colors = colors,
        contentPadding = contentPadding
    ) {
        // Locale.ROOT makes upper-casing ignore the device locale. For example, "title" always
        // becomes "TITLE", even under a Turkish locale, where default rules would produce a dotted
        // capital İ.
        Text(
            text = text.uppercase(Locale.ROOT),
            fontWeight = FontWeight.Medium,
            style = WelnemexMobileTheme.typography.medium14SpText
        )
    }
}
