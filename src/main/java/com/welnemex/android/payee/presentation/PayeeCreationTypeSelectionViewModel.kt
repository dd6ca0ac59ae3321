package com.welnemex.android.payee.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.observeWithViewModel
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.utils.DispatcherProvider

/** The kinds of payee a user can add: a company, or a person where the institution lets bill pay pay people. */
enum class PayeeCreationType {
    COMPANY,
    PERSON,
}

/** The first step of adding a payee: what kind of payee it is. */
class PayeeCreationTypeSelectionViewModel(
    observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
    dispatcherProvider: DispatcherProvider,
) : ViewModel() {

    val types = NonNullMutableLiveData(listOf(PayeeCreationType.COMPANY))

    /** The kind picked; the payee info step follows. */
    val typeSelected = SingleLiveEvent<PayeeCreationType>()

    init {
        observePrimaryInstitutionUseCase.observe().observeWithViewModel(this, dispatcherProvider) { institution ->
            types.value = if (institution.abilities.payAnIndividualBillPay) {
                PayeeCreationType.values().toList()
            } else {
                listOf(PayeeCreationType.COMPANY)
            }
        }
    }

    fun onTypeSelected(type: PayeeCreationType) {
        if (type in types.value) typeSelected.value = type
    }

    class Factory(
        private val observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
        private val dispatcherProvider: DispatcherProvider,
    ) {
        fun create(): ViewModelProvider.Factory = viewModelFactory {
            PayeeCreationTypeSelectionViewModel(observePrimaryInstitutionUseCase, dispatcherProvider)
        }
    }
}
