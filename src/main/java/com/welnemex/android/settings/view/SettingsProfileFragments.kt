/*
 * Builds the profile screens of settings in code on top of SettingsScreen: a read-only profile for
 * core users, an in-place editor for aggregation users, a photo crop step, and editors for
 * address, email and phone numbers. Each fragment gets its view model from an injected factory,
 * wires each widget's click or text change to a view model call, and redraws every widget from a
 * single viewState observer. One-shot streams such as launchGalleryIntent, needsHighRiskAuth or
 * showSuccessSnackbar trigger activity-result launches, navigation and toasts. On the camera path,
 * the camera writes to the URI from tempPhotoUri, and onPhotoTaken receives only the application,
 * never a URI.
 */
package com.welnemex.android.settings.view

import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import arrow.core.NonEmptyList
import com.welnemex.android.common.navigation.parcelableArgs
import com.welnemex.android.common.navigation.toBundle
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.dialog.ViewStateConfirmationDialogFragment
import com.welnemex.android.common.ui.renderConfirmationDialog
import com.welnemex.android.common.ui.tempPhotoFile
import com.welnemex.android.highrisk.navigation.HighRiskDestinations
import com.welnemex.android.settings.R
import com.welnemex.android.settings.navigation.SettingsDestinations
import com.welnemex.android.settings.presentation.address.EditAddressViewModel
import com.welnemex.android.settings.presentation.coreuserprofile.OrganizationSummaryViewState
import com.welnemex.android.settings.presentation.address.EditAddressViewModelFactory
import com.welnemex.android.settings.presentation.agguserprofile.SettingsAggregationUserProfileViewModel
import com.welnemex.android.settings.presentation.agguserprofile.SettingsAggregationUserProfileViewModelFactory
import com.welnemex.android.settings.presentation.coreuserprofile.SettingsCoreUserProfileViewModel
import com.welnemex.android.settings.presentation.coreuserprofile.SettingsCoreUserProfileViewModelFactory
import com.welnemex.android.settings.presentation.cropprofilephoto.CropUserProfilePhotoViewModel
import com.welnemex.android.settings.presentation.cropprofilephoto.CropUserProfilePhotoViewModelFactory
import com.welnemex.android.settings.presentation.email.EditEmailViewModel
import com.welnemex.android.settings.presentation.email.EditEmailViewModelFactory
import com.welnemex.android.settings.presentation.phone.EditPhoneViewModel
import com.welnemex.android.settings.presentation.phone.EditPhoneViewModelFactory
import com.welnemex.android.user.UserProfileUtil
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.model.UserPhoneNumber

/** The URI the camera writes the new photo to, in the app's cache. */
private fun Fragment.tempPhotoUri(): Uri =
    FileProvider.getUriForFile(requireContext(), requireContext().packageName + ".fileprovider", requireContext().tempPhotoFile())

