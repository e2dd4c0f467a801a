package io.github.dorravik.ktify.model

import kotlinx.serialization.Serializable

/**
 * Only the fields that identify an episode.
 */
@Serializable
data class Episode(
    val id: String,
    val name: String,
    val uri: String
) : KtifyObject()
