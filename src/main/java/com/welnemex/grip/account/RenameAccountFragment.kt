/*
 * Fragment for renaming an account. Its view model factory is injected through FragmentComponent,
 * and the view model is built lazily from the navigation arguments. Every edit of the name field
 * goes to the view model. The view model's state enables the save button and shows the error
 * dialog. Either answer to that dialog goes back to the view model to clear it.
 */
package com.welnemex.grip.account

import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.viewModels
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.navigation.AccountDestinations
import com.welnemex.android.common.navigation.parcelableArgs
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.dialog.ViewStateConfirmationDialogFragment
import com.welnemex.android.common.ui.renderConfirmationDialog
import com.welnemex.grip.R
import com.welnemex.grip.fragment.BaseFragment
import com.welnemex.grip.module.FragmentComponent
import javax.inject.Inject

/**
 * Enters a new name for an account, at most the institution's character limit long.
 */
class RenameAccountFragment : BaseFragment(), ViewStateConfirmationDialogFragment.Callbacks {

    @Inject
    lateinit var viewModelFactory: RenameAccountViewModel.Factory

    private val args by parcelableArgs<AccountDestinations.RenameAccount.Args>()
    /**
     * The view model must not be read before inject has set viewModelFactory, because reading a
     * lateinit var before it is set throws.
     */
    private val viewModel by viewModels<RenameAccountViewModel> {
        viewModelFactory.create(AccountId(args.accountId), args.accountName)
    }

    override fun inject(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_rename_account, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val nameField = view.findViewById<EditText>(R.id.account_name_field)
        // InputFilters also apply to setText. With a limit of 20, a stored name of 25 characters
        // shows only its first 20. The view model keeps all 25 until the user edits the field.
        nameField.filters = arrayOf(InputFilter.LengthFilter(args.accountNameCharLimit))
        // Filled only on first creation. After recreation the EditText restores its own text, and
        // setting it again would overwrite that.
        if (savedInstanceState == null) nameField.setText(viewModel.name.value)
        // The listener is added after the initial fill, so that fill does not call onNameChanged.
        // A null Editable becomes an empty string.
        nameField.doAfterTextChanged { viewModel.onNameChanged(it?.toString().orEmpty()) }
        val save = view.findViewById<View>(R.id.save)
        save.setOnClickListener { viewModel.onSaveClicked() }
        // Save is disabled while a rename runs, so a second click cannot start another one.
        viewModel.isSaving.observe(viewLifecycleOwner) { save.isEnabled = !it }
        // The tag names this dialog. Both dialog callbacks below ignore the tag.
        viewModel.errorDialog.observe(viewLifecycleOwner) { renderConfirmationDialog(it, DIALOG_TAG) }
        viewModel.navigation.observeWith(this)
    }

    /**
     * Either answer to the dialog only clears it in the view model.
     */
    override fun onDialogClicked(type: DialogButton, tag: String?) = viewModel.onDialogDismissed()

    override fun onDialogCancelled(tag: String?) = viewModel.onDialogDismissed()

    private companion object {
        const val DIALOG_TAG = "rename_account_error"
    }
}