/** The profile of a user of a core institution: name, address, email, phones and photo. */
class SettingsCoreUserProfileFragment(
    private val factory: SettingsCoreUserProfileViewModelFactory,
    private val userProfileUtil: UserProfileUtil,
) : Fragment(), ViewStateConfirmationDialogFragment.Callbacks {

    // Created lazily on first access and scoped to this fragment by viewModels, so
    // factory.create() runs once per fragment instance and the same view model outlives
    // configuration changes.
    val viewModel: SettingsCoreUserProfileViewModel by viewModels { factory.create() }

    // Registered in a property initializer because the Activity Result API requires registration
    // before the fragment is created. A null URI means the picker was closed without a choice, and
    // then nothing is forwarded.
    private val gallery = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { viewModel.onGalleryImageChosen(requireActivity().application, it) }
    }
    // TakePicture reports true only when the camera app saved an image to the URI given at launch.
    // On false, such as a cancelled capture, the view model hears nothing.
    private val camera = registerForActivityResult(ActivityResultContracts.TakePicture()) { taken ->
        if (taken) viewModel.onPhotoTaken(requireActivity().application)
    }

    // Widgets are appended in call order, so moving these lines moves them on screen. The observer
    // keeps references only to widgets whose content or visibility depends on state; rows that
    // only fire a click are not kept.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val screen = SettingsScreen(requireContext())
        // Appended straight to the column through also, since SettingsScreen has no image helper;
        // tapping it asks the view model to start photo editing.
        val photo = ImageView(requireContext()).also(screen.column::addView)
        photo.setOnClickListener { viewModel.onEditProfilePhotoClicked() }
        val name = screen.text()
        SettingsScreen.row(screen.column, getString(R.string.edit_preferred_name)) { viewModel.onEditPreferredNameClicked() }
        val address = screen.text()
        val organization = screen.text()
        SettingsScreen.row(screen.column, getString(R.string.edit_address)) { viewModel.onEditAddressClicked() }
        val email = screen.text()
        SettingsScreen.row(screen.column, getString(R.string.edit_email)) { viewModel.onEditEmailClicked() }
        val phones = screen.text()
        // Kept so the observer can hide this row when changePhoneEnabled is false.
        val editPhones = SettingsScreen.row(screen.column, getString(R.string.edit_phone_numbers)) { viewModel.onEditPhoneClicked() }
        // Nested list for the take and choose photo rows. It sits below the phone rows and is
        // shown only while isEditingProfilePhoto is set.
        val photoOptions = screen.list()
        SettingsScreen.row(photoOptions, getString(R.string.take_photo)) { viewModel.onTakePhotoClicked() }
        SettingsScreen.row(photoOptions, getString(R.string.choose_photo)) { viewModel.onChoosePhotoClicked() }
        SettingsScreen.row(screen.column, getString(R.string.help)) { viewModel.onHelpClicked() }
        // Every emission rewrites every field, so a null user clears name, address and email
        // instead of leaving stale text.
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            val user = state.user
            // Null parts are dropped before joining, so a first name with no last name shows
            // without a trailing space. With both null the name is empty.
            name.text = listOfNotNull(user?.firstName, user?.lastName).joinToString(" ")
            address.text = user?.address?.run {
                // City and state are joined by a comma and the zip follows after a space: city
                // Dayton, state OH, zip 45402 gives Dayton, OH 45402 on the last line. Blank lines
                // are filtered out, so with no second street line and no city, state or zip, only
                // the first street line remains.
                listOfNotNull(streetAddress1, streetAddress2, listOfNotNull(city, this.state).joinToString(", ") + zip?.let { " $it" }.orEmpty())
                    .filter { it.isNotBlank() }.joinToString("\n")
            }.orEmpty()
            // Only a Loaded organization summary supplies a name; every other summary state leaves
            // the line empty.
            organization.text = (state.organizationSummaryViewState as? OrganizationSummaryViewState.Loaded)?.summary?.name.orEmpty()
            email.text = user?.email.orEmpty()
            // Each number goes on its own line as label colon number, e.g. Mobile: 555-0100. A
            // null label leaves just the number, and a null list shows nothing.
            phones.text = state.allPhoneNumbers.orEmpty().joinToString("\n") { listOfNotNull(it.label, it.phoneNumber).joinToString(": ") }
            editPhones.visibility = if (state.changePhoneEnabled) View.VISIBLE else View.GONE
            photoOptions.visibility = if (state.isEditingProfilePhoto) View.VISIBLE else View.GONE
            // The photo load is requested again on every emission, not only when the user changes.
            // Nothing is loaded while the user is still null.
            user?.let { userProfileUtil.loadProfilePhoto(UserId(it.welnemexId), photo) }
            // state.dialog is rendered under this screen's DIALOG tag; button clicks and
            // cancellation come back through onDialogClicked and onDialogCancelled below.
            renderConfirmationDialog(state.dialog, DIALOG)
        }
        // Each emission opens the system picker limited to image MIME types; the result arrives in
        // the gallery callback above.
        viewModel.launchGalleryIntent.observe(viewLifecycleOwner) { gallery.launch("image/*") }
        // The target URI is built at launch from requireContext().tempPhotoFile(). The camera
        // callback passes only success, not this URI, to the view model.
        viewModel.launchCameraIntent.observe(viewLifecycleOwner) { camera.launch(tempPhotoUri()) }
        // Crop failures have no detail to show, so a generic short toast stands for all of them.
        viewModel.showCropFailureMessage.observe(viewLifecycleOwner) {
            Toast.makeText(requireContext(), R.string.something_went_wrong_on_our_end_please_try_again, Toast.LENGTH_SHORT).show()
        }
        viewModel.navigation.observeWith(this)
        return screen.view
    }

    override fun onResume() {
        super.onResume()
        // Asks the view model on every resume to refresh the phone numbers, so numbers changed on
        // another screen show on return.
        viewModel.onPhoneNumbersUpdated()
        // Inside SettingsDualPaneFragment this fragment leaves the toolbar alone; on its own it
        // sets the user profile title with an up arrow.
        if (parentFragment !is SettingsDualPaneFragment) setStandardToolbar(R.string.user_profile.asStringProvider())
    }

    // Any button and a cancel both just dismiss; the button type and tag are ignored, so this
    // screen's dialogs offer no choice.
    override fun onDialogClicked(type: DialogButton, tag: String?) = viewModel.onDialogDismissed()
    override fun onDialogCancelled(tag: String?) = viewModel.onDialogDismissed()

    private companion object {
        // Tag for this screen's confirmation dialog. Each fragment in this file uses a distinct
        // tag.
        const val DIALOG = "coreProfileDialog"
    }
}

