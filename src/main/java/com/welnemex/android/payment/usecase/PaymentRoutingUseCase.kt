package com.welnemex.android.payment.usecase

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.welnemex.android.institution.model.PrimaryInstitution
import com.welnemex.android.institution.usecase.RequirePrimaryInstitutionUseCase
import com.welnemex.android.payee.model.isValidToDisplay
import com.welnemex.android.payee.persistence.PayeeLocalDataSource
import com.welnemex.android.payment.navigation.PaymentsStartDestination
import com.welnemex.android.payment.network.GetBillPayConfigurationResult
import com.welnemex.android.payment.persistence.BillPayLoginLocalDataSource

/**
 * Determines the route to go to after payment landing routes to the given
 * primary institution. This function will check that the primary institution has
 * payments enabled, and has set up payees, before routing.
 */
public class PaymentRoutingUseCase(
        private val requirePrimaryInstitutionUseCase: RequirePrimaryInstitutionUseCase,
        private val payeeLocalDataSource: PayeeLocalDataSource,
        private val billPayLoginLocalDataSource: BillPayLoginLocalDataSource,
        private val enrollmentConfigurationUseCase: GetBillPayConfigurationUseCase,
) {

    /**
     * Returns an [PaymentsStartDestination] determining the start destination for Payments Main.
     *
     * Checks bill pay configuration using [enrollmentConfigurationUseCase].
     * Checks the [PrimaryInstitution] for two things:
     * 1. Abilities for payee creation
     * 2. Abilities for BillPay enrollment
     * @param [params] specifies possible routes from the [PaymentsStartDestination]
     */
    public suspend fun run(params: Params): Either<PaymentsStartDestination, BillPayLogin> {
        val primaryInstitution: PrimaryInstitution = requirePrimaryInstitutionUseCase.run()

        val hasBillPayEnrollmentCompetency: Boolean =
                primaryInstitution.abilities.billPayEnrollment
        val configurationResult: GetBillPayConfigurationResult? =
                if (params.checkConfiguration) {
                    enrollmentConfigurationUseCase.run(Unit)
                } else {
                    null
                }
        // Only a Success reporting enrolled counts; Error and UserNotFound both count as not
        // enrolled.
        val userIsEnrolledInPayments: Boolean =
                configurationResult is GetBillPayConfigurationResult.Success &&
                        configurationResult.enrolled
        // A null result means the configuration check was skipped, so routing goes straight to
        // payments without looking at enrollment.
        val billPayConfigurationExists: Boolean = configurationResult == null ||
                userIsEnrolledInPayments

        // A missing SSO flag (no successful configuration) counts as "not required".
        val processNotRequiringSso: Boolean =
                (hasBillPayEnrollmentCompetency && !userIsEnrolledInPayments) &&
                        (configurationResult as? GetBillPayConfigurationResult.Success)
                                ?.ssoRequiredPostEnrollment != true

        // Exactly one of the two SSO flags can be true, and both are false without enrollment
        // competency, which then falls to PaymentsUnavailableError.
        val processRequiringSso: Boolean =
                (hasBillPayEnrollmentCompetency && !userIsEnrolledInPayments) &&
                        (configurationResult as? GetBillPayConfigurationResult.Success)
                                ?.ssoRequiredPostEnrollment == true

        return if (billPayConfigurationExists) {
            routeToPayments(
                primaryInstitution,
                params.startDestination,
            )
        } else {
            // Order matters: an Error or UserNotFound result also makes processNotRequiringSso
            // true when the institution can enroll, so these checks must come first or failures
            // would route to EnrollInPayments.
            when {
                configurationResult is GetBillPayConfigurationResult.Error -> {
                    PaymentsStartDestination.EnrollConfigurationFailure(isNetworkError = true)
                            .left()
                }
                configurationResult is GetBillPayConfigurationResult.UserNotFound -> {
                    PaymentsStartDestination.EnrollConfigurationFailure(isNetworkError = false)
                            .left()
                }
                processNotRequiringSso ->
                        PaymentsStartDestination.EnrollInPayments.left()
                processRequiringSso ->
                        PaymentsStartDestination.EnrollInPaymentsOnline.left()
                else -> PaymentsStartDestination.PaymentsUnavailableError.left()
            }
        }
    }

    private suspend fun routeToPayments(
            primaryInstitution: PrimaryInstitution,
            startDestination: PaymentsStartDestination,
    ): Either<PaymentsStartDestination, BillPayLogin> {
        val userIsCompetentToAddAPayee: Boolean =
                primaryInstitution.abilities.payeeCreation

        // The login step is only needed for institutions with separate bill pay accounts, and only
        // until the user has logged in once.
        val needsBillPayLogin = primaryInstitution.abilities.separateBillPayAccounts &&
                !billPayLoginLocalDataSource.hasLoggedIntoBillPay
        // If the user is competent to add a payee, navigate to the requested destination.
        // Otherwise, the Add Payee flow is only kept when at least one payee exists,
        // else navigate to the standard starting point.
        return if (startDestination == PaymentsStartDestination.AddPayeeProcess &&
                !userIsCompetentToAddAPayee) {
            // Payees are read from local storage only when Add Payee is requested by a user who
            // cannot create payees.
            val hasAtLeastOnePayee = hasAtLeastOnePayee(primaryInstitution)
            when {
                // A pending bill pay login wins over the payee check, even when no payees exist.
                needsBillPayLogin -> BillPayLogin.right()
                hasAtLeastOnePayee -> startDestination.left()
                else -> PaymentsStartDestination.PaymentsLanding.left()
            }
        } else {
            if (needsBillPayLogin) BillPayLogin.right() else startDestination.left()
        }
    }

    /**
     * Only payees valid to display under the institution's p2p and individual bill pay abilities
     * count; an empty list gives false.
     */
    private suspend fun hasAtLeastOnePayee(primaryInstitution: PrimaryInstitution): Boolean =
        payeeLocalDataSource.readPayees().any { payee ->
            payee.isValidToDisplay(
                showS2S = primaryInstitution.abilities.p2pEnabled,
                showIndividualBillPay = primaryInstitution.abilities.payAnIndividualBillPay,
            )
        }

    /**
     * With checkConfiguration false, no configuration request is made and routing assumes payments
     * are configured.
     */
    public data class Params(
            val startDestination: PaymentsStartDestination,
            val checkConfiguration: Boolean = true,
    )
}
