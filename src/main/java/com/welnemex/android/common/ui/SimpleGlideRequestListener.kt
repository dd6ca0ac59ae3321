package com.welnemex.android.common.ui

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.HttpException
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/** A Glide listener that reports a failed load to [failure] and a finished one to [loaded]; Glide still sets the image. */
class SimpleGlideRequestListener<T>(
    private val failure: (GlideException?) -> Unit,
    private val loaded: () -> Unit,
) : RequestListener<T> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<T>?, isFirstResource: Boolean): Boolean {
        failure(e)
        return false
    }

    override fun onResourceReady(
        resource: T,
        model: Any?,
        target: Target<T>?,
        dataSource: DataSource?,
        isFirstResource: Boolean,
    ): Boolean {
        loaded()
        return false
    }
}

/** True when the server answered that there is no such image (404), rather than failing. */
fun GlideException?.isImageUnavailable(): Boolean =
    this?.rootCauses.orEmpty().any { it is HttpException && it.statusCode == 404 }
