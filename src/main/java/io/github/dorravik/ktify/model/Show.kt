package io.github.dorravik.ktify.model

import kotlinx.serialization.Serializable

/**
 * Only the fields that identify a show.
 */
@Serializable
data class Show(
    val id: String,
    val name: String,
    val uri: String
) : KtifyObject()
