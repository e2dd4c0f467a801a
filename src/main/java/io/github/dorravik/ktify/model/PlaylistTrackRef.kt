/*
 * The fallback subtype, used when the JSON object has no track key.
 */
package io.github.dorravik.ktify.model

import kotlinx.serialization.Serializable

@Serializable
data class PlaylistTrackRef(
    val href: String,
    val total: Int
) : PlaylistTrackObject() {
    companion object
}
