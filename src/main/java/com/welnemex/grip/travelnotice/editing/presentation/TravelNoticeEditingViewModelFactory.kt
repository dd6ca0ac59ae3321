package com.welnemex.grip.travelnotice.editing.presentation

import com.welnemex.android.institution.usecase.RequirePrimaryInstitutionUseCase
import com.welnemex.android.paymentcard.model.CardId
import com.welnemex.android.travelnotice.usecase.DeleteTravelNoticesUseCase
import com.welnemex.android.travelnotice.usecase.GetCardWithTravelNoticeUseCase
import com.welnemex.android.travelnotice.usecase.ObserveTravelNoticesDisplayOptionsUseCase
import com.welnemex.android.travelnotice.usecase.UpdateTravelNoticeUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.grip.travelnotice.navigation.TravelNoticesRouter

/** What the editing screen of one card's travel notice is made with. */
class TravelNoticeEditingViewModelFactory(
    val cardId: CardId,
    val observeTravelNoticesDisplayOptionsUseCase: ObserveTravelNoticesDisplayOptionsUseCase,
    val requirePrimaryInstitutionUseCase: RequirePrimaryInstitutionUseCase,
    val getCardWithTravelNoticeUseCase: GetCardWithTravelNoticeUseCase,
    val updateTravelNoticeUseCase: UpdateTravelNoticeUseCase,
    val deleteTravelNoticesUseCase: DeleteTravelNoticesUseCase,
    val router: TravelNoticesRouter,
    val dispatchers: DispatcherProvider,
)
