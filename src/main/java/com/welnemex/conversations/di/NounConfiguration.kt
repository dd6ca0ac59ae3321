package com.welnemex.conversations.di

/**
 * This class provides data necessary to construct visual elements associated
 * with a Noun, for instance, for displaying them in a list from which a user
 * will choose one.
 *
 * @property[type] the kind of Noun this configuration describes.
 */
data class NounConfiguration(
    val type: String,
    val icon: Int,
    val selectedStateIcon: Int,
    val contentDescription: Int,
    val label: Int
)
