package com.welnemex.grip.module

import com.welnemex.android.utils.SchedulerProvider
import dagger.Module
import dagger.Provides
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@Module
class UtilModule {

    @Provides
    fun provideSchedulerProvider(): SchedulerProvider = object : SchedulerProvider {
        override fun io(): Scheduler = Schedulers.io()
        override fun ui(): Scheduler = AndroidSchedulers.mainThread()
        override fun computation(): Scheduler = Schedulers.computation()
    }
}
