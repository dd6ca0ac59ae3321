/*
 * Observes the images view state and rebuilds the whole list on each emission: it clears the
 * container and inflates one row per image, check images first and receipts after. Check images
 * load through Glide from the server path wrapped by the authenticated URL factory and have no
 * remove button. Receipt rows decode their stored bytes and send their id to the view model when
 * removed. A failed removal shows the error view.
 */
package com.welnemex.android.transaction.view

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.bumptech.glide.Glide
import com.welnemex.android.common.navigation.parcelableArgs
import com.welnemex.android.common.ui.AuthenticatedGlideUrlFactory
import com.welnemex.android.common.ui.setOnSingleClickListener
import com.welnemex.android.network.ApiServiceVariables
import com.welnemex.android.transaction.R
import com.welnemex.android.transaction.model.ProviderImage
import com.welnemex.android.transaction.model.TransactionId
import com.welnemex.android.transaction.model.UserImage
import com.welnemex.android.transaction.navigation.TransactionDestinations
import com.welnemex.android.transaction.presentation.images.TransactionImagesViewModel
import com.welnemex.android.transaction.presentation.images.TransactionImagesViewModelFactory

/**
 * A transaction's images: the institution's check images, read from the server with the user's
 * credentials, then the user's receipts, each with a button that removes it.
 */
class TransactionImagesFragment(
    factory: TransactionImagesViewModelFactory,
    private val authenticatedGlideUrlFactory: AuthenticatedGlideUrlFactory,
) : Fragment(R.layout.fragment_transaction_images) {
    private val args: TransactionDestinations.TransactionDetails.Args by parcelableArgs()

    private val viewModel: TransactionImagesViewModel by viewModels { factory.create(TransactionId(args.transactionId)) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val imageList = view.findViewById<ViewGroup>(R.id.image_list)
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            view.findViewById<View>(R.id.remove_error).isVisible = state.removeFailed
            // Clearing first keeps repeated emissions from stacking duplicate rows; every image is
            // bound again each time.
            imageList.removeAllViews()
            (state.checkImages + state.receipts).forEach { image ->
                val row = LayoutInflater.from(requireContext()).inflate(R.layout.row_transaction_image, imageList, false)
                val imageView = row.findViewById<ImageView>(R.id.image)
                val remove = row.findViewById<View>(R.id.remove)
                // Rows are typed by class: ProviderImage rows hide the remove button, and
                // UserImage rows wire it.
                when (image) {
                    is ProviderImage -> {
                        remove.isVisible = false
                        // Glide.with(this) ties the request to this fragment's lifecycle. The URL
                        // is the service base URL followed by the image's path.
                        Glide.with(this)
                            .load(authenticatedGlideUrlFactory.createAuthenticatedUrl(ApiServiceVariables.welnemexUrl + image.path))
                            .into(imageView)
                    }
                    is UserImage -> {
                        // A null bitmap leaves the image view empty; bytes BitmapFactory cannot
                        // decode give null, which also shows nothing.
                        image.bitmap?.let { imageView.setImageBitmap(BitmapFactory.decodeByteArray(it, 0, it.size)) }
                        remove.setOnSingleClickListener { viewModel.onRemoveReceipt(image.id) }
                    }
                }
                imageList.addView(row)
            }
        }
    }
}
