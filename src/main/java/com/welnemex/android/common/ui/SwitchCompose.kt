/*
 * Draws a Material switch whose colors come from the app theme rather than Material defaults.
 * WelnemexSwitch forwards its state, modifier, enabled flag and interaction source to Switch
 * unchanged and supplies the colors built by switchThemeColors.
 */
package com.welnemex.android.common.ui

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Switch
import androidx.compose.material.SwitchColors
import androidx.compose.material.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.welnemex.android.common.ui.theme.WelnemexMobileTheme

@Composable
fun WelnemexSwitch(
  checked: Boolean,
  onCheckedChange: ((Boolean) -> Unit)?,
  modifier: Modifier = Modifier,
  enabled: Boolean = true,
  interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
) {
  // A null onCheckedChange leaves the switch for display only.
  Switch(
    checked = checked,
    onCheckedChange = onCheckedChange,
    modifier = modifier,
    enabled = enabled,
    interactionSource = interactionSource,
    colors = switchThemeColors(),
  )
}

@Composable
private fun switchThemeColors(
  textColor: Color = WelnemexMobileTheme.colors.bodyTextThemeColor,
  dividerColor: Color = WelnemexMobileTheme.colors.dividerDefaultColor,
): SwitchColors {
  // Checked parts use the body text color and unchecked parts use the divider color. The track is
  // drawn at 0.54 alpha when checked and 0.38 alpha when unchecked. Disabled states reuse both
  // colors at ContentAlpha.disabled.
  return SwitchDefaults.colors(
    checkedThumbColor = textColor,
    checkedTrackColor = textColor,
    checkedTrackAlpha = 0.54f,
    uncheckedThumbColor = dividerColor,
    uncheckedTrackColor = dividerColor,
    uncheckedTrackAlpha = 0.38f,
    disabledCheckedThumbColor = textColor.copy(alpha = ContentAlpha.disabled),
    disabledCheckedTrackColor = textColor.copy(alpha = ContentAlpha.disabled),
    disabledUncheckedThumbColor = dividerColor.copy(alpha = ContentAlpha.disabled),
    disabledUncheckedTrackColor = dividerColor.copy(alpha = ContentAlpha.disabled),
  )
}
