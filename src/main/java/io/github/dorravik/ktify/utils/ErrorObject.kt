package io.github.dorravik.ktify.utils

import kotlinx.serialization.Serializable

/**
 * The error body of a failed Web API request.
 */
@Serializable
data class ErrorObject(
    val status: Int,
    val message: String
)
