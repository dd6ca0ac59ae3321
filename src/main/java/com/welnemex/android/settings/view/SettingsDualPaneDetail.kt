/*
 * Each object names one fixed detail screen. Only InstitutionAccountSettings carries data: the
 * institution id that SettingsDualPaneFragment turns into fragment arguments.
 */
package com.welnemex.android.settings.view

import com.welnemex.android.institution.model.InstitutionId

/**
 * The screen shown beside the settings list on tablets.
 */
sealed class SettingsDualPaneDetail {
    object Security : SettingsDualPaneDetail()
    object AggUserProfile : SettingsDualPaneDetail()
    object CoreUserProfile : SettingsDualPaneDetail()
    object Notifications : SettingsDualPaneDetail()
    object VersionInfo : SettingsDualPaneDetail()
    data class InstitutionAccountSettings(val institutionId: InstitutionId) : SettingsDualPaneDetail()
}
