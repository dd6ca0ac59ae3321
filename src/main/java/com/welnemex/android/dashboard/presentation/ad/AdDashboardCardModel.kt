/*
 * Binds the ad card. The two cases of the Ad view state decide whether the image is shown at all.
 * A content ad's image is loaded with Glide from its image url, and a tap passes the click url and
 * the possibly null instance identifier to adClickListener.
 */
package com.welnemex.android.dashboard.presentation.ad

import android.view.View
import android.widget.ImageView
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.welnemex.android.common.ui.recyclerview.RecyclerHolder
import com.welnemex.android.common.ui.recyclerview.RecyclerModel
import com.welnemex.android.common.ui.setOnSingleClickListener
import com.welnemex.android.dashboard.R
import com.welnemex.android.dashboard.presentation.DashboardCardViewState

/**
 * The ad's image; a tap opens its url and hands on its instance identifier for the clickthrough
 * report. An empty ad shows nothing. In dark mode the image is slightly dimmed.
 */
data class AdDashboardCardModel(
    val viewState: DashboardCardViewState.Ad,
    val adClickListener: (String, String?) -> Unit,
    val darkModeDetector: () -> Boolean,
) : RecyclerModel<AdDashboardCardModel.Holder>() {

    override fun getDefaultLayout(): Int = R.layout.card_dashboard_ad

    override fun createNewHolder() = Holder()

    override fun bind(holder: Holder) {
        super.bind(holder)
        when (viewState) {
            is DashboardCardViewState.Ad.Empty -> {
                // The image is hidden and its listener cleared, so a recycled holder neither shows
                // an earlier ad nor responds to taps.
                holder.image.isVisible = false
                holder.image.setOnClickListener(null)
            }
            is DashboardCardViewState.Ad.Content -> {
                val ad = viewState.ad
                holder.image.isVisible = true
                // darkModeDetector is asked on each bind. Full alpha is set back explicitly
                // because the image view may be reused; imageAlpha runs from 0 to 255.
                holder.image.imageAlpha = if (darkModeDetector()) DARK_MODE_ALPHA else FULL_ALPHA
                // The Glide request is tied to the image view, and loading into the same view
                // replaces any earlier request for it.
                Glide.with(holder.image).load(ad.imageUrl).into(holder.image)
                holder.image.setOnSingleClickListener { adClickListener(ad.clickUrl, ad.adInstanceIdentifier) }
            }
        }
    }

    class Holder : RecyclerHolder() {
        lateinit var image: ImageView

        override fun bindView(itemView: View) {
            image = itemView.findViewById(R.id.dashboard_ad_image)
        }
    }

    private companion object {
        const val FULL_ALPHA = 255
        const val DARK_MODE_ALPHA = 220
    }
}
