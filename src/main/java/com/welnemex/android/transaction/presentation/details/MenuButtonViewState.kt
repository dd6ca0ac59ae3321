/*
 * Derives a menu button's background, icon and title color attributes from one hasData flag.
 */
package com.welnemex.android.transaction.presentation.details

import com.welnemex.android.transaction.R

data class MenuButtonViewState(
  val hasData: Boolean,
  val title: Int
) {
  /**
   * Recomputed on every construction, including copy() with a new hasData.
   */
  val backgroundColor =
    if (hasData) R.attr.body_text_highlight_color else R.attr.inline_icon_background_color
  val iconColor =
    if (hasData) R.attr.primary_content_background_color else R.attr.inline_icon_color
  val titleColor =
    if (hasData) R.attr.body_text_highlight_color else R.attr.body_text_primary_color
}
