package com.welnemex.grip.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.LayoutRes
import com.welnemex.grip.R

/**
 * An image that is loaded from the network: it shows a progress view while loading, then the
 * image, a "not available" message, or a retry button. The subclass's layout holds the views
 * `image`, `loading`, `image_not_available` and `retry`.
 */
abstract class LoadingStateImageView : FrameLayout {

    constructor(context: Context?) : super(context!!)
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr)

    @LayoutRes
    abstract fun getLayout(): Int

    init {
        LayoutInflater.from(context).inflate(getLayout(), this, true)
    }

    private val image: ImageView by lazy { findViewById<ImageView>(R.id.image)!! }
    private val loading: View by lazy { findViewById<View>(R.id.loading)!! }
    private val imageNotAvailable: View by lazy { findViewById<View>(R.id.image_not_available)!! }
    private val retry: View by lazy { findViewById<View>(R.id.retry)!! }

    fun imageView(): ImageView = image

    fun showLoading() = show(loading)

    fun showThumbnail() = show(image)

    fun showImageNotAvailable() = show(imageNotAvailable)

    fun showRetry(onRetry: () -> Unit) {
        retry.setOnClickListener { onRetry() }
        show(retry)
    }

    /**
     * The image view stays laid out while loading so the request has a size to load for.
     */
    private fun show(view: View) {
        image.visibility = if (view === image) View.VISIBLE else if (view === loading) View.INVISIBLE else View.GONE
        listOf(loading, imageNotAvailable, retry).forEach { it.visibility = if (it === view) View.VISIBLE else View.GONE }
    }
}
