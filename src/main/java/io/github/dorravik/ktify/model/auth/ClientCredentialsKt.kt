/*
 * Refreshes a ClientCredentials in place by posting its refresh token to the accounts token
 * endpoint, but only when there is no expiry stamp or it has passed. The reply's token, expiry,
 * scopes and token type are then stored on the same object.
 */
@file:JvmName("ClientCredentialsKt")

package io.github.dorravik.ktify.model.auth

import io.github.dorravik.ktify.accountsUrl
import io.github.dorravik.ktify.ktifyHttpClient
import io.github.dorravik.ktify.utils.base64encode
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.util.toUpperCasePreservingASCIIRules

public suspend fun ClientCredentials.refresh() {
    // Without a refresh token nothing happens.
    val refreshToken = refreshToken ?: return
    // Without a known expiry the token is always refreshed
    val accessTokenExpiryStamp = accessTokenExpiryStamp
    if (accessTokenExpiryStamp != null && accessTokenExpiryStamp >= System.currentTimeMillis())
        return
    val clientCredentials = ktifyHttpClient.post<ClientCredentialsResponse>("$accountsUrl/api/token") {
        body = "grant_type=refresh_token&refresh_token=${refreshToken}"
        header("Authorization", "Basic ${base64encode("$clientId:$clientSecret")}")
        header("Content-Type", "application/x-www-form-urlencoded")
    }
    this.accessToken = clientCredentials.accessToken
    // expiresIn is treated as seconds, so 3600 becomes an expiry one hour, or 3,600,000 ms, from
    // now.
    this.accessTokenExpiryStamp = System.currentTimeMillis() + clientCredentials.expiresIn * 1000
    // A scope such as "user-read-email" becomes USER_READ_EMAIL. valueOf throws on an unknown
    // name.
    this.scopes = clientCredentials.scope.split(" ").map { Scope.valueOf(it.toUpperCasePreservingASCIIRules().replace("-", "_")) }
    this.tokenType = clientCredentials.tokenType
}
