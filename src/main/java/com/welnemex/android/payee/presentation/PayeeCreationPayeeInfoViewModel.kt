/*
 * Keeps the typed values of the payee info step and turns them into a PayeeParams on submit. It
 * then runs the creation use case off the main thread. Each change handler copies one field into
 * viewState. onSubmitClicked reads the latest state and sets isWorking so a repeated tap returns
 * early. On success it clears isWorking and fires created. An invalid payee or a generic failure
 * clears isWorking and puts a message into the state instead. The Factory binds the shared
 * dependencies to the payee type chosen in the type step.
 */
package com.welnemex.android.payee.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.externaltransferaccount.pending.usecase.RoutingNumberValidationUseCase
import com.welnemex.android.payee.model.Payee
import com.welnemex.android.payee.model.PayeeType
import com.welnemex.android.payee.usecase.PayeeCreationUseCase
import com.welnemex.android.payee.usecase.PayeeParams
import com.welnemex.android.payee.usecase.PayeeResult
import com.welnemex.android.payment.R
import com.welnemex.android.utils.DispatcherProvider
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The values typed for a new payee. */
data class PayeeCreationPayeeInfoViewState(
    val name: String,
    val nickname: String,
    val accountNumber: String,
    val nameOnBill: String,
    val phoneNumber: String,
    val isWorking: Boolean,
    val error: StringProvider?,
)

/**
 * The second step of adding a payee: its name, nickname, account number with it and phone. A
 * company is paid electronically with its account number; a person is paid electronically.
 */
class PayeeCreationPayeeInfoViewModel(
    private val type: PayeeCreationType,
    private val payeeCreationUseCase: PayeeCreationUseCase,
    private val dispatcherProvider: DispatcherProvider,
) : ViewModel() {

    /**
     * All five fields start empty, with no request running and no error; the fragment reads
     * isWorking and error from here to enable the save button and show the message.
     */
    val viewState = NonNullMutableLiveData(PayeeCreationPayeeInfoViewState("", "", "", "", "", false, null))

    /** The payee made; the process closes. */
    val created = SingleLiveEvent<Payee>()

    /**
     * Each handler replaces only its own field through copy, so the other typed values, isWorking
     * and error keep their values.
     */
    fun onNameChanged(name: String) = viewState.update { it.copy(name = name) }

    fun onNicknameChanged(nickname: String) = viewState.update { it.copy(nickname = nickname) }

    fun onAccountNumberChanged(accountNumber: String) = viewState.update { it.copy(accountNumber = accountNumber) }

    fun onNameOnBillChanged(nameOnBill: String) = viewState.update { it.copy(nameOnBill = nameOnBill) }

    fun onPhoneNumberChanged(phoneNumber: String) = viewState.update { it.copy(phoneNumber = phoneNumber) }

    /** A payee without a nickname goes by its name. */
    fun onSubmitClicked() {
        // Reads the latest typed values; a tap while a request is running returns here without
        // sending a second one.
        val state = viewState.value
        if (state.isWorking) return
        // Every text is trimmed. An empty nickname falls back to the trimmed name, so name "  Acme
        // " with nickname "" sends "Acme" for both. An empty phone number becomes null rather than
        // "".
        val params = PayeeParams(
            name = state.name.trim(),
            nickname = state.nickname.trim().ifEmpty { state.name.trim() },
            payeeType = when (type) {
                // A company carries its account number and name on bill, each null when left blank
                // after trimming.
                PayeeCreationType.COMPANY -> PayeeType.CompanyElectronic(
                    state.accountNumber.trim().ifEmpty { null },
                    state.nameOnBill.trim().ifEmpty { null },
                )
                // A person carries neither, so any account number or name on bill typed for a
                // person is not sent.
                PayeeCreationType.PERSON -> PayeeType.PersonElectronic
            },
            phoneNumber = state.phoneNumber.trim().ifEmpty { null },
        )
        // isWorking is set before launching so the guard above holds for the whole request, and
        // the previous attempt's error is cleared while it runs.
        viewState.update { it.copy(isWorking = true, error = null) }
        viewModelScope.launch {
            // Only the use case call runs on the io dispatcher; the state updates below run back
            // in viewModelScope.
            when (val result = withContext(dispatcherProvider.io) { payeeCreationUseCase.run(params) }) {
                is PayeeResult.Success -> {
                    viewState.update { it.copy(isWorking = false) }
                    // isWorking is cleared before created fires, so the state is settled by the
                    // time the screen reacts to the event.
                    created.value = result.payee
                }
                is PayeeResult.InvalidPayee -> viewState.update { it.copy(isWorking = false, error = result.message.asStringProvider()) }
                // A generic failure shows a fixed resource message, while an invalid payee shows
                // the message text the result carries.
                PayeeResult.Error -> viewState.update { it.copy(isWorking = false, error = R.string.unable_to_save_payee.asStringProvider()) }
            }
        }
    }

    class Factory(
        private val payeeCreationUseCase: PayeeCreationUseCase,
        private val routingNumberValidationUseCase: RoutingNumberValidationUseCase,
        private val dispatcherProvider: DispatcherProvider,
    ) {
        /**
         * Returns a ViewModelProvider.Factory for viewModels; type comes from the fragment's
         * arguments.
         */
        fun create(type: PayeeCreationType): ViewModelProvider.Factory = viewModelFactory {
            PayeeCreationPayeeInfoViewModel(type, payeeCreationUseCase, dispatcherProvider)
        }
    }
}
