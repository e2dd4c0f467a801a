package io.github.dorravik.ktify.model

import kotlinx.serialization.Serializable

/**
 * Only the fields that identify an album.
 */
@Serializable
data class Album(
    val id: String,
    val name: String,
    val uri: String
) : KtifyObject()
