/*
 * Builds the security settings screens in code on SettingsScreen: the security list, the password
 * and username forms, a passcode keypad, the device list and the notifications switch. Each
 * fragment that has a view model gets it from its injected factory, observes its LiveData state on
 * the view lifecycle and rewrites its widgets on every emission, while user input goes straight
 * back to view model methods. The password and username screens show a confirmation dialog with a
 * per-screen tag, report both its clicks and its cancel as a dismissal, and navigate to high-risk
 * authorization when their view model asks.
 */
package com.welnemex.android.settings.view

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.welnemex.android.common.navigation.toBundle
import com.welnemex.android.common.ui.BiometricUtil
import com.welnemex.android.common.ui.SmartLockUtil
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.dialog.ViewStateConfirmationDialogFragment
import com.welnemex.android.common.ui.renderConfirmationDialog
import com.welnemex.android.highrisk.navigation.HighRiskDestinations
import com.welnemex.android.persistence.InAppBiometricAuthManager
import com.welnemex.android.persistence.UserAuthRepository
import com.welnemex.android.settings.R
import com.welnemex.android.settings.navigation.SettingsDestinations
import com.welnemex.android.settings.persistence.PushNotificationManager
import com.welnemex.android.settings.presentation.devices.DevicesViewModel
import com.welnemex.android.settings.presentation.devices.RemoveDeviceActionState
import com.welnemex.android.settings.presentation.passcode.ChangePasscodeViewModel
import com.welnemex.android.settings.presentation.passcode.ChangePasscodeViewModelFactory
import com.welnemex.android.settings.presentation.password.SettingsChangePasswordViewModel
import com.welnemex.android.settings.presentation.password.SettingsChangePasswordViewModelFactory
import com.welnemex.android.settings.presentation.security.SecurityListItem
import com.welnemex.android.settings.presentation.security.SettingsSecurityViewModel
import com.welnemex.android.settings.presentation.security.SettingsSecurityViewModelFactory
import com.welnemex.android.settings.presentation.username.SettingsChangeUsernameViewModel
import com.welnemex.android.settings.presentation.username.SettingsChangeUsernameViewModelFactory

/** The security list: username, password, passcode, two-factor methods and devices. */
class SettingsSecurityFragment(
    private val factory: SettingsSecurityViewModelFactory,
    private val biometricUtil: BiometricUtil,
    private val inAppBiometricAuthManager: InAppBiometricAuthManager,
    private val userAuthRepository: UserAuthRepository,
) : Fragment() {

    /**
     * Built by the factory on first access and scoped to this fragment, so it outlives view
     * recreation.
     */
    val viewModel: SettingsSecurityViewModel by viewModels { factory.create() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val screen = SettingsScreen(requireContext())
        val rows = screen.list()
        // Every state clears the rows and adds one per item, so the list always matches the latest
        // items in order.
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            rows.removeAllViews()
            state.items.forEach { item -> SettingsScreen.row(rows, getString(item.title())) { viewModel.onItemClicked(item) } }
        }
        // Passcode sign-in can be skipped only once biometric sign-in was offered on a device that has it.
        if (biometricUtil.isBiometricAuthAvailableOnDevice() && biometricUtil.hasEnrolledBiometricsOnDevice() &&
            inAppBiometricAuthManager.hasPromptedUserForBiometricAuthIntoApp()) {
            // The switch writes each change straight to the repository and starts from the stored
            // value.
            screen.switch(getString(R.string.require_passcode_on_sign_in)) { userAuthRepository.setShouldShowPasscode(it) }
                .isChecked = userAuthRepository.shouldShowPasscode()
        }
        return screen.view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Hands the view model's navigation events to this fragment to carry out.
        viewModel.navigation.observeWith(this)
    }

    override fun onResume() {
        super.onResume()
        // When hosted in SettingsDualPaneFragment, this screen leaves the toolbar untouched.
        if (parentFragment !is SettingsDualPaneFragment) setStandardToolbar(R.string.security_settings.asStringProvider())
    }

    /**
     * A when over the enum with no else, so a new SecurityListItem will not compile until it gets
     * a title here.
     */
    private fun SecurityListItem.title() = when (this) {
        SecurityListItem.CHANGE_USERNAME -> R.string.change_username
        SecurityListItem.CHANGE_PASSWORD -> R.string.change_password
        SecurityListItem.CHANGE_PASSCODE -> R.string.change_passcode
        SecurityListItem.TWO_FACTOR_METHODS -> R.string.two_factor_authentication
        SecurityListItem.DEVICES -> R.string.devices
    }
}

