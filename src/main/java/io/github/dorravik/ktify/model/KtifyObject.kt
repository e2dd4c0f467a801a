package io.github.dorravik.ktify.model

import kotlinx.serialization.Serializable

/**
 * Any object of the Web API; decoding picks the concrete subclass by its "type" key.
 */
@Serializable(KtifyObjectSerializer::class)
sealed class KtifyObject
