package com.welnemex.android.settings.presentation.coreuserprofile

import android.app.Application
import android.net.Uri
import arrow.core.Either
import com.welnemex.android.common.ui.tempPhotoFile
import com.welnemex.android.utils.Logs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Copies the image the user picked into the temp photo file, then opens the crop screen; a copy
 * that fails shows the crop failure message instead.
 */
internal suspend fun handleGalleryImageChosen(
    application: Application,
    sourceUri: Uri,
    viewModel: SettingsCoreUserProfileViewModel,
) {
    val result = withContext(Dispatchers.IO) {
        Either.catch {
            requireNotNull(application.contentResolver.openInputStream(sourceUri)).use { input ->
                tempPhotoFile(application).outputStream().use { output -> input.copyTo(output) }
            }
            Unit
        }
    }
    result.fold(
        {
            Logs.logException(it)
            viewModel.showCropFailureMessage.call()
        },
        { viewModel.navigateToCropProfilePhoto(application) },
    )
}
