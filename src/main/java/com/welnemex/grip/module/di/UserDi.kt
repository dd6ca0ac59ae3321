/*
 * Builds the user feature's Dagger graph. A single SQLite-backed UserLocalDataSource sits at the
 * bottom, and both current-user use cases read from it. Each profile use case takes
 * RequireCurrentUserUseCase and the Ktor-backed UserProfileNetworkService, and most also write
 * through that source or UserDao. View-model factories built from these reach UserFragmentFactory
 * through Dagger Lazy wrappers. Only the local data source is scoped, so every other binding here
 * is rebuilt on each injection.
 */
package com.welnemex.grip.module.di

import coil.ImageLoader

import com.welnemex.android.database.user.SqliteUserLocalDataSource
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.user.KtorUserProfileNetworkService
import com.welnemex.android.user.UserProfileUtil
import com.welnemex.android.user.network.UserProfileNetworkService
import com.welnemex.android.user.persistence.UserDao
import com.welnemex.android.user.persistence.UserLocalDataSource
import com.welnemex.android.user.persistence.UserManager
import com.welnemex.android.user.persistence.UserProfileManager
import com.welnemex.android.user.presentation.EditPreferredNameViewModel
import com.welnemex.android.user.usecase.GetCurrentUserUseCase
import com.welnemex.android.user.usecase.GetUserPhoneNumbersUseCase
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.user.usecase.UpdatePreferredNameUseCase
import com.welnemex.android.user.usecase.UpdateUserAddressUseCase
import com.welnemex.android.user.usecase.UpdateUserEmailUseCase
import com.welnemex.android.user.usecase.UpdateUserPhoneNumbersUseCase
import com.welnemex.android.user.usecase.UpdateUserProfilePhotoUseCase
import com.welnemex.android.user.usecase.UpdateUserProfileUseCase
import com.welnemex.android.user.view.SwitchUserBottomSheetViewModel
import com.welnemex.android.user.view.UserFragmentFactory
import com.welnemex.android.utils.DateUtil
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SchedulerProvider

import dagger.Lazy
import dagger.Module
import dagger.Provides

import io.ktor.client.HttpClient

import javax.inject.Singleton

@Module
class UserDi {

    @Singleton
    @Provides
    fun userLocalDataSource(
        userDao: UserDao
    ): UserLocalDataSource = SqliteUserLocalDataSource(userDao)

    /**
     * Unscoped, so each request builds a new Factory. The inferred return type is the binding key
     * that userFragmentFactory asks for through Lazy.
     */
    @Provides
    fun switchUserBottomSheetViewModelFactory(
        userProfileManager: UserProfileManager,
        userManager: UserManager,
        schedulerProvider: SchedulerProvider
    ) = SwitchUserBottomSheetViewModel.Factory(userProfileManager, userManager, schedulerProvider)

    @Provides
    fun editPreferredNameViewModelFactory(
        updatePreferredNameUseCase: UpdatePreferredNameUseCase,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        dispatcherProvider: DispatcherProvider
    ) = EditPreferredNameViewModel.Factory(
        updatePreferredNameUseCase = updatePreferredNameUseCase,
        requireCurrentUserUseCase = requireCurrentUserUseCase,
        dispatcherProvider = dispatcherProvider
    )

    /**
     * Each view-model factory arrives as dagger.Lazy and is wrapped in a lambda, so neither
     * factory nor its use-case chain is built until UserFragmentFactory invokes it. The first
     * get() on each Lazy creates the instance, and later calls return that same one.
     */
    @Provides
    fun userFragmentFactory(
        userProfileUtil: UserProfileUtil,
        switchUserBottomSheetViewModelFactory: Lazy<SwitchUserBottomSheetViewModel.Factory>,
        editPreferredNameViewModelFactory: Lazy<EditPreferredNameViewModel.Factory>
    ) = UserFragmentFactory(
        userProfileUtil = userProfileUtil,
        switchUserBottomSheetViewModelFactory = { switchUserBottomSheetViewModelFactory.get() },
        editPreferredNameViewModelFactory = { editPreferredNameViewModelFactory.get() }
    )

