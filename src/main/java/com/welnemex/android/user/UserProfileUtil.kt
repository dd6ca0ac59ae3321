package com.welnemex.android.user

import android.widget.ImageView
import coil.ImageLoader
import coil.clear
import coil.load
import coil.memory.MemoryCache
import com.welnemex.android.network.ApiServiceVariables
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.persistence.UserManager

/**
 * Loads the users' profile photos (users/{id}/profile/photo) into image views.
 */
class UserProfileUtil(
    private val userManager: UserManager,
    private val imageLoader: ImageLoader,
) {

    fun loadProfilePhoto(userId: UserId, imageView: ImageView) {
        // Only a user signed in on this device has a photo to load.
        if (userManager.getSignedInUser(userId).isEmpty()) return
        imageView.load(profilePhotoUrl(userId), imageLoader) {
            memoryCacheKey(profilePhotoUrl(userId))
        }
    }

    fun cancelProfilePhotoRequests(imageView: ImageView) = imageView.clear()

    /**
     * Called after a new photo is uploaded, so the next load fetches it again.
     */
    fun clearCacheForProfilePhoto(userId: UserId) {
        imageLoader.memoryCache.remove(MemoryCache.Key(profilePhotoUrl(userId)))
    }

    private fun profilePhotoUrl(userId: UserId) = "${ApiServiceVariables.welnemexUrl}users/${userId.id}/profile/photo"
}
