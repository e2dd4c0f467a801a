package io.github.dorravik.ktify.model

import kotlinx.serialization.Serializable

/**
 * Only the fields that identify an artist.
 */
@Serializable
data class Artist(
    val id: String,
    val name: String,
    val uri: String
) : KtifyObject()
