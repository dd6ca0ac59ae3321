/*
 * TextView extensions for setting partly colored text, provider-supplied text and clickable links.
 */
package com.welnemex.android.common.ui

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.widget.TextView

import androidx.annotation.ColorRes

fun TextView.setTextWithColoredSubtext(fullText: String, subText: String, @ColorRes colorRes: Int) {
  // Only the first occurrence is colored. For example, "Tap here" with "here" spans 4 to 8, and
  // absent subtext leaves plain text.
  val spannableString = fullText.indexOf(subText)
      .takeIf { it >= 0 }?.let { startIndex ->
        SpannableStringBuilder(fullText).apply {
          setSpan(
              ForegroundColorSpan(context.getColorIntFromAttr(colorRes)),
              startIndex,
              startIndex + subText.length,
              Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
          )
        }
      } ?: fullText

  text = spannableString
}

fun TextView.setText(stringProvider: StringProvider?) {
  // A null provider clears the text.
  text = stringProvider?.provideString(context)
}

/**
 * Allows this view to display HTML links.
 */
fun TextView.enableHtmlLinks() {
  // Lets taps on link spans in the text open their targets.
  movementMethod = LinkMovementMethod.getInstance()
}
