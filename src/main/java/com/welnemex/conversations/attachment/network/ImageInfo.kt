/*
 * Holds image height then width; positional constructor calls must keep that order.
 */
package com.welnemex.conversations.attachment.network

data class ImageInfo(
        val height: Int,
        val width: Int
)
