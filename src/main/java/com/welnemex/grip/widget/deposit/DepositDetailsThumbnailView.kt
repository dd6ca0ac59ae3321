/*
 * Shows one side of a deposited check as a thumbnail: the side label and accessibility text follow
 * checkSide, and populate builds the image endpoint, routes clicks to the host's callbacks and
 * loads the picture through Glide with loading, retry and unavailable states. checkSide must be
 * set before populate, which throws otherwise, and both rely on onFinishInflate having bound the
 * label and request manager.
 */
package com.welnemex.grip.widget.deposit

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.welnemex.android.common.ui.AuthenticatedGlideUrlFactory
import com.welnemex.android.common.ui.SimpleGlideRequestListener
import com.welnemex.android.common.ui.isImageUnavailable
import com.welnemex.android.deposit.model.DepositId
import com.welnemex.android.network.ApiServiceVariables
import com.welnemex.grip.R
import com.welnemex.grip.util.deposit.CheckSide
import com.welnemex.grip.widget.LoadingStateImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy

class DepositDetailsThumbnailView
  : LoadingStateImageView {

  // Supplied by the host: it receives image clicks and provides the factory that turns the
  // endpoint into an authenticated URL.
  interface Callbacks {
    fun onImageClicked(
      depositId: DepositId,
      depositImageType: DepositImageType,
      userId: String?,
    )

    val authenticatedGlideUrlFactory: AuthenticatedGlideUrlFactory
  }

  var callbacks: Callbacks? = null
  private lateinit var checkSideText: TextView
  private lateinit var requestManager: RequestManager

  constructor(context: Context?) : super(context)
  constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
  constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
    context,
    attrs,
    defStyleAttr
  )

  // The setter writes to checkSideText, so setting a side before inflation fails on the
  // uninitialized lateinit. Setting null keeps the previous label and description.
  var checkSide: CheckSide? = null
    set(checkSide) {
      field = checkSide
      checkSide?.accept(object : CheckSide.Visitor<Unit> {
        override fun visitFront() {
          checkSideText.setText(R.string.front)
          imageView().contentDescription = resources.getString(R.string.front_of_check_image)
        }

        override fun visitBack() {
          checkSideText.setText(R.string.back)
          imageView().contentDescription = resources.getString(R.string.back_of_check_image)
        }
      })
    }

  override fun getLayout(): Int {
    return R.layout.view_deposit_check_thumbnail
  }

  override fun onFinishInflate() {
    super.onFinishInflate()
    checkSideText = findViewById(R.id.check_side)
    // populate and loadImage use this manager, so they must only run after inflation.
    requestManager = Glide.with(imageView())
  }

  fun populate(depositId: DepositId, userId: String?) {
    val depositImageType = getDepositImageType()
    // welnemexUrl is joined without a separator, so it must end in '/'. A null userId is formatted as
    // the text "null".
    val endpoint = String.format(
      "%susers/%s/deposits/%s/%s.jpeg",
      ApiServiceVariables.welnemexUrl,
      userId,
      depositId.id,
      depositImageType.apiValue
    )
    // Each populate replaces the previous listener. callbacks are read at click time, so a click
    // while they are null is ignored.
    imageView().setOnClickListener {
      callbacks?.onImageClicked(depositId, depositImageType, userId)
    }
    loadImage(endpoint)
  }

  private fun getDepositImageType(): DepositImageType {
    return checkSide
      ?.accept(object : CheckSide.Visitor<DepositImageType> {
        override fun visitFront() = DepositImageType.FRONT

        override fun visitBack() = DepositImageType.BACK
      })
      ?: throw IllegalStateException("setCheckSide must be called prior to populating")
  }

  private fun loadImage(endpoint: String) {
    showLoading()
    // callbacks are read on every load, retries included. If they are null, the request is made
    // with a null model, not the bare endpoint.
    val url = callbacks
      ?.authenticatedGlideUrlFactory
      ?.createAuthenticatedUrl(endpoint)
    // Memory and disk caching are both off, so every load and retry fetches the image again. An
    // unavailable image ends in a fixed state. Any other failure offers a retry that reruns
    // loadImage with the same endpoint.
    requestManager
      .load(url)
      .fitCenter()
      .skipMemoryCache(true)
      .diskCacheStrategy(DiskCacheStrategy.NONE)
      .listener(
        SimpleGlideRequestListener(
          failure = { if (it.isImageUnavailable()) showImageNotAvailable() else showRetry { loadImage(endpoint) } },
          loaded = { showThumbnail() }
        )
      )
      .into(imageView())
  }
}
