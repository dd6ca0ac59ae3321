package com.welnemex.android.common.ui

import androidx.annotation.DimenRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The button at the start of the toolbar. */
enum class NavigationIcon {
    Drawer,
    UpArrow,
    Cancel,
}

/**
 * What the activity's toolbar shows for the current screen.
 */
sealed class ToolbarConfiguration {
    abstract val navigationIcon: NavigationIcon

    data class Standard(
        val title: StringProvider,
        val subTitle: StringProvider? = null,
        @DimenRes val elevationDimenResId: Int? = null,
        override val navigationIcon: NavigationIcon,
    ) : ToolbarConfiguration()

    /** A search field in place of the title, starting with [startingSearchQuery]. */
    data class Search(
        val titleProvider: StringProvider,
        override val navigationIcon: NavigationIcon,
        val startingSearchQuery: String,
    ) : ToolbarConfiguration()

    /** A toolbar whose background opacity (0 to 255) follows the screen's scroll position. */
    data class AlphaToolbar(
        val title: StringProvider,
        val icon: NavigationIcon,
        val alpha: Int,
    ) : ToolbarConfiguration() {
        override val navigationIcon: NavigationIcon get() = icon
    }
}

/**
 * Holds the toolbar's configuration, set by the screen on show, and the text typed into its search
 * field, read by search screens.
 */
class ToolbarViewModel : ViewModel() {
    private val _configuration = MutableLiveData<ToolbarConfiguration>()
    val configuration: LiveData<ToolbarConfiguration> = _configuration

    private val _searchText = MutableLiveData<String>()
    val searchText: LiveData<String> = _searchText

    fun updateToolbarConfiguration(configuration: ToolbarConfiguration) {
        _configuration.value = configuration
        if (configuration is ToolbarConfiguration.Search) {
            _searchText.value = configuration.startingSearchQuery
        }
    }

    /** Names the screen shown, keeping the navigation button the toolbar has. */
    fun updateTitle(title: StringProvider) {
        updateToolbarConfiguration(
            ToolbarConfiguration.Standard(title = title, navigationIcon = _configuration.value?.navigationIcon ?: NavigationIcon.Drawer),
        )
    }

    fun onSearchTextChanged(text: String) {
        if (_searchText.value != text) _searchText.value = text
    }
}