/** The profile of a user of an aggregating institution, edited in place. */
class SettingsAggregationUserProfileFragment(
    private val factory: SettingsAggregationUserProfileViewModelFactory,
    private val userProfileUtil: UserProfileUtil,
) : Fragment(), ViewStateConfirmationDialogFragment.Callbacks {

    /**
     * Same lazy, fragment-scoped creation as the core profile; factory.create() runs on first
     * access.
     */
    val viewModel: SettingsAggregationUserProfileViewModel by viewModels { factory.create() }

    /**
     * Registered at construction like the core profile's picker. A null URI from a closed picker
     * is ignored.
     */
    private val gallery = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { viewModel.onGalleryImageChosen(requireActivity().application, it) }
    }
    /**
     * Forwards only a successful capture; the view model receives the application, not the photo
     * URI.
     */
    private val camera = registerForActivityResult(ActivityResultContracts.TakePicture()) { taken ->
        if (taken) viewModel.onPhotoTaken(requireActivity().application)
    }

    /**
     * Unlike the core profile, first name, last name, email and phone are edited in place and
     * saved with one button. Text edits go to the view model as they are typed, and the observer
     * writes state back only where it differs.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val screen = SettingsScreen(requireContext())
        val photo = ImageView(requireContext()).also(screen.column::addView)
        photo.setOnClickListener { viewModel.onEditProfilePhoto() }
        // Placed directly under the photo and shown only while showAddPhotoOptions is set. Its
        // Cancel row reports onAddPhotoDismissed.
        val photoOptions = screen.list()
        SettingsScreen.row(photoOptions, getString(R.string.take_photo)) { viewModel.onTakePhoto() }
        SettingsScreen.row(photoOptions, getString(R.string.choose_photo)) { viewModel.onChooseFromGallery() }
        SettingsScreen.row(photoOptions, getString(R.string.cancel)) { viewModel.onAddPhotoDismissed() }
        // The TextWatcher also fires for text set in code, so when the observer writes a new value
        // the view model gets that value back once through onFirstNameChanged.
        val firstName = screen.input(getString(R.string.first_name), onChange = viewModel::onFirstNameChanged)
        val lastName = screen.input(getString(R.string.last_name), onChange = viewModel::onLastNameChanged)
        val email = screen.input(getString(R.string.email), InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, viewModel::onEmailChanged)
        // The phone input uses a phone keyboard, but the view model receives the raw text and does
        // its own checks.
        val phone = screen.input(getString(R.string.phone_number), InputType.TYPE_CLASS_PHONE, viewModel::onPhoneNumberChanged)
        SettingsScreen.row(screen.column, getString(R.string.edit_preferred_name)) { viewModel.onEditPreferredNameClicked() }
        val error = screen.text()
        val save = screen.button(getString(R.string.save)) { viewModel.onSaveClicked() }
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            firstName.setTextIfDifferent(state.firstName)
            lastName.setTextIfDifferent(state.lastName)
            email.setTextIfDifferent(state.email)
            phone.setTextIfDifferent(state.phoneNumber)
            photoOptions.visibility = if (state.showAddPhotoOptions) View.VISIBLE else View.GONE
            // inputError is a provider resolved against the context; when there is no error the
            // line is emptied.
            error.text = state.inputError?.provideString(requireContext()).orEmpty()
            // Save stays disabled while a request is in flight, so the same edit can't be
            // submitted twice.
            save.isEnabled = !state.isLoading
            // The photo follows originalUser rather than the edited fields. Until originalUser is
            // known, no load is requested.
            state.originalUser?.let { userProfileUtil.loadProfilePhoto(UserId(it.welnemexId), photo) }
            renderConfirmationDialog(state.dialog, DIALOG)
        }
        viewModel.showSuccessSnackbar.observe(viewLifecycleOwner) {
            // A short toast confirms the save.
            Toast.makeText(requireContext(), R.string.your_profile_was_updated_successfully, Toast.LENGTH_SHORT).show()
        }
        // Opens the image picker on each launch request; the chosen URI returns through gallery.
        viewModel.launchGalleryIntent.observe(viewLifecycleOwner) { gallery.launch("image/*") }
        // Same camera launch as on the core profile; the photo goes to the URI from tempPhotoUri.
        viewModel.launchCameraIntent.observe(viewLifecycleOwner) { camera.launch(tempPhotoUri()) }
        viewModel.showCropFailureMessage.observe(viewLifecycleOwner) {
            Toast.makeText(requireContext(), R.string.something_went_wrong_on_our_end_please_try_again, Toast.LENGTH_SHORT).show()
        }
        viewModel.navigation.observeWith(this)
        return screen.view
    }

    override fun onResume() {
        super.onResume()
        // Sets the toolbar only when this fragment is not hosted by SettingsDualPaneFragment.
        if (parentFragment !is SettingsDualPaneFragment) setStandardToolbar(R.string.user_profile.asStringProvider())
    }

    /**
     * Unlike the core profile, the clicked button type is forwarded, so dialogs here can offer the
     * user a choice.
     */
    override fun onDialogClicked(type: DialogButton, tag: String?) = viewModel.onDialogButtonClicked(type)
    override fun onDialogCancelled(tag: String?) = viewModel.onDialogCancelled()

    private companion object {
        const val DIALOG = "aggProfileDialog"
    }
}

