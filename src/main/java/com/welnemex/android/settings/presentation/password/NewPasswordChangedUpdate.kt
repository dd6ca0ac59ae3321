package com.welnemex.android.settings.presentation.password

/**
 * Arguments are positional and must follow the state's constructor order, so reordering its
 * properties silently shifts these values.
 */
internal class NewPasswordChangedUpdate(
    private val newPassword: String,
) : (SettingsChangePasswordViewState) -> SettingsChangePasswordViewState {
    override fun invoke(it: SettingsChangePasswordViewState): SettingsChangePasswordViewState {
        // Sets the new password and resets the list and flag that depend on it
        return it.copy(
            it.component1(),
            it.component2(),
            newPassword,
            it.component4(),
            it.component5(),
            it.component6(),
            it.component7(),
            it.component8(),
            emptyList(),
            false,
            it.component11()
        )
    }
}
