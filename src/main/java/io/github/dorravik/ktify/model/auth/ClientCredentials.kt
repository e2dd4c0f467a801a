package io.github.dorravik.ktify.model.auth

/**
 * A set of credentials required to make requests to the Spotify Web API.
 */
public data class ClientCredentials(
    val clientId: String,
    val clientSecret: String,
    var accessToken:String? = null,
    val refreshToken: String?,
    var accessTokenExpiryStamp: Long? = null,
    internal var scopes: List<Scope>? = null,
    internal var tokenType: String? = null,
)
