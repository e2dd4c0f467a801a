/*
 * Exchanges an authorization code for tokens at the accounts token endpoint and wraps the result
 * in a Ktify client. The builder only holds its four inputs until build posts them, turns the
 * token response into ClientCredentials and hands those to Ktify.
 */
package io.github.dorravik.ktify

import io.github.dorravik.ktify.model.auth.ClientCredentials
import io.github.dorravik.ktify.model.auth.ClientCredentialsResponse
import io.github.dorravik.ktify.model.auth.Scope
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.http.HttpHeaders
import io.ktor.http.encodeURLParameter
import io.ktor.util.toUpperCasePreservingASCIIRules

class KtifyBuilder(
    private val clientId: String,
    private val clientSecret: String,
    private val authorizationCode: String,
    private val redirectUri: String
) {

    suspend fun build(): Ktify {
        val credentials = ktifyHttpClient.post<ClientCredentialsResponse>("$accountsUrl/api/token") {
            header(HttpHeaders.ContentType, "application/x-www-form-urlencoded")
            // Each value is URL-encoded so that an & or = inside the secret or redirect URI cannot
            // split or forge a form field.
            body =
                    "grant_type=authorization_code&client_id=${clientId.encodeURLParameter()}&client_secret=${clientSecret.encodeURLParameter()}&redirect_uri=${redirectUri.encodeURLParameter()}&code=${authorizationCode.encodeURLParameter()}"
        }.run {
            // Scopes arrive space-separated and are matched to Scope by name, so
            // "user-read-private" becomes USER_READ_PRIVATE; an unknown name makes valueOf throw
            // IllegalArgumentException.
            ClientCredentials(
                clientId,
                clientSecret,
                accessToken,
                refreshToken,
                // expiresIn is given in seconds; stored as an absolute time in milliseconds
                expiresIn * 1000 + System.currentTimeMillis(),
                scope.split(" ").map { Scope.valueOf(it.toUpperCasePreservingASCIIRules().replace("-", "_")) },
                tokenType
            )
        }

        return Ktify(credentials)
    }
}