/** Crops the chosen photo to a square and uploads it as the profile photo. */
class CropUserProfilePhotoFragment(private val factory: CropUserProfilePhotoViewModelFactory) : Fragment() {

    /**
     * Read lazily from the navigation arguments, so the first use must come after the fragment has
     * been given its arguments bundle.
     */
    private val args by parcelableArgs<SettingsDestinations.CropProfilePhoto.Args>()
    /**
     * The view model gets the args and a ContentResolver. Because of requireContext(), it must
     * first be touched while the fragment is attached.
     */
    val viewModel: CropUserProfilePhotoViewModel by viewModels { factory.create(args, requireContext().contentResolver) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val screen = SettingsScreen(requireContext())
        // The preview loads args.sourceUri directly. CENTER_CROP scales the image to cover the
        // view and trims the overflow evenly, so the middle of the image is shown.
        ImageView(requireContext()).apply {
            setImageURI(args.sourceUri)
            scaleType = ImageView.ScaleType.CENTER_CROP
            screen.column.addView(this)
        }
        val error = screen.text()
        // Done is the only action; the observer disables it during upload.
        val done = screen.button(getString(R.string.done)) { viewModel.onDoneClicked() }
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            done.isEnabled = !state.isUploading
            // Any non-null error shows one generic message; the error's own content never reaches
            // the screen.
            error.text = if (state.error != null) getString(R.string.something_went_wrong_on_our_end_please_try_again) else ""
        }
        // Once the view model reports the photo updated, this screen pops itself off the back
        // stack and returns to the previous destination.
        viewModel.photoUpdated.observe(viewLifecycleOwner) { findNavController().popBackStack() }
        return screen.view
    }
}

/**
 * Edits the profile address, with a note field shown only when conversations are enabled. When the
 * view model asks for it, the user is sent through high-risk authorization before the change goes
 * through.
 */
class EditAddressFragment(private val factory: EditAddressViewModelFactory) : Fragment(), ViewStateConfirmationDialogFragment.Callbacks {

