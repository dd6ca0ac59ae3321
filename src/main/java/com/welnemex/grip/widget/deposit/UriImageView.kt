package com.welnemex.grip.widget.deposit

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

/**
 * A captured image on this device (a check photo), loaded from its uri. The file is replaced on
 * each capture, so nothing is cached.
 */
class UriImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatImageView(context, attrs) {

    var uri: Uri? = null
        set(value) {
            field = value
            Glide.with(this)
                .load(value)
                .fitCenter()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(this)
        }
}
