package com.welnemex.android.common.ui.theme

import android.content.Context
import com.welnemex.android.sharedpreferences.framework.SharedPreferenceEntry
import com.welnemex.android.sharedpreferences.framework.SharedPreferenceManager
import io.reactivex.Observable

/** One of the institutions' colour themes, by [name]; [hasDarkTheme] when it has a dark variant. */
data class InstitutionTheme(
    val name: String,
    val hasDarkTheme: Boolean,
)

/** The themes the app can be drawn in; the first is the default. */
interface InstitutionThemesProvider {
    val allThemes: List<InstitutionTheme>
        get() = listOf(DEFAULT_THEME)

    companion object {
        val DEFAULT_THEME = InstitutionTheme(name = "Default", hasDarkTheme = true)
    }
}

/** The theme chosen for the app (developer options), kept by name across launches. */
class AppThemeManager(
    context: Context,
    private val themesProvider: InstitutionThemesProvider,
) : SharedPreferenceManager(context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)) {

    private val themeNameEntry: SharedPreferenceEntry<String> = createEntry("appThemeManager.themeName", "")

    /** The chosen theme; the default when none was chosen or the chosen one is gone. */
    val theme: InstitutionTheme
        get() = themeNamed(themeNameEntry.get())

    fun setThemeName(name: String) {
        themeNameEntry.set(name)
    }

    fun observeTheme(): Observable<InstitutionTheme> = themeNameEntry.observe().map { themeNamed(it) }

    private fun themeNamed(name: String): InstitutionTheme =
        themesProvider.allThemes.firstOrNull { it.name == name } ?: themesProvider.allThemes.first()

    companion object {
        const val FILE_NAME = "app_theme"
    }
}
