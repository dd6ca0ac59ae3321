/*
 * Renders a settings screen that shows the app version and a list of licenses in Jetpack Compose.
 * VersionInfoScreen reads the view model's state through observedState and passes it, along with
 * two view-model callbacks, to the stateless VersionInfo. VersionInfo lays out a lazy list: the
 * version row, a divider and a heading, then one row per license, then bottom spacing. Every row
 * is drawn by VersionInfoListItem. Taps are sent back to the view model, and the composables keep
 * no state of their own beyond remembered interaction sources.
 */
package com.welnemex.android.settings.view.versioninfo

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.observedState
import com.welnemex.android.common.ui.theme.WelnemexMobileTheme
import com.welnemex.android.settings.R
import com.welnemex.android.settings.presentation.versioninfo.LicenseUtil.License
import com.welnemex.android.settings.presentation.versioninfo.VersionInfoViewModel
import com.welnemex.android.settings.presentation.versioninfo.VersionInfoViewState

/**
 * The method references are bound to this viewModel instance, so taps call that instance's
 * handlers.
 */
@Composable
fun VersionInfoScreen(viewModel: VersionInfoViewModel) =
  VersionInfo(
    state = viewModel.viewState.observedState(),
    onVersionClicked = viewModel::onVersionClicked,
    onLicenseClicked = viewModel::onLicenseClicked
  )

/**
 * Takes plain state and lambdas instead of the view model, so the preview can render it with
 * sample data.
 */
@Composable
fun VersionInfo(
  state: VersionInfoViewState,
  onVersionClicked: () -> Unit,
  onLicenseClicked: (License) -> Unit
) =
  LazyColumn(
    modifier = Modifier.background(WelnemexMobileTheme.colors.primaryContentBackgroundColor)
  ) {
    // The version row, divider and heading share one lazy item, so they always scroll together as
    // a single block.
    item {
      val appVersion = stringResource(id = R.string.version)
      // Passing indication = null means taps show no ripple. The onClick lambda is remembered and
      // keyed on onVersionClicked, so it is rebuilt only when that callback changes.
      VersionInfoListItem(
        primaryText = appVersion,
        secondaryText = state.appVersion.provideString(LocalContext.current),
        modifier = Modifier.clickable(
          interactionSource = remember { MutableInteractionSource() },
          indication = null,
          onClick = remember(onVersionClicked) { { onVersionClicked() } }
        )
      )

      Divider()
      Text(
        modifier = Modifier.padding(16.dp),
        text = stringResource(id = R.string.licenses),
        style = WelnemexMobileTheme.typography.medium14SpText,
        color = WelnemexMobileTheme.colors.bodyTextThemeColor,
        fontWeight = FontWeight.Medium
      )
    }
    // Titles must be unique within state.licenses because LazyColumn rejects duplicate keys. A
    // null version becomes an empty secondary line.
    items(
      items = state.licenses,
      key = { it.title }
    ) { license ->
      VersionInfoListItem(
        primaryText = license.title,
        secondaryText = license.version.orEmpty(),
        modifier = Modifier.clickable(
          interactionSource = remember { MutableInteractionSource() },
          indication = null,
          onClick = { onLicenseClicked(license) }
        )
      )
    }
    // Adds 16dp of space after the last license row.
    item { Spacer(modifier = Modifier.height(16.dp)) }
  }

@Composable
fun VersionInfoListItem(
  primaryText: String,
  secondaryText: String,
  modifier: Modifier = Modifier
) {
  // The caller's modifier, such as clickable, is applied before the width and padding, so the tap
  // area covers the full width including the 16dp padding.
  Column(
    modifier = modifier
      .fillMaxWidth()
      .padding(16.dp),
  ) {
    Text(
      text = primaryText,
      style = WelnemexMobileTheme.typography.large16SpText,
      color = WelnemexMobileTheme.colors.bodyTextPrimaryColor,
      fontWeight = FontWeight.Medium
    )
    Text(
      text = secondaryText,
      style = WelnemexMobileTheme.typography.medium14SpText,
      color = WelnemexMobileTheme.colors.bodyTextSecondaryColor,
    )
  }
}

@Composable
@Preview
private fun VersionInfoPreview() = WelnemexMobileTheme {
  // The sample licenses cover each combination of the version and url arguments being given or
  // omitted.
  VersionInfo(
    state = VersionInfoViewState(
      appVersion = "1.2.3 (45)".asStringProvider(),
      licenses = listOf(
        License(
          title = "Preview Item 1",
        ),
        License(
          title = "Preview Item 2",
          version = "4.5",
        ),
        License(
          title = "Preview Item 3",
          url = "",
        ),
        License(
          title = "Preview Item 4",
          version = "7.8.9",
          url = "",
        )
      )
    ),
    onVersionClicked = {},
    onLicenseClicked = {}
  )
}
