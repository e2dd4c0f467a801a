package io.github.dorravik.ktify.model

import kotlinx.serialization.Serializable

/**
 * Only the fields that identify a track; id is null for a local file in a playlist.
 */
@Serializable
data class Track(
    val id: String?,
    val name: String,
    val uri: String
) : KtifyObject()
