package io.github.dorravik.ktify.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The track and isLocal fields have no default, so decoding fails when either key is missing;
 * track is null for an item whose track is no longer available.
 */
@Serializable
data class PlaylistTrack(
    @SerialName("added_at")
    val addedAt: String? = null,
    @SerialName("added_by")
    val addedBy: PublicUser? = null,
    @SerialName("is_local")
    val isLocal: Boolean,
    val track: KtifyObject?
) : PlaylistTrackObject() {
    companion object
}