/** Changes the password; a changed password is also saved to Smart Lock. */
class SettingsChangePasswordFragment(
    private val factory: SettingsChangePasswordViewModelFactory,
    @Suppress("unused") private val smartLockUtil: SmartLockUtil,
) : Fragment(), ViewStateConfirmationDialogFragment.Callbacks {

    val viewModel: SettingsChangePasswordViewModel by viewModels { factory.create() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Text class with the password variation, so all three inputs mask what is typed.
        val password = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        val screen = SettingsScreen(requireContext())
        // The rules text sits above the inputs and the errors text below them; both are rewritten
        // on each state.
        val rules = screen.text()
        screen.input(getString(R.string.current_password), password, viewModel::onCurrentPasswordChanged)
        screen.input(getString(R.string.new_password), password, viewModel::onNewPasswordChanged)
        screen.input(getString(R.string.confirm_new_password), password, viewModel::onConfirmPasswordChanged)
        val errors = screen.text()
        val submit = screen.button(getString(R.string.save)) { viewModel.onSubmitClicked() }
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            rules.text = state.passwordRules.joinToString("\n")
            // Errors go one per line: the incorrect-current-password message, then the mismatch
            // message only once something is typed in the confirm field, then each violated rule.
            // A wrong current password with a half-typed, unmatched confirmation shows both
            // messages before any rules.
            errors.text = listOfNotNull(
                getString(R.string.current_password_incorrect).takeIf { state.isCurrentPasswordIncorrect },
                getString(R.string.passwords_do_not_match).takeIf { !state.passwordsMatch && state.confirmPassword.isNotEmpty() },
            ).plus(state.violatedRules).joinToString("\n")
            submit.isEnabled = state.isSubmitEnabled
            // Shows or hides the dialog tagged DIALOG to match state.dialog; its clicks and cancel
            // come back through the callbacks below.
            renderConfirmationDialog(state.dialog, DIALOG)
            // On success a toast is shown and only this screen leaves the back stack.
            if (state.passwordChanged) {
                Toast.makeText(requireContext(), R.string.password_changed, Toast.LENGTH_SHORT).show()
                findNavController().popBackStack()
            }
        }
        // Sends the user to high-risk authorization, passing the change password destination id in
        // its args.
        viewModel.navigateToHighRisk.observe(viewLifecycleOwner) {
            findNavController().navigate(
                SettingsDestinations.HighRiskAuthorization.id,
                HighRiskDestinations.Authorization.Args(SettingsDestinations.ChangePassword.id).toBundle(),
            )
        }
        return screen.view
    }

    override fun onResume() {
        super.onResume()
        setStandardToolbar(R.string.change_password.asStringProvider())
    }

    /**
     * Any button and a cancel both just report the dismissal; the button type and tag are ignored.
     */
    override fun onDialogClicked(type: DialogButton, tag: String?) = viewModel.onDialogDismissed()
    override fun onDialogCancelled(tag: String?) = viewModel.onDialogDismissed()

    private companion object {
        const val DIALOG = "changePasswordDialog"
    }
}

