package com.welnemex.zelle.ui.activity.detail

import androidx.lifecycle.viewModelScope

import arrow.core.Either
import arrow.core.left
import arrow.core.right

import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.StringProvider.Companion.stringProviderForResource
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.dialog.DialogButton.NEGATIVE
import com.welnemex.android.common.ui.dialog.DialogButton.NEUTRAL
import com.welnemex.android.common.ui.dialog.DialogButton.POSITIVE
import com.welnemex.android.common.ui.dialog.ViewStateConfirmationDialogFragment
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.utils.DateFormatUtil
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.zelle.navigation.ZelleDestinations
import com.welnemex.zelle.core.account.domain.GetAvailableAccountsUseCase
import com.welnemex.zelle.core.activity.domain.CancelPaymentUseCase
import com.welnemex.zelle.core.activity.domain.CancelRequestUseCase
import com.welnemex.zelle.core.activity.domain.GetActivityDetailUseCase
import com.welnemex.zelle.core.activity.domain.RejectRequestUseCase
import com.welnemex.zelle.core.activity.model.ActivityDetail
import com.welnemex.zelle.core.activity.model.ActivityDetail_PaymentDetail
import com.welnemex.zelle.core.activity.model.ActivityDetail_RequestDetail
import com.welnemex.zelle.core.activity.model.ActivityId
import com.welnemex.zelle.core.activity.model.ActivityId_PaymentId
import com.welnemex.zelle.core.activity.model.ActivityId_RequestId
import com.welnemex.zelle.core.activity.model.paymentId
import com.welnemex.zelle.core.activity.model.requestId
import com.welnemex.zelle.core.common.model.AccountId
import com.welnemex.zelle.core.contact.domain.GetContactUseCase
import com.welnemex.zelle.core.contact.model.Contact
import com.welnemex.zelle.core.contact.model.getFullName
import com.welnemex.zelle.core.contact.model.getNamesMismatch
import com.welnemex.zelle.core.payment.model.Payment
import com.welnemex.zelle.core.payment.model.PaymentDetail
import com.welnemex.zelle.core.payment.model.PaymentParty
import com.welnemex.zelle.core.payment.model.PaymentStatus
import com.welnemex.zelle.core.payment.network.CancelPaymentResult
import com.welnemex.zelle.core.request.model.Request
import com.welnemex.zelle.core.request.model.RequestDetail
import com.welnemex.zelle.core.request.model.RequestParty
import com.welnemex.zelle.core.request.model.RequestStatus
import com.welnemex.zelle.core.request.network.CancelRequestResult
import com.welnemex.zelle.core.request.network.RejectRequestResult
import com.welnemex.zelle.core.token.data.GetAccountsResult
import com.welnemex.zelle.ui.R
import com.welnemex.zelle.ui.activity.detail.Dialog.Type.CANCEL_PAYMENT_CONFIRMATION
import com.welnemex.zelle.ui.activity.detail.Dialog.Type.CANCEL_REQUEST_CONFIRMATION
import com.welnemex.zelle.ui.activity.detail.Dialog.Type.LOAD_DATA_ERROR
import com.welnemex.zelle.ui.activity.detail.Dialog.Type.REJECT_REQUEST_CONFIRMATION
import com.welnemex.zelle.ui.common.extensions.CurrencySyntax
import com.welnemex.zelle.ui.common.extensions.getDisplayName
import com.welnemex.zelle.ui.common.model.extensions.getFormattedValue
import com.welnemex.zelle.ui.common.utils.fullName
import com.welnemex.zelle.ui.common.viewmodels.BaseViewModel

import java.time.format.DateTimeFormatter
import java.util.Locale

import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
view model for the activity detail screen.
 */
