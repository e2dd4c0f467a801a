/*
 * Follower count with an optional link, decoded by kotlinx.serialization.
 */
package io.github.dorravik.ktify.model

import kotlinx.serialization.Serializable

/**
 * A missing href decodes as null, but a missing total fails.
 */
@Serializable
data class Followers(
    val href: String? = null,
    val total: Int,
)
