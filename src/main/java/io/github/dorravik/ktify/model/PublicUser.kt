package io.github.dorravik.ktify.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only the fields that identify a user.
 */
@Serializable
data class PublicUser(
    val id: String,
    @SerialName("display_name")
    val displayName: String? = null,
    val uri: String
) : KtifyObject()
