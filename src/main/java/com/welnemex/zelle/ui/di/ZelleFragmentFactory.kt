/*
 * Registers the Zelle screens with the app's fragment factory and builds the dependency graph they
 * share. The Application extension wraps a lazily built graph in a ZelleFragmentFactory. The
 * factory's list maps each screen class to a lambda that creates that screen; screens that take
 * the graph call kodein(), which builds the graph on first use. zelleKodein copies the app's
 * dependencies into Kodein bindings and builds the Zelle services on a Retrofit whose client hands
 * every response to the token data source. Screens created with no arguments are not handed the
 * graph here.
 */
package com.welnemex.zelle.ui.di

import android.app.Application
import com.welnemex.android.common.ui.fragmentfactory.ClassToFragmentProvider
import com.welnemex.android.common.ui.fragmentfactory.FeatureFragmentFactory
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.utils.DateUtil
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.zelle.core.activity.network.ZelleActivityService
import com.welnemex.zelle.core.common.persistence.AccountsSync
import com.welnemex.zelle.core.common.persistence.InstitutionDataSource
import com.welnemex.zelle.core.common.persistence.RegDUserSettingsStorage
import com.welnemex.zelle.core.common.persistence.UserIdStorage
import com.welnemex.zelle.core.common.persistence.UsernameDataSource
import com.welnemex.zelle.core.contact.network.ZelleContactService
import com.welnemex.zelle.core.enrollment.network.ZelleEnrollmentService
import com.welnemex.zelle.core.enrollment.persistence.EnrollmentStatusStorage
import com.welnemex.zelle.core.payment.network.ZellePaymentsService
import com.welnemex.zelle.core.request.network.ZelleRequestsService
import com.welnemex.zelle.core.token.data.AccountDataSource
import com.welnemex.zelle.ui.acceptrequest.confirmation.AcceptRequestConfirmationStep
import com.welnemex.zelle.ui.activity.ActivityOverviewStep
import com.welnemex.zelle.ui.activity.detail.ActivityDetailStep
import com.welnemex.zelle.ui.acceptrequest.review.AcceptRequestReviewStep
import com.welnemex.zelle.ui.common.dialog.SendingPaymentDialog
import com.welnemex.zelle.ui.common.view.bottomsheet.ZelleActionsBottomSheet
import com.welnemex.zelle.ui.enrollment.EnrollmentDisclosureStep
import com.welnemex.zelle.ui.managerecipients.viewrecipient.ViewRecipientStep
import com.welnemex.zelle.ui.recipient.selectrecipient.SelectRecipientStep
import com.welnemex.zelle.ui.requestmoney.confirmation.RequestMoneyConfirmationStep
import com.welnemex.zelle.ui.requestmoney.enteramount.EnterAmountStep
import com.welnemex.zelle.ui.requestmoney.reviewandsend.ReviewAndSendStep
import com.welnemex.zelle.ui.requestmoney.loading.RequestMoneyLoadingStep
import com.welnemex.zelle.ui.sendmoney.confirmation.SendMoneyConfirmationStep
import com.welnemex.zelle.ui.sendmoney.enteramount.SendMoneyEnterAmountStep
import com.welnemex.zelle.ui.sendmoney.loading.SendMoneyLoadingStep
import com.welnemex.zelle.ui.sendmoney.reviewandsend.SendMoneyReviewAndSendStep
import okhttp3.OkHttpClient
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton

