package io.github.dorravik.ktify.model.auth

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The token endpoint's answer; a refresh answer may leave out the refresh token.
 */
@Serializable
data class ClientCredentialsResponse(
    @SerialName("access_token")
    val accessToken: String,
    @SerialName("token_type")
    val tokenType: String,
    val scope: String,
    @SerialName("expires_in")
    val expiresIn: Int,
    @SerialName("refresh_token")
    val refreshToken: String? = null
)
