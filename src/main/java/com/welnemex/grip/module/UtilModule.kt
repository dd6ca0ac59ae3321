/*
 * Provides small stateless helpers, none of them scoped, so each injection gets a new object. The
 * scheduler provider is the exception in effect: every instance returns the same shared RxJava
 * schedulers.
 */
package com.welnemex.grip.module

import android.content.Context
import com.welnemex.android.common.ui.ToastUtil
import com.welnemex.android.common.ui.darkmode.DarkModeDetector
import com.welnemex.android.utils.SchedulerProvider
import com.welnemex.grip.model.OnlineStatusModel
import com.welnemex.grip.util.permission.PermissionUtil
import dagger.Module
import dagger.Provides
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@Module
class UtilModule {

    /**
     * A new wrapper on each injection, but io() and computation() return RxJava's shared pools, so
     * work is not split among instances.
     */
    @Provides
    fun provideSchedulerProvider(): SchedulerProvider = object : SchedulerProvider {
        override fun io(): Scheduler = Schedulers.io()
        // The Android main-thread scheduler; use it only for work that must touch views.
        override fun ui(): Scheduler = AndroidSchedulers.mainThread()
        override fun computation(): Scheduler = Schedulers.computation()
    }

    @Provides
    fun toastUtil(): ToastUtil = ToastUtil()

    @Provides
    fun permissionUtil(): PermissionUtil = PermissionUtil()

    @Provides
    fun darkModeDetector(@ForApplication context: Context): DarkModeDetector = DarkModeDetector(context)

    /**
     * Cheap to make per injection; the status is read from the system on every access, not cached.
     */
    @Provides
    fun onlineStatusModel(@ForApplication context: Context): OnlineStatusModel = OnlineStatusModel(context)
}
