package io.github.dorravik.ktify.utils

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The error body of a failed request to the accounts server.
 */
@Serializable
data class AuthenticationErrorObject(
    val error: String,
    @SerialName("error_description")
    val errorDescription: String
)
