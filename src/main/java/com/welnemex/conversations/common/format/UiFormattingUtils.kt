package com.welnemex.conversations.common.format

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.RequestManager
import com.welnemex.conversations.author.model.Author
import com.welnemex.conversations.conversation.list.NounBinder
import com.welnemex.conversations.noun.model.NounInfo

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

    /** A noun as the thread shows it: title, amount, details (the account) and description (the date). */
    fun formatNoun(noun: NounInfo, titleView: TextView, amountView: TextView, accountView: TextView, dateView: TextView) {
        NounBinder.bindNoun(noun, titleView, amountView, accountView, dateView)
    }
}