/** Creates the Zelle screens, each given the Zelle graph (built on first use). */
class ZelleFragmentFactory(private val kodein: () -> Kodein) : FeatureFragmentFactory {
    /**
     * This is a getter, so each read builds a fresh list of lambdas. kodein() is called only
     * inside a lambda, when a screen is created, not when the list is read. For example, reading
     * the list never builds the graph, but creating ActivityOverviewStep does.
     */
    override val classToFragmentPairs: List<ClassToFragmentProvider<*>>
        get() = listOf(
            ZelleActionsBottomSheet::class.java to { ZelleActionsBottomSheet(kodein()) },
            EnrollmentDisclosureStep::class.java to { EnrollmentDisclosureStep(kodein()) },
            ActivityOverviewStep::class.java to { ActivityOverviewStep(kodein()) },
            ActivityDetailStep::class.java to { ActivityDetailStep(kodein()) },
            RequestMoneyLoadingStep::class.java to { RequestMoneyLoadingStep(kodein()) },
            SelectRecipientStep::class.java to { SelectRecipientStep() },
            EnterAmountStep::class.java to { EnterAmountStep() },
            ReviewAndSendStep::class.java to { ReviewAndSendStep() },
            RequestMoneyConfirmationStep::class.java to { RequestMoneyConfirmationStep() },
            SendMoneyLoadingStep::class.java to { SendMoneyLoadingStep(kodein()) },
            SendMoneyEnterAmountStep::class.java to { SendMoneyEnterAmountStep() },
            SendMoneyReviewAndSendStep::class.java to { SendMoneyReviewAndSendStep() },
            SendMoneyConfirmationStep::class.java to { SendMoneyConfirmationStep() },
            AcceptRequestReviewStep::class.java to { AcceptRequestReviewStep(kodein()) },
            AcceptRequestConfirmationStep::class.java to { AcceptRequestConfirmationStep() },
            ViewRecipientStep::class.java to { ViewRecipientStep(kodein()) },
            SendingPaymentDialog::class.java to { SendingPaymentDialog() },
        )
}

/** The Zelle fragment factory; [dependencies] is asked once, when a Zelle screen first opens. */
@Suppress("unused") // The receiver scopes the factory to the application.
fun Application.zelleFragmentFactory(dependencies: () -> ZelleDependencies): ZelleFragmentFactory {
    // With by lazy, dependencies() and zelleKodein run on the first read of kodein. Later reads
    // reuse the same graph, so every screen created by this factory shares one set of singleton
    // services.
    val kodein by lazy { zelleKodein(dependencies()) }
    // The lambda reads the lazy value each time instead of capturing a built graph, so the graph
    // stays unbuilt until a screen needs it.
    return ZelleFragmentFactory { kodein }
}

/** The Zelle graph: the app's dependencies and the Zelle services on its Retrofit. */
fun zelleKodein(dependencies: ZelleDependencies): Kodein = Kodein {
    // Every Zelle answer may carry a fresh token; the app keeps it.
    val client = (dependencies.retrofit.callFactory() as OkHttpClient).newBuilder()
        .addInterceptor { chain ->
            val timestamp = dependencies.zelleTimeProvider.currentTime()
            // The timestamp is taken before proceed, so it marks when the request was sent, not
            // when the answer arrived. The response is returned unchanged, and the Boolean from
            // tokenDataSource is discarded.
            chain.proceed(chain.request()).also { dependencies.tokenDataSource(timestamp, it) }
        }
        .build()
    // Copies the app's Retrofit settings but swaps in the intercepting client. The app's own
    // Retrofit is not changed, so only calls made through the services below pass through the
    // token interceptor.
    val retrofit = dependencies.retrofit.newBuilder().client(client).build()

    // Instance bindings hand every injection the exact objects the app passed in.
    bind<DispatcherProvider>() with instance(dependencies.dispatcherProvider)
    bind<DateUtil.CurrentTimeProvider>() with instance(dependencies.zelleTimeProvider)
    bind<EnrollmentStatusStorage>() with instance(dependencies.enrollmentStatusDataSource)
    bind<RegDUserSettingsStorage>() with instance(dependencies.regDUserSettingsDataSource)
    bind<UserIdStorage>() with instance(dependencies.userIdDataSource)
    bind<AccountDataSource>() with instance(dependencies.accountDataSource)
    bind<InstitutionDataSource>() with instance(dependencies.institutionDataSource)
    bind<UsernameDataSource>() with instance(dependencies.usernameDataSource)
    bind<AccountsSync>() with instance(dependencies.zelleSyncUtil)
    // Each service is a singleton, created on first request, once per graph, on the intercepting
    // Retrofit.
    bind<ZelleActivityService>() with singleton { ZelleActivityService(retrofit) }
    bind<ZellePaymentsService>() with singleton { ZellePaymentsService(retrofit) }
    bind<ZelleRequestsService>() with singleton { ZelleRequestsService(retrofit) }
    bind<ZelleContactService>() with singleton { ZelleContactService(retrofit) }
    bind<ZelleEnrollmentService>() with singleton { ZelleEnrollmentService(retrofit) }
    // Each screen's view model gets its own navigation events.
    bind<NavigationLiveEvent>() with provider { NavigationLiveEvent() }
}
