/*
 * Draws a developer-options screen as one lazily composed column: a header with the environment
 * name and a master switch, one row per option, then a block of action buttons separated by
 * dividers. DeveloperOptionsScreen connects the view model's state and handlers to the stateless
 * DeveloperOptions, which takes only plain state and callbacks, so tests and the preview can drive
 * it without a view model. No row changes its own checked value. A tap or toggle reports the
 * wanted new value through a callback, and the switch redraws only when new state comes back in.
 */
package com.welnemex.android.developeroptions.view

import androidx.annotation.VisibleForTesting
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.welnemex.android.common.ui.WelnemexSwitch
import com.welnemex.android.common.ui.WelnemexTextButton
import com.welnemex.android.common.ui.observedState
import com.welnemex.android.common.ui.theme.WelnemexMobileTheme
import com.welnemex.android.developeroptions.presentation.DeveloperOption
import com.welnemex.android.developeroptions.presentation.DeveloperOptionsViewModel
import com.welnemex.android.developeroptions.presentation.DeveloperOptionsViewState
import com.welnemex.android.settings.R

@Composable
fun DeveloperOptionsScreen(
    viewModel: DeveloperOptionsViewModel,
) {
    // Each callback is forwarded to the matching view-model call. The send-logs handler is the
    // only one wrapped in a lambda instead of a method reference, and it also takes no arguments.
    DeveloperOptions(
        state = viewModel.viewState.observedState(),
        onGlobalDeveloperOptionsCheckedChange = viewModel::setDeveloperOptionsEnabled,
        onDeveloperOptionCheckedChange = viewModel::setDeveloperOptionChecked,
        onAddTestTransactionDataClicked = viewModel::onAddTestTransactionDataClicked,
        onInstitutionConfigurationClicked = viewModel::onInstitutionConfigurationClicked,
        onInstitutionThemeClicked = viewModel::onInstitutionThemeClicked,
        onSendLogsByEmailClicked = { viewModel.onSendLogsByEmailClicked() },
    )
}

@VisibleForTesting
@Composable
fun DeveloperOptions(
    state: DeveloperOptionsViewState,
    onGlobalDeveloperOptionsCheckedChange: (Boolean) -> Unit,
    onDeveloperOptionCheckedChange: (DeveloperOption, Boolean) -> Unit,
    onAddTestTransactionDataClicked: () -> Unit,
    onInstitutionConfigurationClicked: () -> Unit,
    onInstitutionThemeClicked: () -> Unit,
    onSendLogsByEmailClicked: () -> Unit
) {
    // The whole list shares the primary background. Only the master row paints the secondary
    // background over it.
    LazyColumn(
        modifier = Modifier.background(color = WelnemexMobileTheme.colors.primaryContentBackgroundColor)
    ) {
        // The environment label and the master switch sit in a single item, so they scroll as one
        // block above the option rows.
        item {
            Text(
                text = stringResource(id = R.string.environment_name, state.environmentName),
                modifier = Modifier.padding(16.dp),
                color = WelnemexMobileTheme.colors.bodyTextSecondaryColor,
                fontWeight = FontWeight.Medium,
                style = WelnemexMobileTheme.typography.medium14SpText,
            )
            DeveloperOptionMainRow(
                checked = state.enableDeveloperOptions,
                onCheckedChange = onGlobalDeveloperOptionsCheckedChange
            )
        }
        // Adds one row per entry of state.options, in list order and keyed by position. With an
        // empty list, the master row is followed directly by the buttons.
        items(state.options) { option ->
            DeveloperOptionRow(
                developerOption = option,
                onCheckedChange = onDeveloperOptionCheckedChange
            )
        }
        // The footer has four actions, each with a divider above it, plus a closing divider so the
        // last button is bordered on both sides.
        item {
            Divider()
            WelnemexTextButton(
                text = stringResource(id = R.string.add_transaction_test_data),
                onClick = onAddTestTransactionDataClicked
            )

            Divider()
            WelnemexTextButton(
                text = stringResource(id = R.string.institution_configuration),
                onClick = onInstitutionConfigurationClicked
            )

            Divider()
            WelnemexTextButton(
                text = stringResource(id = R.string.institution_theme),
                onClick = onInstitutionThemeClicked
            )

            Divider()
            WelnemexTextButton(
                text = stringResource(id = R.string.send_logs_by_email),
                onClick = onSendLogsByEmailClicked
            )

            Divider()
        }
    }
}

