/*
 * Pairs a track with its "added_at" timestamp, kept as an unparsed string.
 */
package io.github.dorravik.ktify.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SavedTrack(
    @SerialName("added_at")
    val addedAt: String,
    val track: Track,
)
