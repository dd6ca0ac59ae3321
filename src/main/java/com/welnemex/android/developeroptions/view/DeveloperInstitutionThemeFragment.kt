/*
 * Lists every institution theme as a radio button, and a click makes that theme current through
 * the theme manager. The buttons are built in code from the themes provider when the view is
 * created. The button whose theme equals the manager's current theme starts checked.
 */
package com.welnemex.android.developeroptions.view

import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import androidx.core.view.plusAssign
import androidx.fragment.app.Fragment
import com.welnemex.android.common.ui.getColorIntFromAttr
import com.welnemex.android.common.ui.setOnSingleClickListener
import com.welnemex.android.common.ui.viewBindings
import com.welnemex.android.common.ui.theme.AppThemeManager
import com.welnemex.android.common.ui.theme.InstitutionThemesProvider
import com.welnemex.android.developeroptions.R
import com.welnemex.android.developeroptions.databinding.FragmentDeveloperInstitutionThemeBinding

class DeveloperInstitutionThemeFragment(
    private val appThemeManager: AppThemeManager,
    private val themes: InstitutionThemesProvider,
) : Fragment(R.layout.fragment_developer_institution_theme) {
    private val views by viewBindings(FragmentDeveloperInstitutionThemeBinding::bind)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        val currentTheme = appThemeManager.theme

        themes.allThemes.forEach { theme ->
            views.institutionThemeRadioGroup += RadioButton(views.institutionThemeRadioGroup.context).apply {
                text = theme.name
                setTextColor(context.getColorIntFromAttr(R.attr.body_text_primary_color))
                // The current theme is read once, before the loop, and compared with each provider
                // theme by equality to decide which button starts checked.
                isChecked = theme == currentTheme
                setOnSingleClickListener {
                    // The click stores only the theme's name, which is the same text the button
                    // shows.
                    appThemeManager.setThemeName(theme.name)
                }
            }
        }
    }
}
