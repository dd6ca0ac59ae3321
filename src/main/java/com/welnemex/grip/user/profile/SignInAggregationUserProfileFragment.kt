/*
 * Runs the profile set-up screen of the sign-in flow. Typed names, email and phone go to a
 * fragment-scoped profile view model, and each of its view states fills the fields, the error
 * banner, the save button, the crop view and the add-photo dialog. A camera picture is written to
 * a temporary photo file, which the crop view opens and crops into a second temporary file. A crop
 * to the face instead cuts the same photo to a rectangle the view model sends. When the view model
 * signals forward navigation, the activity-scoped sign-in view model is told the profile is
 * complete.
 */
package com.welnemex.grip.user.profile

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.welnemex.android.common.ui.StringProvider.Companion.stringProviderForResource
import com.welnemex.android.common.ui.addAfterTextChangedListener
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.dialog.ViewStateConfirmationDialogFragment
import com.welnemex.android.common.ui.renderConfirmationDialog
import com.welnemex.android.common.ui.setOnSingleClickListener
import com.welnemex.android.common.ui.setTextIfChangedAndSetCursorAtEnd
import com.welnemex.android.common.ui.tempCroppedFile
import com.welnemex.android.common.ui.tempPhotoFile
import com.welnemex.android.common.ui.widget.BodyFooterButtonView
import com.welnemex.grip.R
import com.welnemex.grip.login.SignInViewModel
import com.welnemex.grip.login.SignInViewModelFactory
import com.yalantis.ucrop.view.UCropView

/**
 * The profile set-up of the sign-in flow: names, email, phone and a photo picked from the gallery
 * or taken, then cropped. Saving moves the sign-in flow on.
 */
