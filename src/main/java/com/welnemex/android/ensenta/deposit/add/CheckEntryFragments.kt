/*
 * Shares one check-entry layout among three screens. The base class finds the views and launches
 * the check camera for a side. It turns the camera's images into fragment results, stores their
 * bytes in the view model's CheckImages and shows them. It also maps the view model's state to the
 * save button and error text. Subclasses supply the view model and its images, state, navigation
 * and title, and decide what save sends. Only the first-check screen shows the note, and the
 * correction screen starts with the check's amount filled in.
 */
package com.welnemex.android.ensenta.deposit.add

import android.app.Activity
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import coil.ImageLoader
import coil.load
import com.welnemex.android.common.navigation.parcelableArgs
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.depositaccount.R
import com.welnemex.android.ensenta.deposit.CheckImages
import com.welnemex.android.ensenta.deposit.EnsentaDepositInProgress
import com.welnemex.android.ensenta.navigation.EnsentaScreens
import com.welnemex.grip.activity.CheckCameraActivity
import com.welnemex.grip.util.deposit.CheckSide
import java.io.File

/**
 * The check screens' common part: the amount, the front and back images (a tap on one takes it with
 * the check camera, whose picture comes back as the [CheckImages.RESULT_KEY] fragment result), the
 * error, and the save button.
 */
abstract class CheckEntryFragment<VM : ViewModel>(
    private val imageLoader: ImageLoader,
) : Fragment(R.layout.ensenta_fragment_check) {
    /**
     * Images and state live in the view model rather than the fragment, so pictures already taken
     * survive a configuration change.
     */
    protected abstract val viewModel: VM
    /**
     * Both are set in onViewCreated. amountEntered and subclass code may only use them after that.
     */
    protected lateinit var amount: EditText
    protected lateinit var note: EditText

    abstract val images: CheckImages
    abstract val state: LiveData<CheckEntryState>
    abstract val navigation: NavigationLiveEvent
    abstract val title: String
    abstract fun onSave()

    /**
     * The launcher is registered as a field initializer because an activity-result launcher must
     * be registered before the fragment is started.
     */
    private val camera = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
        // Each side is looked for in the returned data. A side with no path, or no file on disk,
        // is skipped, so one camera run can deliver no image, one, or both.
        CheckSide.values().forEach { side ->
            val image = CheckCameraActivity.getResultImage(result.data, side)?.path?.let(::File)?.takeIf { it.isFile }
                ?: return@forEach
            val name = if (side == CheckSide.BACK) CheckImages.SIDE_BACK else CheckImages.SIDE_FRONT
            // The result is posted on parentFragmentManager, which is where
            // setFragmentResultListener listens. The bytes therefore reach the listener below
            // rather than going straight into images.
            parentFragmentManager.setFragmentResult(CheckImages.RESULT_KEY, bundleOf(CheckImages.SIDE to name, CheckImages.IMAGE to image.readBytes()))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        amount = ViewCompat.requireViewById(view, R.id.ensenta_check_amount)
        note = ViewCompat.requireViewById(view, R.id.ensenta_check_note)
        val front = ViewCompat.requireViewById<ImageView>(view, R.id.ensenta_check_front)
        val back = ViewCompat.requireViewById<ImageView>(view, R.id.ensenta_check_back)
        val error = ViewCompat.requireViewById<TextView>(view, R.id.ensenta_check_error)
        val save = ViewCompat.requireViewById<Button>(view, R.id.ensenta_check_save)
        ViewCompat.requireViewById<TextView>(view, R.id.ensenta_check_title).text = title
        note.isVisible = false
        // The stored bytes are decoded to a bitmap before loading. Null bytes leave the view
        // unchanged.
        fun show(image: ImageView, bytes: ByteArray?) {
            bytes?.let { image.load(BitmapFactory.decodeByteArray(it, 0, it.size), imageLoader) }
        }
        // The images are redrawn from the view model on every view creation, so pictures taken
        // before a rotation show again.
        show(front, images.front)
        show(back, images.back)
        front.setOnClickListener { camera.launch(CheckCameraActivity.newIntent(requireContext(), CheckSide.FRONT)) }
        back.setOnClickListener { camera.launch(CheckCameraActivity.newIntent(requireContext(), CheckSide.BACK)) }
        setFragmentResultListener(CheckImages.RESULT_KEY) { _, result ->
            val side = result.getString(CheckImages.SIDE) ?: CheckImages.SIDE_FRONT
            val bytes = result.getByteArray(CheckImages.IMAGE) ?: return@setFragmentResultListener
            images.set(side, bytes)
            show(if (side == CheckImages.SIDE_BACK) back else front, bytes)
        }
        save.setOnClickListener { onSave() }
        state.observe(viewLifecycleOwner) { entry ->
            save.isEnabled = entry != CheckEntryState.Sending
            error.isVisible = entry is CheckEntryState.Error
            if (entry is CheckEntryState.Error) error.setText(
                when (entry.reason) {
                    CheckEntryError.MISSING_AMOUNT -> R.string.ensenta_check_missing_amount
                    CheckEntryError.MISSING_IMAGES -> R.string.ensenta_check_missing_images
                    CheckEntryError.SESSION_EXPIRED -> R.string.ensenta_session_expired
                    CheckEntryError.FAILURE -> R.string.ensenta_check_failed
                },
            )
        }
        navigation.observeWith(this)
    }

    /**
     * Blank or non-numeric text gives null, which the view models report as a missing amount. For
     * example, " 12.50 " trims to 12.50, while "abc" gives null.
     */
    protected fun amountEntered() = amount.text.toString().trim().toBigDecimalOrNull()
}

