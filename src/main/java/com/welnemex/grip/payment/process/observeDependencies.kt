/*
 * Builds a state reducer that folds the primary institution, the accounts and the landing lists
 * into PaymentProcessModelState through PaymentProcessModelStateUpdates.
 */
package com.welnemex.grip.payment.process

import com.welnemex.android.account.model.Account
import com.welnemex.android.institution.model.PrimaryInstitution
import com.welnemex.android.payment.usecase.ObservePaymentLandingListsUseCase

/**
 * The arguments are passed on in a different order from the one this function takes: lists come
 * before accounts.
 */
internal fun observeDependenciesTransform(primaryInstitution: PrimaryInstitution, accounts: List<Account>, lists: ObservePaymentLandingListsUseCase.PaymentsLandingLists): (PaymentProcessModelState) -> PaymentProcessModelState =
    PaymentProcessModelStateUpdates.updateDependencies(primaryInstitution, lists, accounts)
