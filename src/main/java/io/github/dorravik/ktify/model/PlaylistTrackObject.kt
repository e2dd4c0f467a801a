package io.github.dorravik.ktify.model

import kotlinx.serialization.Serializable

/**
 * Decoding picks the concrete subclass by looking at the JSON keys, since the payload carries no
 * type discriminator.
 */
@Serializable(PlaylistTrackObjectSerializer::class)
sealed class PlaylistTrackObject {
    companion object

    /** @returns The object as a [PlaylistTrack] or null if it is not */
    fun asPlaylistTrack(): PlaylistTrack? = if (this is PlaylistTrack) this else null
    /** @returns The object as a [PlaylistTrackRef] or null if it is not */
    fun asPlaylistTrackRef(): PlaylistTrackRef? = if (this is PlaylistTrackRef) this else null
}
