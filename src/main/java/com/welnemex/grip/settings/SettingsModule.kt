/*
 * Dagger module that provides a scoped dark mode manager, app theme manager and security
 * preferences manager, each built from the application context. The dark mode and security
 * managers also take the UUID bound as localUserId, while the theme manager takes the institution
 * themes provider.
 */
package com.welnemex.grip.settings

import android.content.Context
import com.welnemex.android.common.ui.darkmode.DarkModeSettingManager
import com.welnemex.android.common.ui.theme.AppThemeManager
import com.welnemex.android.common.ui.theme.InstitutionThemesProvider
import com.welnemex.android.settings.persistence.SecurityPreferencesManager
import com.welnemex.grip.module.ForApplication
import dagger.Module
import dagger.Provides
import java.util.UUID
import javax.inject.Named
import javax.inject.Singleton

/** The session's appearance and security settings: dark mode, the app theme and the security choices. */
@Module
class SettingsModule {

    @Provides
    @Singleton
    fun darkModeSettingManager(
        @ForApplication context: Context,
        @Named("localUserId") localUserId: UUID,
    ): DarkModeSettingManager = DarkModeSettingManager(context, localUserId)

    @Provides
    @Singleton
    fun appThemeManager(
        @ForApplication context: Context,
        themesProvider: InstitutionThemesProvider,
    ): AppThemeManager = AppThemeManager(context, themesProvider)

    @Provides
    @Singleton
    fun securityPreferencesManager(
        @ForApplication context: Context,
        @Named("localUserId") localUserId: UUID,
    ): SecurityPreferencesManager = SecurityPreferencesManager(context, localUserId)
}
