/*
 * Counts taps on the version row and, at the seventh, either enables the developer options at once
 * or, in production, opens a password dialog through the view state. The entered password is
 * compared with a system property read at that moment, and entering or cancelling closes the
 * dialog and restarts the count. License taps open the license URL in a custom tab through the
 * navigation event.
 */
package com.welnemex.android.settings.presentation.versioninfo

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.common.navigation.CommonDestinations
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.institution.persistence.DeveloperOptionsManager
import com.welnemex.android.settings.R
import com.welnemex.android.settings.navigation.SettingsDestinations
import com.welnemex.android.settings.presentation.versioninfo.LicenseUtil.License
import com.welnemex.android.utils.GripBus

/**
 * Tapping the version [CLICKS_TO_UNLOCK] times turns the developer options on. In production the
 * last tap asks for the developer password first (the `grip.developerPassword` setting); without
 * that setting no password unlocks them.
 */
class VersionInfoViewModel(
    appVersion: AppVersion,
    private val developerOptionsManager: DeveloperOptionsManager,
    private val bus: GripBus,
    private val isProduction: Boolean,
) : ViewModel() {
    /**
     * The version reads as the name followed by the code in brackets; the licenses come from
     * LicenseUtil.
     */
    val viewState = NonNullMutableLiveData(
        VersionInfoViewState(
            appVersion = "${appVersion.name} (${appVersion.code})".asStringProvider(),
            licenses = LicenseUtil.licenses,
        )
    )
    val showToast = SingleLiveEvent<StringProvider?>()
    val navigation = NavigationLiveEvent()

    /**
     * Taps counted since the last password entry or cancel; the count lives only as long as the
     * view model.
     */
    private var versionClicks = 0

    fun onVersionClicked() {
        // Once the options are enabled, taps only repeat this toast and are not counted.
        if (developerOptionsManager.developerOptionsEnabled) {
            showToast.value = R.string.developer_options_already_enabled.asStringProvider()
            return
        }
        versionClicks++
        val remaining = CLICKS_TO_UNLOCK - versionClicks
        when {
            // With 7 taps to unlock, 7 / 2 is 3, so taps one to three are silent, taps four to six
            // show 3, 2 and 1 remaining, and the seventh tap reaches the branches below.
            remaining > 0 -> if (remaining <= CLICKS_TO_UNLOCK / 2) {
                showToast.value = StringProvider.stringProviderForQuantityResource(R.plurals.developer_options_taps_remaining, remaining)
            }
            // The count is not reset here, so each further tap before the dialog is answered sets
            // the dialog flag again.
            isProduction -> viewState.update { it.copy(showPasswordDialog = true) }
            else -> enableDeveloperOptions()
        }
    }

    fun onDeveloperPasswordEntered(password: String) {
        // Resets the count, so a failed or successful entry needs seven new taps to bring the
        // dialog back.
        viewState.update { it.copy(showPasswordDialog = false) }
        versionClicks = 0
        // Read at each entry and not cached, so a property set after the screen opened still
        // counts.
        val developerPassword = System.getProperty(DEVELOPER_PASSWORD_PROPERTY)
        if (!developerPassword.isNullOrEmpty() && password == developerPassword) {
            enableDeveloperOptions()
        } else {
            showToast.value = R.string.developer_password_incorrect.asStringProvider()
        }
    }

    fun onDeveloperPasswordCancelled() {
        versionClicks = 0
        viewState.update { it.copy(showPasswordDialog = false) }
    }

    /**
     * A null or blank URL makes the tap do nothing.
     */
    fun onLicenseClicked(license: License) {
        license.url?.takeIf { it.isNotBlank() }?.let { url ->
            navigation.navigate(SettingsDestinations.VersionInfoList.toCustomTab, CommonDestinations.CustomTab.Args(url))
        }
    }

    private fun enableDeveloperOptions() {
        developerOptionsManager.developerOptionsEnabled = true
        showToast.value = R.string.developer_options_enabled.asStringProvider()
    }

    class Factory(
        private val appVersion: AppVersion,
        private val developerOptionsManager: DeveloperOptionsManager,
        private val bus: GripBus,
        private val isProduction: Boolean,
    ) : ViewModelProvider.Factory {
        /**
         * Builds a VersionInfoViewModel whatever modelClass is asked for.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            VersionInfoViewModel(appVersion, developerOptionsManager, bus, isProduction) as T
    }

    companion object {
        const val CLICKS_TO_UNLOCK = 7
        const val DEVELOPER_PASSWORD_PROPERTY = "grip.developerPassword"
    }
}
