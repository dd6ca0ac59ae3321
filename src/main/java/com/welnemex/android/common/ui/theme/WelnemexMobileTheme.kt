/*
 * Exposes the app's theme-attribute colours and fixed text styles to Compose through composition
 * locals. The WelnemexMobileTheme composable resolves the colours from the current context,
 * provides them with the typography, then draws its content inside MaterialTheme.
 * WelnemexMobileTheme.colors and .typography read those locals back, so content must run inside
 * the composable before it reads colours.
 */
package com.welnemex.android.common.ui.theme

import android.content.Context
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.welnemex.android.common.ui.R
import com.welnemex.android.common.ui.getColorIntFromAttr

/** The colours of the app's theme (its theme attributes), for Compose screens. */
data class WelnemexMobileColors(
    val linkButtonTextColor: Color,
    val linkButtonTextDisabledColor: Color,
    val bodyTextThemeColor: Color,
    val bodyTextPrimaryColor: Color,
    val bodyTextSecondaryColor: Color,
    val dividerDefaultColor: Color,
    val primaryContentBackgroundColor: Color,
    val secondaryContentBackgroundColor: Color,
)

/**
 * These sizes don't depend on the theme. Only the 14sp style sets a weight; the others leave it to
 * whatever style they are merged with.
 */
data class WelnemexMobileTypography(
    val medium14SpText: TextStyle = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Medium),
    val large16SpText: TextStyle = TextStyle(fontSize = 16.sp),
    val xLarge20SpText: TextStyle = TextStyle(fontSize = 20.sp),
)

/**
 * With no provider above, this default runs and throws, so reading colours outside the theme
 * composable fails loudly instead of yielding made-up values.
 */
private val LocalWelnemexMobileColors = staticCompositionLocalOf<WelnemexMobileColors> {
    error("WelnemexMobileTheme { } must wrap the content that reads its colours")
}

/**
 * Unlike the colours, typography has a default, so it can be read without the theme wrapper.
 */
private val LocalWelnemexMobileTypography = staticCompositionLocalOf { WelnemexMobileTypography() }

object WelnemexMobileTheme {
    val colors: WelnemexMobileColors
        @Composable
        get() = LocalWelnemexMobileColors.current

    val typography: WelnemexMobileTypography
        @Composable
        get() = LocalWelnemexMobileTypography.current
}

/** Gives [content] the colours of the activity's theme (day or night) and the app's text styles. */
@Composable
fun WelnemexMobileTheme(content: @Composable () -> Unit) {
    val context = LocalContext.current
    // Attribute lookups run once per context; a different context, such as a new activity's,
    // resolves them again.
    val colors = remember(context) { themeColors(context) }
    CompositionLocalProvider(
        LocalWelnemexMobileColors provides colors,
        LocalWelnemexMobileTypography provides WelnemexMobileTypography(),
    ) {
        // MaterialTheme gets no arguments, so Material components inside it use Material's own
        // defaults, not these colours.
        MaterialTheme(content = content)
    }
}

private fun themeColors(context: Context): WelnemexMobileColors {
    // Turns the ARGB integer that the context's theme gives for an attribute into a Compose Color.
    fun color(attr: Int) = Color(context.getColorIntFromAttr(attr))
    return WelnemexMobileColors(
        linkButtonTextColor = color(R.attr.link_button_text_color),
        linkButtonTextDisabledColor = color(R.attr.link_button_text_disabled_color),
        bodyTextThemeColor = color(R.attr.body_text_theme_color),
        bodyTextPrimaryColor = color(R.attr.body_text_primary_color),
        bodyTextSecondaryColor = color(R.attr.body_text_secondary_color),
        dividerDefaultColor = color(R.attr.divider_default_color),
        primaryContentBackgroundColor = color(R.attr.primary_content_background_color),
        secondaryContentBackgroundColor = color(R.attr.secondary_content_background_color),
    )
}
