package com.welnemex.grip.di

import com.welnemex.grip.GripApplication
import dagger.BindsInstance
import dagger.Component

/**
 * The app's root graph: the user list and the session manager, which builds each user's
 * [UserSessionComponent] from [userSessionComponentBuilder].
 */
@ApplicationScope
@Component(modules = [AppModule::class])
interface AppComponent {

    fun inject(application: GripApplication)

    fun userSessionComponentBuilder(): UserSessionComponent.Builder

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun application(application: GripApplication): Builder

        fun build(): AppComponent
    }
}