/** The first check of a deposit, with the deposit's note. */
class AddCheckFragment(create: () -> AddCheckViewModel, imageLoader: ImageLoader) :
    CheckEntryFragment<AddCheckViewModel>(imageLoader) {
    override val viewModel: AddCheckViewModel by viewModels { viewModelFactory(create) }
    private val deposit: EnsentaDepositInProgress by parcelableArgs()
    override val images get() = viewModel.images
    override val state get() = viewModel.state
    override val navigation get() = viewModel.navigation
    override val title get() = deposit.accountLabel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The base class hides the note, and only this screen shows it again, since the note goes
        // with batch creation.
        note.isVisible = true
    }

    /**
     * A note that is blank after trimming is sent as null.
     */
    override fun onSave() = viewModel.onAddCheck(deposit, amountEntered(), note.text.toString().trim().ifEmpty { null })
}

/** Another check for the deposit. */
class AddSubsequentCheckFragment(create: () -> AddSubsequentCheckViewModel, imageLoader: ImageLoader) :
    CheckEntryFragment<AddSubsequentCheckViewModel>(imageLoader) {
    override val viewModel: AddSubsequentCheckViewModel by viewModels { viewModelFactory(create) }
    private val deposit: EnsentaDepositInProgress by parcelableArgs()
    override val images get() = viewModel.images
    override val state get() = viewModel.state
    override val navigation get() = viewModel.navigation
    override val title get() = deposit.accountLabel

    override fun onSave() = viewModel.onAddCheck(deposit, amountEntered())
}

/** A check of the deposit corrected: its amount shown to start with. */
class UpdateCheckFragment(create: () -> UpdateCheckViewModel, imageLoader: ImageLoader) :
    CheckEntryFragment<UpdateCheckViewModel>(imageLoader) {
    override val viewModel: UpdateCheckViewModel by viewModels { viewModelFactory(create) }
    private val args: EnsentaScreens.UpdateCheck.Args by parcelableArgs()
    override val images get() = viewModel.images
    override val state get() = viewModel.state
    override val navigation get() = viewModel.navigation
    override val title get() = args.deposit.accountLabel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The amount is filled in only on first creation, so text typed before a rotation isn't
        // replaced. If the item number is not in the deposit, the field starts empty.
        if (savedInstanceState == null) {
            args.deposit.checks.firstOrNull { it.itemNumber == args.itemNumber }?.let { amount.setText(it.amount.toPlainString()) }
        }
    }

    override fun onSave() = viewModel.onUpdateCheck(args, amountEntered())
}
