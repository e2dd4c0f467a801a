package io.github.dorravik.ktify.model

import kotlinx.serialization.Serializable

/**
 * An object of a type that has no class here.
 */
@Serializable
data class RawKtifyObject(
    val type: String? = null
) : KtifyObject()
