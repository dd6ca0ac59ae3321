/*
 * Drives the devices settings screen through one viewState LiveData that is changed only by
 * copying the current value. Devices load on the io dispatcher at construction and on retry, and
 * tapping a device opens a details dialog. A removal marks its registration as in progress in
 * pendingRemovalState. It then either drops the registration from the list or marks it as failed.
 * The nested Factory builds the view model.
 */
package com.welnemex.android.settings.presentation.devices

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.device.model.DeviceId
import com.welnemex.android.device.model.DeviceRegistration
import com.welnemex.android.device.model.DeviceRegistrationId
import com.welnemex.android.device.usecase.DeleteDeviceUseCase
import com.welnemex.android.settings.usecase.devices.DevicesViewStateUseCase
import com.welnemex.android.utils.DispatcherProvider
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DevicesViewModel(
  internal val devicesViewStateUseCase: DevicesViewStateUseCase,
  internal val deleteDeviceUseCase: DeleteDeviceUseCase,
  private val dispatchers: DispatcherProvider
) : ViewModel() {
  /**
   * This placeholder is replaced whole once devicesViewStateUseCase returns.
   */
  val viewState = NonNullMutableLiveData(
    DevicesViewState(emptyList(), true, false, null, null, emptyMap())
  )
  val navigation = NavigationLiveEvent()

  init {
    getDevices()
  }

  fun onItemClicked(deviceId: DeviceId) {
    // If no registration has this device id, the dialog still opens, with a null message.
    val registration = viewState.value.deviceRegistrations.firstOrNull { it.deviceId == deviceId }
    viewState.update {
      it.copy(showDialog = true, dialogMessage = registration?.toDeviceDetails())
    }
  }

  fun onRetry() {
    getDevices()
  }

  fun onDialogClicked() {
    dismissDialog()
  }

  fun onDialogCancelled() {
    dismissDialog()
  }

  fun onDeviceRemoved(deviceRegistrationId: DeviceRegistrationId) {
    updatePendingRemovalState(
      deviceRegistrationId,
      RemoveDeviceActionState.SHOW_PROGRESS
    )

    // first throws if the id is not in the current list. The registration is captured before the
    // launch, so the later removal subtracts that exact object.
    val registration = viewState.value.deviceRegistrations.first {
      it.id == deviceRegistrationId
    }

    viewModelScope.launch {
      val result = withContext(dispatchers.io) { deleteDeviceUseCase.run(deviceRegistrationId) }
      when (result) {
        is Either.Right -> viewState.update {
          it.copy(
            deviceRegistrations = viewState.value.deviceRegistrations - registration
          )
        }
        is Either.Left -> updatePendingRemovalState(
          deviceRegistrationId,
          RemoveDeviceActionState.SHOW_ERROR
        )
      }
    }
  }

  private fun updatePendingRemovalState(
    deviceRegistrationId: DeviceRegistrationId,
    newActionState: RemoveDeviceActionState
  ) {
    // Adding the pair overwrites any earlier state for the same id, for example SHOW_PROGRESS
    // becomes SHOW_ERROR.
    val map = viewState.value.pendingRemovalState + mapOf(deviceRegistrationId to newActionState)
    viewState.update { it.copy(pendingRemovalState = map) }
  }

  private fun getDevices() {
    viewModelScope.launch {
      val result = withContext(dispatchers.io) { devicesViewStateUseCase.run() }
      // This replaces the whole state, including any open dialog and pendingRemovalState entries.
      viewState.value = result
    }
  }

  private fun dismissDialog() {
    viewState.update { it.copy(showDialog = false, dialogMessage = null) }
  }

  /**
   * Keeps only the non-null lines. For example, model "X1", os "Android" with version "14" and app
   * version "2.1" give "X1", "Android 14" and "App version: 2.1" on separate lines.
   */
  internal fun DeviceRegistration.toDeviceDetails(): StringProvider {
    return listOfNotNull(
      deviceInfo.model,
      deviceInfo.os.osInformation(deviceInfo.osVersion),
      deviceInfo.appVersion.appVersion()
    )
      .joinToString(separator = "\n")
      .asStringProvider()
  }

  /**
   * With no name, the version is used alone, and with no version, the name is kept. When both are
   * null the result is null, so listOfNotNull drops that line.
   */
  private fun String?.osInformation(osVersion: String?): String? = when {
    this != null && osVersion != null -> "$this $osVersion"
    this == null -> osVersion
    else -> this
  }

  private fun String?.appVersion(): String? = when {
    this != null -> "App version: $this"
    else -> null
  }

  @Suppress("UNCHECKED_CAST")
  class Factory(
    private val devicesViewState: DevicesViewStateUseCase,
    private val deleteDeviceUseCase: DeleteDeviceUseCase,
    private val dispatchers: DispatcherProvider
  ) {
    fun create(): ViewModelProvider.Factory = viewModelFactory {
      DevicesViewModel(devicesViewState, deleteDeviceUseCase, dispatchers)
    }
  }
}