class SignInAggregationUserProfileFragment(
    private val profileViewModelFactory: () -> SignInAggregationUserProfileViewModelFactory,
    private val signInViewModelFactory: () -> SignInViewModelFactory,
) : Fragment(R.layout.fragment_sign_in_user_profile), ViewStateConfirmationDialogFragment.Callbacks {

    /**
     * This view model is activity-scoped and shared with the rest of the sign-in flow, while the
     * profile view model below lives with this fragment. Each factory lambda runs only when its
     * view model is first made. Because the factories come through the constructor, only a
     * FragmentFactory that passes them can recreate this fragment.
     */
    private val signInViewModel: SignInViewModel by activityViewModels { signInViewModelFactory().create() }
    private val viewModel: SignInAggregationUserProfileViewModel by viewModels { profileViewModelFactory().create() }

    /**
     * Registered as property initialisers, so before the fragment is created, as the Activity
     * Result API requires. A null Uri means the picker closed without a choice.
     */
    private val pickImage = registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        if (uri == null) viewModel.onAddPhotoDismissed() else viewModel.onGalleryImageChosen(requireContext().applicationContext as Application, uri)
    }
    /**
     * TakePicturePreview returns a small preview bitmap, or null when no picture was taken.
     */
    private val takePhoto = registerForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap: Bitmap? ->
        if (bitmap == null) {
            viewModel.onAddPhotoDismissed()
        } else {
            // Written as JPEG at quality 90 before the view model hears of it, so the crop view
            // and the face crop both read the new picture.
            requireContext().tempPhotoFile().outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            viewModel.onPhotoTaken()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val firstName = ViewCompat.requireViewById<EditText>(view, R.id.first_name)
        val lastName = ViewCompat.requireViewById<EditText>(view, R.id.last_name)
        val email = ViewCompat.requireViewById<EditText>(view, R.id.email)
        val phone = ViewCompat.requireViewById<EditText>(view, R.id.phone)
        val error = ViewCompat.requireViewById<TextView>(view, R.id.error)
        val save = ViewCompat.requireViewById<BodyFooterButtonView>(view, R.id.save)
        val cropView = ViewCompat.requireViewById<UCropView>(view, R.id.crop)
        val cropActions = ViewCompat.requireViewById<View>(view, R.id.crop_actions)

        firstName.addAfterTextChangedListener { viewModel.onFirstNameChanged(it.toString()) }
        lastName.addAfterTextChangedListener { viewModel.onLastNameChanged(it.toString()) }
        email.addAfterTextChangedListener { viewModel.onEmailChanged(it.toString()) }
        phone.addAfterTextChangedListener { viewModel.onPhoneNumberChanged(it.toString()) }
        error.setOnSingleClickListener { viewModel.onErrorAcknowledged() }
        save.setOnButtonClickListener { viewModel.onSaveClicked() }
        ViewCompat.requireViewById<View>(view, R.id.photo).setOnSingleClickListener { viewModel.onEditProfilePhoto() }
        ViewCompat.requireViewById<View>(view, R.id.crop_to_face).setOnSingleClickListener {
            // A file that cannot be decoded gives null, and in that case the view model is told
            // the crop failed.
            BitmapFactory.decodeFile(requireContext().tempPhotoFile().path)?.let(viewModel::onSelectCropToFace)
                ?: viewModel.onCropPhotoFailure()
        }
        ViewCompat.requireViewById<View>(view, R.id.use_photo).setOnSingleClickListener {
            // Crops to the output Uri that was set when the crop view was shown, as JPEG at
            // quality 90. The result is reported to the view model, which acts as the crop
            // callback.
            cropView.cropImageView.cropAndSaveImage(Bitmap.CompressFormat.JPEG, 90, viewModel)
        }

        // The MIME filter limits the picker to images. TakePicturePreview takes no input, hence
        // the null.
        viewModel.launchGalleryIntent.observe(viewLifecycleOwner) { pickImage.launch("image/*") }
        viewModel.launchCameraIntent.observe(viewLifecycleOwner) { takePhoto.launch(null) }
        viewModel.toastMessage.observeNonNull(viewLifecycleOwner) { Toast.makeText(requireContext(), it, Toast.LENGTH_LONG).show() }
        // The photo is cut to the face found in it and handed on as a finished crop.
        viewModel.cropToRect.observeNonNull(viewLifecycleOwner) { rect ->
            val photo = BitmapFactory.decodeFile(requireContext().tempPhotoFile().path)
            if (photo == null) {
                viewModel.onCropPhotoFailure()
            } else {
                // Clamps the rectangle to the photo. For a 100 by 80 photo and a rectangle from
                // (-10, 70) to (40, 100), left becomes 0 and top stays 70. The width stays 50, and
                // the height is cut from 30 to 80 - 70 = 10.
                val left = rect.left.coerceIn(0, photo.width - 1)
                val top = rect.top.coerceIn(0, photo.height - 1)
                val face = Bitmap.createBitmap(
                    photo, left, top,
                    rect.width().coerceAtMost(photo.width - left), rect.height().coerceAtMost(photo.height - top),
                )
                val cropped = requireContext().tempCroppedFile()
                cropped.outputStream().use { face.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                // The face crop goes to the temporary crop file, the same file the crop view
                // writes to. It is reported with its Uri and its pixel size.
                viewModel.onBitmapCropped(Uri.fromFile(cropped), face.width, face.height)
            }
        }
        viewModel.navigateForward.observe(viewLifecycleOwner) { signInViewModel.onProfileCompleted() }
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            firstName.setTextIfChangedAndSetCursorAtEnd(state.firstName)
            lastName.setTextIfChangedAndSetCursorAtEnd(state.lastName)
            email.setTextIfChangedAndSetCursorAtEnd(state.email)
            phone.setTextIfChangedAndSetCursorAtEnd(state.phoneNumber)
            val message = state.error?.provideString(requireContext())
            error.text = message
            error.visibility = if (message == null) View.GONE else View.VISIBLE
            // Save is disabled while loading or saving, and its progress shows only while saving.
            save.isButtonEnabled = !state.loading && !state.saving
            save.showProgress(state.saving)
            val cropping = state.showCropPhoto
            // The crop view gets its input and output files only on the change from hidden to
            // shown, so later states during cropping do not reload the picture.
            if (cropping && cropView.visibility != View.VISIBLE) {
                cropView.cropImageView.setImageUri(
                    Uri.fromFile(requireContext().tempPhotoFile()),
                    Uri.fromFile(requireContext().tempCroppedFile()),
                )
            }
            cropView.visibility = if (cropping) View.VISIBLE else View.GONE
            cropActions.visibility = cropView.visibility
            renderConfirmationDialog(if (state.showAddPhotoOptions) addPhotoDialog else null, TAG_ADD_PHOTO)
        }
    }

    /**
     * Positive picks the gallery, neutral the camera, and negative closes the choices. The tag is
     * not read, because add-photo is the only dialog here.
     */
    override fun onDialogClicked(type: DialogButton, tag: String?) {
        when (type) {
            DialogButton.POSITIVE -> viewModel.onChooseFromGallery()
            DialogButton.NEUTRAL -> viewModel.onTakePhoto()
            DialogButton.NEGATIVE -> viewModel.onAddPhotoDismissed()
        }
    }

    override fun onDialogCancelled(tag: String?) = viewModel.onAddPhotoDismissed()

    companion object {
        private const val TAG_ADD_PHOTO = "Tag_SignInAggregationUserProfileFragment_AddPhoto"

        private val addPhotoDialog = ConfirmationDialogViewState(
            message = stringProviderForResource(R.string.profile_add_photo),
            positiveButton = stringProviderForResource(R.string.profile_choose_from_gallery),
            neutralButton = stringProviderForResource(R.string.profile_take_photo),
            negativeButton = stringProviderForResource(R.string.cancel),
        )
    }
}