/** Changes the username, first screen of the change username flow. */
class SettingsChangeUsernameFragment(
    private val factory: SettingsChangeUsernameViewModelFactory,
) : Fragment(), ViewStateConfirmationDialogFragment.Callbacks {

    val viewModel: SettingsChangeUsernameViewModel by viewModels { factory.create() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val screen = SettingsScreen(requireContext())
        val current = screen.text()
        val rules = screen.text()
        // Only a change callback is given, so the input keeps the default type of
        // SettingsScreen.input.
        screen.input(getString(R.string.new_username), onChange = viewModel::onUsernameChanged)
        val errors = screen.text()
        val submit = screen.button(getString(R.string.save)) { viewModel.onSubmitClicked() }
        // Each state fills the current username into its format string, lists the rules and
        // violated rules one per line and sets the submit button.
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            current.text = getString(R.string.current_username, state.currentUsername)
            rules.text = state.rules.joinToString("\n")
            errors.text = state.violatedRules.joinToString("\n")
            submit.isEnabled = state.isSubmitEnabled
            renderConfirmationDialog(state.dialog, DIALOG)
            if (state.usernameChanged) {
                Toast.makeText(requireContext(), R.string.username_changed, Toast.LENGTH_SHORT).show()
                // Pops up to and including the start of the change username flow, so every screen
                // of the flow closes, not just this one.
                findNavController().popBackStack(SettingsDestinations.ChangeUsernameProcess.id, true)
            }
        }
        viewModel.navigateToHighRisk.observe(viewLifecycleOwner) {
            // Uses this screen's own action to high-risk authorization and passes the flow's id
            // rather than this screen's.
            findNavController().navigate(
                SettingsDestinations.ChangeUsernameProcess.ChangeUsername.toHighRisk,
                HighRiskDestinations.Authorization.Args(SettingsDestinations.ChangeUsernameProcess.id).toBundle(),
            )
        }
        return screen.view
    }

    override fun onResume() {
        super.onResume()
        setStandardToolbar(R.string.change_username.asStringProvider())
    }

    override fun onDialogClicked(type: DialogButton, tag: String?) = viewModel.onDialogDismissed()
    override fun onDialogCancelled(tag: String?) = viewModel.onDialogDismissed()

    private companion object {
        const val DIALOG = "changeUsernameDialog"
    }
}

/** Changes the passcode: the current one, the new one, and the new one again. */
class ChangePasscodeFragment(private val factory: ChangePasscodeViewModelFactory) : Fragment() {

    val viewModel: ChangePasscodeViewModel by viewModels { factory.create() }

    /** Set by the activity that hosts the screen, to sign out after too many wrong passcodes. */
    var onSignOut: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val screen = SettingsScreen(requireContext())
        val prompt = screen.text()
        val dots = screen.text()
        val message = screen.text()
        val keys = screen.list()
        ('0'..'9').forEach { digit -> SettingsScreen.row(keys, digit.toString()) { viewModel.onDigitEntered(digit) } }
        SettingsScreen.row(keys, getString(R.string.delete)) { viewModel.onBackspace() }
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            prompt.text = getString(
                when (state.step) {
                    ChangePasscodeViewModel.Step.CURRENT -> R.string.enter_current_passcode
                    ChangePasscodeViewModel.Step.NEW -> R.string.enter_new_passcode
                    ChangePasscodeViewModel.Step.CONFIRM -> R.string.confirm_new_passcode
                    ChangePasscodeViewModel.Step.DONE -> R.string.passcode_changed
                }
            )
            // One dot per digit entered so far; the digits themselves are never shown.
            dots.text = "•".repeat(state.entered.length)
            // A mismatch message wins over the attempts count, and with neither the line is empty.
            message.text = when {
                state.mismatch -> getString(R.string.passcodes_do_not_match)
                // The count picks the plural form and also fills its placeholder, so 2 gives the
                // plural text with 2 in it.
                state.attemptsRemaining != null -> resources.getQuantityString(
                    R.plurals.passcode_attempts_remaining_plural, state.attemptsRemaining, state.attemptsRemaining,
                )
                else -> ""
            }
            // At DONE the prompt is set to the changed text and the screen pops.
            if (state.step == ChangePasscodeViewModel.Step.DONE) findNavController().popBackStack()
        }
        // invoke returns Unit, so the activity is finished only when no onSignOut was set.
        viewModel.signOut.observe(viewLifecycleOwner) { onSignOut?.invoke() ?: requireActivity().finish() }
        return screen.view
    }

    override fun onResume() {
        super.onResume()
        setStandardToolbar(R.string.change_passcode.asStringProvider())
    }
}