    @Provides
    fun userProfileUtil(
        userManager: UserManager,
        imageLoader: ImageLoader
    ) = UserProfileUtil(userManager, imageLoader)

    /**
     * Unlike the photo, email, address and phone-number update use cases, this one writes through
     * the UserLocalDataSource interface rather than UserDao, so it shares the singleton source.
     */
    @Provides
    fun updateUserProfileUseCase(
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        userLocalDataSource: UserLocalDataSource,
        networkService: UserProfileNetworkService,
        dispatcherProvider: DispatcherProvider
    ) = UpdateUserProfileUseCase(
        requireCurrentUserUseCase = requireCurrentUserUseCase,
        userLocalDataSource = userLocalDataSource,
        networkService = networkService,
        dispatcherProvider = dispatcherProvider
    )

    @Provides
    fun updateUserProfilePhotoUseCase(
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        userDao: UserDao,
        service: UserProfileNetworkService,
        currentTimeProvider: DateUtil.CurrentTimeProvider,
        dispatchers: DispatcherProvider
    ) = UpdateUserProfilePhotoUseCase(
        requireCurrentUserUseCase = requireCurrentUserUseCase,
        userDao = userDao,
        service = service,
        currentTimeProvider = currentTimeProvider,
        dispatchers = dispatchers
    )

    /**
     * All six profile use cases in this module request the interface, so this method alone decides
     * which implementation they get.
     */
    @Provides
    fun userProfileNetworkService(
        client: HttpClient,
        defaultApiErrorHandler: DefaultApiErrorHandler
    ): UserProfileNetworkService = KtorUserProfileNetworkService(client, defaultApiErrorHandler)

    @Provides
    fun updateUserEmailUseCase(
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        userDao: UserDao,
        service: UserProfileNetworkService,
        dispatchers: DispatcherProvider
    ) = UpdateUserEmailUseCase(
        requireCurrentUserUseCase = requireCurrentUserUseCase,
        userDao = userDao,
        service = service,
        dispatchers = dispatchers
    )

    @Provides
    fun updateUserAddressUseCase(
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        userDao: UserDao,
        service: UserProfileNetworkService,
        dispatchers: DispatcherProvider
    ) = UpdateUserAddressUseCase(
        requireCurrentUserUseCase = requireCurrentUserUseCase,
        userDao = userDao,
        service = service,
        dispatchers = dispatchers
    )

    /**
     * This is the only profile use case with neither UserDao nor UserLocalDataSource; it depends
     * solely on the current-user check and the network service.
     */
    @Provides
    fun getUserPhoneNumbersUseCase(
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        service: UserProfileNetworkService,
        dispatchers: DispatcherProvider
    ) = GetUserPhoneNumbersUseCase(
        requireCurrentUserUseCase = requireCurrentUserUseCase,
        service = service,
        dispatchers = dispatchers
    )

    @Provides
    fun updateUserPhoneNumbersUseCase(
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        userDao: UserDao,
        service: UserProfileNetworkService,
        dispatchers: DispatcherProvider
    ) = UpdateUserPhoneNumbersUseCase(
        requireCurrentUserUseCase = requireCurrentUserUseCase,
        userDao = userDao,
        service = service,
        dispatchers = dispatchers
    )

    @Provides
    fun getCurrentUserUseCase(
        userLocalDataSource: UserLocalDataSource
    ) = GetCurrentUserUseCase(userLocalDataSource)

    /**
     * Every profile use case and the preferred-name view-model factory request this unscoped
     * binding, so each consumer gets its own instance over the same singleton source.
     */
    @Provides
    fun requireCurrentUserUseCase(
        userLocalDataSource: UserLocalDataSource
    ) = RequireCurrentUserUseCase(userLocalDataSource)
}
