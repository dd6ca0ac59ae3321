/*
 * Gets one image for a transaction, hands it to TransactionCameraViewModel and pops back once the
 * upload is done. A photo preview launcher, a camera-permission launcher and a content-picker
 * launcher are registered when the fragment is constructed. capture chooses among them from the
 * fromLibrary argument and the current permission. The picker opens by itself only on first
 * creation; after that the capture button relaunches it, and it is hidden while an upload runs.
 */
package com.welnemex.android.transaction.view

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.welnemex.android.common.navigation.parcelableArgs
import com.welnemex.android.common.ui.setOnSingleClickListener
import com.welnemex.android.transaction.R
import com.welnemex.android.transaction.model.TransactionId
import com.welnemex.android.transaction.navigation.TransactionDestinations
import com.welnemex.android.transaction.presentation.camera.TransactionCameraViewModel
import com.welnemex.android.transaction.presentation.camera.TransactionCameraViewModelFactory

/**
 * Adds a receipt: opens the camera (or the device's images) at once, uploads what comes back and
 * returns to the details. Closing the camera without a picture returns too.
 */
class TransactionCameraFragment(factory: TransactionCameraViewModelFactory) : Fragment(R.layout.fragment_transaction_camera) {
    private val args: TransactionDestinations.TransactionCamera.Args by parcelableArgs()

    private val viewModel: TransactionCameraViewModel by viewModels { factory.create(TransactionId(args.transactionId)) }

    /**
     * Registered as a property, so registration happens before the fragment starts, as the result
     * API requires. TakePicturePreview gives a small Bitmap, or null if the camera is closed
     * without a picture.
     */
    private val takePhoto = registerForActivityResult(ActivityResultContracts.TakePicturePreview()) { photo ->
        if (photo != null) viewModel.onPhotoTaken(photo) else findNavController().popBackStack()
    }

    // The manifest declares CAMERA, so the camera app may only be started once the user has granted it.
    private val askForCamera = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) takePhoto.launch(null) else findNavController().popBackStack()
    }

    /**
     * GetContent gives a content Uri, or null when nothing was picked.
     */
    private val chooseImage = registerForActivityResult(ActivityResultContracts.GetContent()) { image ->
        if (image != null) viewModel.onImageChosen(image) else findNavController().popBackStack()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.capture).setOnSingleClickListener { capture() }
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            view.findViewById<View>(R.id.uploading).isVisible = state.isUploading
            // The error line follows the failed flag; the capture button stays visible, so another
            // try can start.
            view.findViewById<View>(R.id.upload_error).isVisible = state.failed
            // Hidden during an upload, so a second image cannot be started alongside it.
            view.findViewById<View>(R.id.capture).isVisible = !state.isUploading
        }
        viewModel.uploaded.observe(viewLifecycleOwner) { findNavController().popBackStack() }
        // Runs only on first creation: after recreation the launchers are registered again and
        // still get any pending result, so the picker is not opened twice.
        if (savedInstanceState == null) capture()
    }

    private fun capture() = when {
        // IMAGES is a MIME filter, so the picker offers only images.
        args.fromLibrary -> chooseImage.launch(IMAGES)
        // With the permission already granted the camera opens directly; otherwise the request
        // comes first, and its callback opens the camera.
        ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED -> takePhoto.launch(null)
        else -> askForCamera.launch(Manifest.permission.CAMERA)
    }

    private companion object {
        const val IMAGES = "image/*"
    }
}