/** The devices signed in as the user; each other device can be removed. */
class DevicesFragment(private val factory: DevicesViewModel.Factory) : Fragment() {

    val viewModel: DevicesViewModel by viewModels { factory.create() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val screen = SettingsScreen(requireContext())
        val status = screen.text()
        val rows = screen.list()
        // Loading wins over error in the status line, and with neither it is blank; the rows are
        // then rebuilt for every registration.
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            status.text = when {
                state.isLoading -> getString(R.string.settings_loading)
                state.isError -> getString(R.string.something_went_wrong_on_our_end_please_try_again)
                else -> ""
            }
            rows.removeAllViews()
            // isCurrent compares each registration's deviceId with the state's currentDeviceId.
            state.deviceRegistrations.forEach { registration ->
                val isCurrent = registration.deviceId == state.currentDeviceId
                // Removal state is looked up by the registration's id, while a click on the row
                // passes its deviceId.
                val action = state.pendingRemovalState[registration.id]
                // Parts are joined with a middle dot, such as details · this device · removing,
                // and each part that does not apply is dropped.
                val label = listOfNotNull(
                    with(viewModel) { registration.toDeviceDetails() }.provideString(requireContext()),
                    getString(R.string.this_device).takeIf { isCurrent },
                    getString(R.string.removing).takeIf { action == RemoveDeviceActionState.SHOW_PROGRESS },
                    getString(R.string.something_went_wrong_on_our_end_please_try_again).takeIf { action == RemoveDeviceActionState.SHOW_ERROR },
                ).joinToString(" · ")
                SettingsScreen.row(rows, label) { viewModel.onItemClicked(registration.deviceId) }
                // A remove row appears when removal is offered or has failed, so a failed removal
                // can be tried again; during progress it is hidden.
                if (action == RemoveDeviceActionState.SHOW_ACTION || action == RemoveDeviceActionState.SHOW_ERROR) {
                    SettingsScreen.row(rows, getString(R.string.remove)) { viewModel.onDeviceRemoved(registration.id) }
                }
            }
            // A new dialog is shown on every emission that has showDialog set; its OK and cancel
            // report back to the view model.
            if (state.showDialog) {
                android.app.AlertDialog.Builder(requireContext())
                    .setMessage(state.dialogMessage?.provideString(requireContext()))
                    .setPositiveButton(R.string.ok) { _, _ -> viewModel.onDialogClicked() }
                    .setOnCancelListener { viewModel.onDialogCancelled() }
                    .show()
            }
        }
        // Loads only when there is no saved state; a restore from saved state does not call
        // onRetry.
        if (savedInstanceState == null) viewModel.onRetry()
        return screen.view
    }

    override fun onResume() {
        super.onResume()
        setStandardToolbar(R.string.devices.asStringProvider())
    }
}

/** Turns this device's push notifications for the user on or off. */
class NotificationSettingsFragment(private val pushNotificationManager: PushNotificationManager) : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val screen = SettingsScreen(requireContext())
        // Each toggle goes straight to the manager, and the starting position is read once when
        // the view is built.
        screen.switch(getString(R.string.push_notifications), pushNotificationManager::setUserNotificationsEnabled)
            .isChecked = pushNotificationManager.isUserNotificationsEnabled
        return screen.view
    }

    override fun onResume() {
        super.onResume()
        // As on the security list, the toolbar is left alone inside SettingsDualPaneFragment.
        if (parentFragment !is SettingsDualPaneFragment) setStandardToolbar(R.string.notifications.asStringProvider())
    }
}