@Composable
fun DeveloperOptionMainRow(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    // The row and its switch share this interaction source and indication, so a press on either
    // one is reported through the same source and shown with the same indication.
    val interactionSource = remember { MutableInteractionSource() }
    val indication = LocalIndication.current

    // A click anywhere on the row asks for the inverse of checked. For example, checked = true
    // sends onCheckedChange(false). The parent must feed the new value back for the switch to
    // move.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                interactionSource = interactionSource,
                indication = indication,
                onClick = { onCheckedChange(!checked) }
            )
            .background(color = WelnemexMobileTheme.colors.secondaryContentBackgroundColor)
            .padding(all = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.enabled),
            modifier = Modifier.weight(1f),
            color = WelnemexMobileTheme.colors.bodyTextPrimaryColor,
            fontWeight = FontWeight.Medium,
            style = WelnemexMobileTheme.typography.xLarge20SpText,
        )

        // Passing null for onCheckedChange leaves the switch's own handler unset. The toggleable
        // modifier supplies the click handling and the Switch role instead, and it reports the
        // same flipped value as the row click.
        WelnemexSwitch(
            checked = checked,
            onCheckedChange = null,
            modifier = Modifier
                .toggleable(
                    value = checked,
                    interactionSource = interactionSource,
                    indication = indication,
                    role = Role.Switch,
                    onValueChange = onCheckedChange
                )
        )
    }
}

/**
 * Draws one option. The callback receives the option itself along with the new value, so the
 * receiver can tell which entry changed.
 */
@Composable
fun DeveloperOptionRow(
    developerOption: DeveloperOption,
    onCheckedChange: (DeveloperOption, Boolean) -> Unit
) {
    val interactionSource = remember { MutableInteractionSource() }
    val indication = LocalIndication.current
    // When developerOption.enabled is false, both the row click and the switch toggle are
    // disabled. A disabled option, such as the third preview entry, then cannot be flipped from
    // either surface.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                interactionSource = interactionSource,
                indication = indication,
                enabled = developerOption.enabled,
                onClick = { onCheckedChange(developerOption, !developerOption.checked) }
            )
            .padding(all = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = developerOption.label,
            modifier = Modifier.weight(1f),
            color = WelnemexMobileTheme.colors.bodyTextPrimaryColor,
            fontWeight = FontWeight.Light,
            style = WelnemexMobileTheme.typography.large16SpText,
        )

        // The enabled flag goes both to the switch itself and to its toggleable modifier, so the
        // switch's appearance and its click handling use the same enabled value.
        WelnemexSwitch(
            checked = developerOption.checked,
            enabled = developerOption.enabled,
            onCheckedChange = null,
            modifier = Modifier
                .toggleable(
                    value = developerOption.checked,
                    enabled = developerOption.enabled,
                    interactionSource = interactionSource,
                    indication = indication,
                    role = Role.Switch,
                    onValueChange = { newValue -> onCheckedChange(developerOption, newValue) }
                )
        )
    }
}

/**
 * Renders the stateless screen with the master switch on and no-op callbacks, so nothing in the
 * preview changes when it is tapped.
 */
@Preview(showBackground = true)
@Composable
fun DeveloperOptionsPreview() {
    WelnemexMobileTheme {
        DeveloperOptions(
            state = DeveloperOptionsViewState(
                environmentName = "Message Board",
                enableDeveloperOptions = true,
                options = optionsForPreview()
            ),
            onGlobalDeveloperOptionsCheckedChange = {},
            onDeveloperOptionCheckedChange = { _, _ -> },
            onAddTestTransactionDataClicked = {},
            onInstitutionConfigurationClicked = {},
            onInstitutionThemeClicked = {},
            onSendLogsByEmailClicked = {}
        )
    }
}

/**
 * These three entries cover checked and enabled, unchecked and enabled, and checked but disabled,
 * so the preview shows each row state once.
 */
internal fun optionsForPreview() = listOf(
    DeveloperOption("Rainbowcorn theme", checked = true, enabled = true),
    DeveloperOption("Rainbowclown theme", checked = false, enabled = true),
    DeveloperOption("Bad Boy Rex theme", checked = true, enabled = false)
)