    val viewModel: EditAddressViewModel by viewModels { factory.create() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val screen = SettingsScreen(requireContext())
        // Error banner above the form; it is emptied when errorBanner is null.
        val banner = screen.text()
        val line1 = screen.input(getString(R.string.street_address), onChange = viewModel::onUpdateStreetAddressLineOne)
        val line2 = screen.input(getString(R.string.street_address_line_two), onChange = viewModel::onUpdateStreetAddressLineTwo)
        val city = screen.input(getString(R.string.city), onChange = viewModel::onUpdateCity)
        val state = screen.input(getString(R.string.state), onChange = viewModel::onUpdateState)
        // The number class gives a digit keyboard; the field itself sets no length limit.
        val zip = screen.input(getString(R.string.zip_code), InputType.TYPE_CLASS_NUMBER, viewModel::onUpdateZip)
        val note = screen.input(getString(R.string.note), onChange = viewModel::onUpdateAddressNote)
        val submit = screen.button(getString(R.string.save)) { viewModel.onSubmitProfileAddress() }
        viewModel.viewState.observe(viewLifecycleOwner) { viewState ->
            banner.text = viewState.errorBanner?.let(::getString).orEmpty()
            // Each field is written only when its text differs, so typing isn't interrupted by the
            // view model echoing the same value back.
            line1.setTextIfDifferent(viewState.streetAddressLineOne)
            line2.setTextIfDifferent(viewState.streetAddressLineTwo)
            city.setTextIfDifferent(viewState.city)
            state.setTextIfDifferent(viewState.state)
            zip.setTextIfDifferent(viewState.zip)
            note.setTextIfDifferent(viewState.note)
            // The note field is hidden, not removed, when conversations are off, so its listener
            // stays attached.
            note.visibility = if (viewState.conversationsEnabled) View.VISIBLE else View.GONE
            // Whether Save is enabled is decided by submitEnabled() on the view state.
            submit.isEnabled = viewState.submitEnabled()
            renderConfirmationDialog(viewState.dialog, DIALOG)
        }
        // Navigates along the EditAddress action to high-risk authorization, passing
        // EditAddressFlow's id as the flow being authorized.
        viewModel.needsHighRiskAuth.observe(viewLifecycleOwner) {
            findNavController().navigate(
                SettingsDestinations.EditAddressFlow.EditAddress.toHighRiskAuthorization,
                HighRiskDestinations.Authorization.Args(SettingsDestinations.EditAddressFlow.id).toBundle(),
            )
        }
        viewModel.showSuccessSnackbar.observe(viewLifecycleOwner) { Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show() }
        // The pending-success message is a provider resolved to text and shown as a long toast.
        viewModel.navigateToPendingSuccess.observe(viewLifecycleOwner) {
            Toast.makeText(requireContext(), it.provideString(requireContext()), Toast.LENGTH_LONG).show()
        }
        viewModel.navigation.observeWith(this)
        return screen.view
    }

    override fun onResume() {
        super.onResume()
        // Unlike the profile screens, this one always sets its own toolbar title.
        setStandardToolbar(R.string.edit_address.asStringProvider())
    }

    override fun onDialogClicked(type: DialogButton, tag: String?) = viewModel.onDialogButtonClicked(type)
    override fun onDialogCancelled(tag: String?) = viewModel.onDialogDismissed()

    private companion object {
        const val DIALOG = "editAddressDialog"
    }
}

/**
 * Edits the account email. Save is enabled only while the typed email differs from the saved one,
 * and the user is sent through high-risk authorization when the view model requires it.
 */
class EditEmailFragment(private val factory: EditEmailViewModelFactory) : Fragment(), ViewStateConfirmationDialogFragment.Callbacks {