internal class ActivityDetailViewModel(
	val activityId: ActivityId,
	private val dispatchers: DispatcherProvider,
	private val getActivityDetailUseCase: GetActivityDetailUseCase,
	private val getAvailableAccountsUseCase: GetAvailableAccountsUseCase,
	private val getContactUseCase: GetContactUseCase,
	private val cancelPaymentUseCase: CancelPaymentUseCase,
	private val cancelRequestUseCase: CancelRequestUseCase,
	private val rejectRequestUseCase: RejectRequestUseCase,
	val navigation: NavigationLiveEvent
) : BaseViewModel<ActivityDetailModalState, ActivityDetailViewState>(), ViewStateConfirmationDialogFragment.Callbacks, CurrencySyntax {

	override val modelState = NonNullMutableLiveData(ActivityDetailModalState(
		activityId,
		false,
		StringProvider.stringProviderForResource(
			when (activityId) {
				is ActivityId_RequestId -> R.string.zelle_request
				is ActivityId_PaymentId -> R.string.zelle_payment
			}),
		null,
		"".asStringProvider(),
		"".asStringProvider(),
		null,
		null,
		emptyList(),
		null,
		null,
		null,
		null
	))


	override fun onDialogClicked(type: DialogButton, tag: String?) {
		modelState.value.dialog?.type?.let {
			modelState.update { oldState -> oldState.copy(dialog = null) }
			when (it) {
				LOAD_DATA_ERROR -> {
					when (type) {
						POSITIVE -> loadData()
						NEGATIVE -> navigation.navigateBack()
						NEUTRAL -> Unit
					}
				}
				CANCEL_PAYMENT_CONFIRMATION -> when (type) {
					POSITIVE ->cancelPayment()
					NEGATIVE -> Unit
					NEUTRAL -> Unit
				}
				CANCEL_REQUEST_CONFIRMATION -> when (type) {
					POSITIVE -> cancelRequest()
					NEGATIVE -> Unit
					NEUTRAL -> Unit
				}
				REJECT_REQUEST_CONFIRMATION -> when (type) {
					POSITIVE -> rejectRequest()
					NEGATIVE -> Unit
					NEUTRAL -> Unit
				}
				else -> Unit
			}
		}
	}

	override fun onDialogCancelled(tag: String?) {
		modelState.value.dialog?.type?.let {
			modelState.update { oldState -> oldState.copy(dialog = null) }
			when (it) {
				LOAD_DATA_ERROR -> navigation.navigateBack()
				else -> Unit
			}
		}
	}

	fun onAction1Clicked() {
		modelState.value.action1?.second?.invoke()
	}

	fun onAction2Clicked() {
		modelState.value.action2?.second?.invoke()
	}

	fun loadData() {
		modelState.update { oldState -> oldState.copy(isLoading = true) }

		viewModelScope.launch {
			val activityDetailDeferred = async(dispatchers.io) { getActivityDetailUseCase.run(activityId) }
			val accountsDeferred = async(dispatchers.io) { getAvailableAccountsUseCase.run() }

			val activityDetail = (activityDetailDeferred.await() as? GetActivityDetailUseCase.Result.Success)?.activityDetail

			val accountsById = (accountsDeferred.await() as? GetAccountsResult.Success)?.accounts?.associate {
				it.id to it.getDisplayName()
			}

			if (activityDetail == null || accountsById == null) {
				onLoadDataError()
				return@launch
			}

			val otherToken = when (activityDetail) {
				is ActivityDetail_PaymentDetail -> when (activityDetail.value.party) {
					PaymentParty.SENDER -> activityDetail.value.payment.recipient.token
					else -> activityDetail.value.payment.sender.token
				}
				is ActivityDetail_RequestDetail -> when (activityDetail.value.party) {
					RequestParty.REQUESTOR -> activityDetail.value.request.responder.token
					else -> activityDetail.value.request.requestor.token
				}
			}

			if (otherToken == null) {
				onLoadDataSuccess(activityDetail, null, accountsById)
				return@launch
			}

			when (val contactResult = withContext(dispatchers.io) { getContactUseCase.run(otherToken) }) {
				is GetContactUseCase.Result.Success -> onLoadDataSuccess(activityDetail, contactResult.contact, accountsById)
				is GetContactUseCase.Result.Missing -> onLoadDataSuccess(activityDetail, null, accountsById)
				is GetContactUseCase.Result.Error -> onLoadDataError()
				is GetContactUseCase.Result.HandledError -> modelState.update { it.copy(isLoading = false) }
			}
		}
	}

	private fun onLoadDataSuccess(activityDetail: ActivityDetail, contact: Contact?, accountNamesById: Map<AccountId, String>) {
		when (activityDetail) {
			is ActivityDetail_PaymentDetail -> onLoadPaymentSuccess(activityDetail.value, contact, accountNamesById)
			is ActivityDetail_RequestDetail -> onLoadRequestSuccess(activityDetail.value, contact, accountNamesById)
		}
	}

	private fun onLoadDataError() {
		modelState.update { oldState ->
			oldState.copy(
				isLoading = false,
				dialog = Dialog(LOAD_DATA_ERROR)
			)
		}
	}

	private fun onLoadPaymentSuccess(paymentDetail: PaymentDetail, contact: Contact?, accountNamesById: Map<AccountId, String>) {
		val userParty = when (paymentDetail.party) {
			PaymentParty.SENDER -> paymentDetail.payment.sender.left()
			else -> paymentDetail.payment.recipient.right()
		}
		val otherParty = when (paymentDetail.party) {
			PaymentParty.SENDER -> paymentDetail.payment.recipient.right()
			else -> paymentDetail.payment.sender.left()
		}
		modelState.update { oldState ->
			oldState.copy(
				title = stringProviderForResource(R.string.zelle_payment),
				isLoading = false,
				status = StatusViewState(
					statusColor = when (paymentDetail.payment.paymentStatus) {
						PaymentStatus.SUCCESS -> R.attr.body_text_completed_color
						PaymentStatus.FAILURE -> R.attr.body_text_alert_color
						PaymentStatus.PENDING -> R.attr.body_text_secondary_color
						PaymentStatus.CANCELED -> R.attr.body_text_alert_color
						PaymentStatus.EXPIRED -> R.attr.body_text_secondary_color
						PaymentStatus.RETRIED -> R.attr.body_text_alert_color
						PaymentStatus.UNKNOWN -> R.attr.body_text_alert_color
					},
					statusIcon = when (paymentDetail.payment.paymentStatus) {
						PaymentStatus.SUCCESS -> R.drawable.icon_checkmark_24
						PaymentStatus.FAILURE -> R.drawable.icon_circle_warning_18
						PaymentStatus.PENDING -> R.drawable.icon_clock_20
						PaymentStatus.CANCELED -> R.drawable.icon_circle_close_20
						PaymentStatus.EXPIRED -> R.drawable.icon_clock_20
						PaymentStatus.RETRIED -> R.drawable.icon_circle_warning_18
						PaymentStatus.UNKNOWN -> R.drawable.icon_circle_warning_18
					},
					statusText = when (paymentDetail.payment.paymentStatus) {
						PaymentStatus.SUCCESS -> stringProviderForResource(R.string.zelle_completed)
						PaymentStatus.FAILURE -> stringProviderForResource(R.string.zelle_failed)
						PaymentStatus.PENDING -> stringProviderForResource(R.string.zelle_pending)
						PaymentStatus.CANCELED -> stringProviderForResource(R.string.zelle_canceled)
						PaymentStatus.EXPIRED -> stringProviderForResource(R.string.zelle_expired)
						PaymentStatus.RETRIED -> stringProviderForResource(R.string.zelle_payment_status_unknown)
						PaymentStatus.UNKNOWN -> stringProviderForResource(R.string.zelle_payment_status_unknown)
					}
				),
				amount = stringProviderForResource(R.string.zelle_dollar_arg, paymentDetail.payment.amount),
				otherPartyText = when (otherParty) {
					is Either.Left -> stringProviderForResource(R.string.zelle_from_arg, contact?.getFullName() ?: with(otherParty.value) { fullName(firstName, lastName) })
					is Either.Right -> stringProviderForResource(R.string.zelle_to_arg, contact?.getFullName() ?: with(otherParty.value) { fullName(firstName, lastName) })
				},
				enrolledAsText = if (contact?.getNamesMismatch() == true) stringProviderForResource(R.string.zelle_enrolled_as_arg, contact.firstName) else null,
				token = when (otherParty) {
					is Either.Left -> otherParty.value.token?.getFormattedValue()
					is Either.Right -> otherParty.value.token?.getFormattedValue()
				},
				historyStates =
				paymentDetail.history.mapIndexed { index, item ->
					HistoryItemViewState.TimelineEntry(
						statusColor = if (index > 0) R.attr.body_text_secondary_color else {
							when (item.status) {
								PaymentStatus.SUCCESS -> R.attr.body_text_completed_color
								PaymentStatus.FAILURE -> R.attr.body_text_alert_color
								PaymentStatus.PENDING -> R.attr.body_text_secondary_color
								PaymentStatus.CANCELED -> R.attr.body_text_alert_color
								PaymentStatus.EXPIRED -> R.attr.body_text_alert_color
								PaymentStatus.RETRIED -> R.attr.body_text_alert_color
								PaymentStatus.UNKNOWN -> R.attr.body_text_secondary_color
							}
						},
						statusChange = "${item.date.format(DateTimeFormatter.ofPattern("MMM d", Locale.US))}: ${item.description}".asStringProvider(),
						errorDescription = item.note?.asStringProvider()
					)
				} + listOfNotNull(
					// if payment was successful, then show the amount that was received by recipient
					if (paymentDetail.party == PaymentParty.RECIPIENT && paymentDetail.payment.paymentStatus == PaymentStatus.SUCCESS) HistoryItemViewState.TimelineNote(
						label = stringProviderForResource(R.string.zelle_amount),
						value = "$${paymentDetail.payment.amount.format()}"
					) else null,
					// if there is a memo, show it
					paymentDetail.payment.note?.takeUnless { it.isNullOrBlank() }?.let {
						HistoryItemViewState.TimelineNote(
							label = stringProviderForResource(R.string.zelle_memo),
							value = it
						)
					},
					// if there is a from account, show it
					when (userParty) {
						is Either.Left -> accountNamesById[userParty.value.accountId]?.let {
							HistoryItemViewState.TimelineNote(stringProviderForResource(R.string.zelle_sent_from), it)
						}
						is Either.Right -> null
					},
					// if we have an expiration date, show it
					paymentDetail.payment.expirationDate?.let {
						HistoryItemViewState.TimelineNote(
							label = stringProviderForResource(R.string.zelle_expiration_date),
							value = DateFormatUtil.getSingleDateFormatUTC(it)
						)
					},
					// confirmation id is always shown
					HistoryItemViewState.TimelineNote(stringProviderForResource(R.string.zelle_transaction_id), paymentDetail.payment.confirmationId)
				),
				action2 = if (paymentDetail.payment.paymentStatus == PaymentStatus.PENDING && paymentDetail.party == PaymentParty.SENDER) stringProviderForResource(R.string.zelle_cancel_payment) to ::confirmCancelPayment else null,
				action1 = null
			)
		}
	}

	private fun confirmCancelPayment() {
		modelState.update { it.copy(dialog = Dialog(CANCEL_PAYMENT_CONFIRMATION)) }
	}

	private fun cancelPayment() {
		activityId.paymentId?.let { paymentId ->
			cancelPaymentStarted()
			viewModelScope.launch {
				when (val result = withContext(dispatchers.io) { cancelPaymentUseCase.run(paymentId) }) {
					is CancelPaymentResult.Success -> cancelPaymentSucceeded(result.payment)
					is CancelPaymentResult.PaymentNotPending -> cancelPaymentNotPending()
					is CancelPaymentResult.Error -> cancelPaymentFailed()
					is CancelPaymentResult.HandledError -> cancelPaymentCanceled()
				}
			}
		}
	}

	private fun cancelPaymentStarted() {
		modelState.update { it.copy(dialog = null, isLoading = true, action2 = null) }
	}

	private fun cancelPaymentCanceled() {
		modelState.update { it.copy(isLoading = false) }
	}

	private fun cancelPaymentSucceeded(payment: Payment) {
		modelState.update { it.copy(isLoading = false) }
		loadData()
	}

	private fun cancelPaymentNotPending() {
		modelState.update { it.copy(isLoading = false, dialog = Dialog(Dialog.Type.GENERIC_ERROR))}
		loadData()
	}

	private fun cancelPaymentFailed() {
		modelState.update { it.copy(isLoading = false, dialog = Dialog(Dialog.Type.GENERIC_ERROR)) }
	}

	private fun retryPayment() {
	}

	private fun onLoadRequestSuccess(requestDetail: RequestDetail, contact: Contact?, accountNamesById: Map<AccountId, String>) {
		val otherParty = when (requestDetail.party) {
			RequestParty.REQUESTOR -> requestDetail.request.responder.right()
			else -> requestDetail.request.requestor.left()
		}
		modelState.update { oldState ->
			oldState.copy(
				title = stringProviderForResource(R.string.zelle_request),
				isLoading = false,
				status = StatusViewState(
					statusColor = when (requestDetail.request.requestStatus) {
						RequestStatus.SUCCESS -> R.attr.body_text_completed_color
						RequestStatus.PENDING -> R.attr.body_text_secondary_color
						RequestStatus.FAILURE -> R.attr.body_text_alert_color
						RequestStatus.CANCELED -> R.attr.body_text_alert_color
						RequestStatus.EXPIRED -> R.attr.body_text_secondary_color
						RequestStatus.REJECTED -> R.attr.body_text_alert_color
						RequestStatus.RETRIED -> R.attr.body_text_alert_color
						RequestStatus.UNKNOWN -> R.attr.body_text_alert_color
					},
					statusIcon = when (requestDetail.request.requestStatus) {
						RequestStatus.SUCCESS -> R.drawable.icon_checkmark_24
						RequestStatus.PENDING -> R.drawable.icon_clock_20
						RequestStatus.FAILURE -> R.drawable.icon_circle_warning_18
						RequestStatus.CANCELED -> R.drawable.icon_circle_close_20
						RequestStatus.EXPIRED -> R.drawable.icon_clock_20
						RequestStatus.REJECTED -> R.drawable.icon_circle_close_20
						RequestStatus.RETRIED -> R.drawable.icon_circle_warning_18
						RequestStatus.UNKNOWN -> R.drawable.icon_circle_warning_18
					},
					statusText = when (requestDetail.request.requestStatus) {
						RequestStatus.SUCCESS -> when (requestDetail.party) {
							RequestParty.REQUESTOR -> stringProviderForResource(R.string.zelle_payment_received)
							else -> stringProviderForResource(R.string.zelle_completed)
						}
						RequestStatus.PENDING -> stringProviderForResource(R.string.zelle_pending)
						RequestStatus.FAILURE -> stringProviderForResource(R.string.zelle_request_failed)
						RequestStatus.CANCELED -> stringProviderForResource(R.string.zelle_canceled)
						RequestStatus.EXPIRED -> stringProviderForResource(R.string.zelle_expired)
						RequestStatus.REJECTED -> stringProviderForResource(R.string.zelle_declined)
						RequestStatus.RETRIED -> stringProviderForResource(R.string.zelle_request_status_unknown)
						RequestStatus.UNKNOWN -> stringProviderForResource(R.string.zelle_request_status_unknown)
					}
				),
				amount = stringProviderForResource(R.string.zelle_dollar_arg, requestDetail.request.amount),
				otherPartyText = when (otherParty) {
					is Either.Left -> stringProviderForResource(R.string.zelle_from_arg, contact?.getFullName() ?: with(otherParty.value) { fullName(firstName, lastName) })
					is Either.Right -> stringProviderForResource(R.string.zelle_to_arg, contact?.getFullName() ?: with(otherParty.value) { fullName(firstName, lastName) })
				},
				enrolledAsText = if (contact?.getNamesMismatch() == true) stringProviderForResource(R.string.zelle_enrolled_as_arg, contact.firstName) else null,
				token = when (otherParty) {
					is Either.Left -> otherParty.value.token?.getFormattedValue()
					is Either.Right -> otherParty.value.token?.getFormattedValue()
				},
				historyStates = requestDetail.history.mapIndexed { index, item ->
					HistoryItemViewState.TimelineEntry(
						statusColor = if (index > 0) R.attr.body_text_secondary_color else {
							when (item.status) {
								RequestStatus.SUCCESS -> R.attr.body_text_completed_color
								RequestStatus.PENDING -> when (requestDetail.party) {
									RequestParty.REQUESTOR -> R.attr.link_button_text_color
									else -> R.attr.body_text_alert_color
								}
								RequestStatus.FAILURE -> R.attr.body_text_alert_color
								RequestStatus.CANCELED -> R.attr.body_text_alert_color
								RequestStatus.EXPIRED -> R.attr.body_text_alert_color
								RequestStatus.REJECTED -> R.attr.body_text_alert_color
								RequestStatus.RETRIED -> R.attr.body_text_alert_color
								RequestStatus.UNKNOWN -> R.attr.body_text_secondary_color
							}
						},
						statusChange = "${item.date.format(DateTimeFormatter.ofPattern("MMM d", Locale.US))}: ${item.description}".asStringProvider(),
						errorDescription = item.note?.asStringProvider()
					)
				} + listOfNotNull(
					// if we are the responder, and this request is pending, show the token that this request was sent to
					requestDetail.request.responder.token?.takeIf { requestDetail.party == RequestParty.RESPONDER && requestDetail.request.requestStatus == RequestStatus.PENDING }?.let {
						HistoryItemViewState.TimelineNote(stringProviderForResource(R.string.zelle_received_at), it.getFormattedValue())
					},
					// if there is a memo, show it
					requestDetail.request.note?.takeUnless { it.isNullOrBlank() }?.let {
						HistoryItemViewState.TimelineNote(stringProviderForResource(R.string.zelle_memo), it)
					},
					// if we have an expiration date, show it
					requestDetail.request.expirationDate?.let {
						HistoryItemViewState.TimelineNote(
							label = stringProviderForResource(R.string.zelle_expiration_date),
							value = DateFormatUtil.getSingleDateFormatUTC(it)
						)
					},
					// confirmation id is always shown
					HistoryItemViewState.TimelineNote(stringProviderForResource(R.string.zelle_transaction_id), requestDetail.request.confirmationId)
				),
				action2 = if (requestDetail.request.requestStatus == RequestStatus.PENDING) {
					if (requestDetail.party == RequestParty.REQUESTOR) {
						stringProviderForResource(R.string.zelle_cancel_request) to ::confirmCancelRequest
					} else {
						stringProviderForResource(R.string.zelle_accept) to ::acceptRequest
					}
				} else null,
				action1 = if (requestDetail.request.requestStatus == RequestStatus.PENDING && requestDetail.party != RequestParty.REQUESTOR) {
					stringProviderForResource(R.string.zelle_decline) to ::confirmRejectRequest
				} else null
			)
		}
	}

	private fun confirmCancelRequest() {
		modelState.update { it.copy(dialog = Dialog(CANCEL_REQUEST_CONFIRMATION)) }
	}

	private fun cancelRequest() {
		activityId.requestId?.let { requestId ->
			cancelRequestStarted()
			viewModelScope.launch {
				when (val result = withContext(dispatchers.io) { cancelRequestUseCase.run(requestId) }) {
					is CancelRequestResult.Success -> cancelRequestSucceeded(result.request)
					is CancelRequestResult.Error -> cancelRequestFailed()
					is CancelRequestResult.HandledError -> cancelRequestCanceled()
				}
			}
		}
	}

	private fun cancelRequestStarted() {
		modelState.update { it.copy(dialog = null, isLoading = true, action2 = null) }
	}

	private fun cancelRequestCanceled() {
		modelState.update { it.copy(isLoading = false) }
	}

	private fun cancelRequestSucceeded(request: Request) {
		modelState.update { it.copy(isLoading = false) }
		loadData()
	}

	private fun cancelRequestFailed() {
		modelState.update { it.copy(isLoading = false, dialog = Dialog(Dialog.Type.GENERIC_ERROR)) }
	}

	private fun confirmRejectRequest() {
		updateModelState { it.copy(dialog = Dialog(REJECT_REQUEST_CONFIRMATION)) }
	}

	private fun rejectRequest() {
		activityId.requestId?.let { requestId ->
			rejectRequestStarted()
			viewModelScope.launch {
				when (val result = withContext(dispatchers.io) { rejectRequestUseCase.run(requestId) }) {
					is RejectRequestResult.Success -> rejectRequestSucceeded(result.request)
					is RejectRequestResult.Error -> rejectRequestFailed()
					is RejectRequestResult.HandledError -> rejectRequestCanceled()
				}
			}
		}
	}

	private fun rejectRequestStarted() {
		updateModelState { it.copy(dialog = null, isLoading = true, action1 = null, action2 = null) }
	}

	private fun rejectRequestCanceled() {
		updateModelState { it.copy(isLoading = false) }
	}

	private fun rejectRequestSucceeded(request: Request) {
		updateModelState { it.copy(isLoading = false) }
		loadData()
	}

	private fun rejectRequestFailed() {
		updateModelState { it.copy(isLoading = false, dialog = Dialog(Dialog.Type.GENERIC_ERROR)) }
	}

	private fun retryRequest() {
	}

	private fun acceptRequest() {
		activityId.requestId?.let { requestId ->
			navigation.navigate(ZelleDestinations.MainFlow.ActivityDetail.toAcceptRequest, ZelleDestinations.MainFlow.AcceptRequestFlow.Args(requestId))
		}
	}
}
