package com.welnemex.conversations.common.format

import android.widget.ImageView
import com.bumptech.glide.RequestManager
import com.welnemex.conversations.author.model.Author

/** How the SDK's screens and the host's lists show people. */
object UiFormattingUtils {
    /**
     * The agent's photo, cropped to a circle. An agent without a photo gets the image view's
     * placeholder look: the view is cleared so no earlier row's photo stays.
     */
    fun loadAgentAvatarIntoImageView(requestManager: RequestManager, agent: Author, imageView: ImageView) {
        val photoUrl = agent.photoUrl
        if (photoUrl.isNullOrEmpty()) {
            requestManager.clear(imageView)
            imageView.setImageDrawable(null)
        } else {
            requestManager.load(photoUrl).circleCrop().into(imageView)
        }
    }
}
