package com.welnemex.android.settings.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Keeps the detail shown in the right pane of the tablet settings screen across configuration
 * changes.
 */
class SettingsDualPaneViewModel : ViewModel() {
    private val _detail = MutableLiveData<SettingsDualPaneDetail?>(SettingsDualPaneDetail.Security)
    val detail: LiveData<SettingsDualPaneDetail?> = _detail

    fun showDetail(detail: SettingsDualPaneDetail?) {
        _detail.value = detail
    }
}

class SettingsDualPaneViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = SettingsDualPaneViewModel() as T
}