    val viewModel: EditEmailViewModel by viewModels { factory.create() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val screen = SettingsScreen(requireContext())
        // The email variation of the input type selects an email keyboard; every change goes to
        // onEmailUpdated.
        val email = screen.input(getString(R.string.email), InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, viewModel::onEmailUpdated)
        val save = screen.button(getString(R.string.save)) { viewModel.onSave() }
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            email.setTextIfDifferent(state.email)
            save.isEnabled = !state.submitting && state.email != state.savedEmail
            renderConfirmationDialog(state.dialogViewState, DIALOG)
        }
        viewModel.needsHighRiskAuth.observe(viewLifecycleOwner) {
            // Navigates to high-risk authorization with EditEmailFlow's id as the flow argument.
            findNavController().navigate(
                SettingsDestinations.EditEmailFlow.EditEmail.toHighRiskAuthorization,
                HighRiskDestinations.Authorization.Args(SettingsDestinations.EditEmailFlow.id).toBundle(),
            )
        }
        viewModel.showSuccessSnackbar.observe(viewLifecycleOwner) { Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show() }
        viewModel.navigateToPendingSuccess.observe(viewLifecycleOwner) {
            // A long toast confirms the email update; the stream's own value is not used.
            Toast.makeText(requireContext(), R.string.your_email_was_updated_successfully, Toast.LENGTH_LONG).show()
        }
        viewModel.navigation.observeWith(this)
        return screen.view
    }

    override fun onResume() {
        super.onResume()
        setStandardToolbar(R.string.edit_email.asStringProvider())
    }

    override fun onDialogClicked(type: DialogButton, tag: String?) = viewModel.onDialogButtonClicked(type)
    override fun onDialogCancelled(tag: String?) = viewModel.onDialogDismissed()

    private companion object {
        const val DIALOG = "editEmailDialog"
    }
}

/**
 * Edits the phone numbers passed in navigation args, one input per number in the order given. The
 * user is sent through high-risk authorization when the view model asks.
 */
class EditPhoneFragment(private val factory: EditPhoneViewModelFactory) : Fragment(), ViewStateConfirmationDialogFragment.Callbacks {

    private val args by parcelableArgs<SettingsDestinations.EditPhoneFlow.Args>()
    val viewModel: EditPhoneViewModel by viewModels {
        // The args pairs become UserPhoneNumber values, and the list must be non-empty. For an
        // empty list, fromList yields no value, orNull returns null and requireNotNull throws
        // IllegalArgumentException on first access to the view model.
        factory.create(requireNotNull(NonEmptyList.fromList(args.phoneNumbers.map { (label, number) -> UserPhoneNumber(label, number) }).orNull()))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val screen = SettingsScreen(requireContext())
        // The inputs are built once from the view state's current value, so the number of fields
        // is fixed when the view is created. Later states are matched to them by position.
        val inputs = viewModel.viewState.value.phoneNumbers.map { number ->
            val label = number.label.orEmpty()
            // A null or empty label falls back to the generic phone hint for display.
            // onPhoneNumberChanged still receives the label itself, which identifies the number to
            // the view model.
            screen.input(label.ifEmpty { getString(R.string.phone_number) }, InputType.TYPE_CLASS_PHONE) {
                viewModel.onPhoneNumberChanged(label, it)
            }
        }
        val save = screen.button(getString(R.string.save)) { viewModel.onSubmitPhoneNumbers() }
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            state.phoneNumbers.toList().zip(inputs).forEach { (number, input) -> input.setTextIfDifferent(number.phoneNumber) }
            // submitEnabled() on the state decides whether Save can be pressed.
            save.isEnabled = state.submitEnabled()
            renderConfirmationDialog(state.dialog, DIALOG)
        }
        viewModel.needsHighRiskAuth.observe(viewLifecycleOwner) {
            // Navigates to high-risk authorization with EditPhoneFlow's id as the flow argument.
            findNavController().navigate(
                SettingsDestinations.EditPhoneFlow.EditPhone.toHighRiskAuthorization,
                HighRiskDestinations.Authorization.Args(SettingsDestinations.EditPhoneFlow.id).toBundle(),
            )
        }
        viewModel.showSuccessSnackbar.observe(viewLifecycleOwner) { Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show() }
        viewModel.navigation.observeWith(this)
        return screen.view
    }

    override fun onResume() {
        super.onResume()
        setStandardToolbar(R.string.edit_phone_numbers.asStringProvider())
    }

    override fun onDialogClicked(type: DialogButton, tag: String?) = viewModel.onDialogButtonClicked(type)
    override fun onDialogCancelled(tag: String?) = viewModel.onDialogDismissed()

    private companion object {
        const val DIALOG = "editPhoneDialog"
    }
}
