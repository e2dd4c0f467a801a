// Signs in with an authorization code, then renews an access token with a refresh token.
// Arguments: client id, client secret, authorization code, redirect URI, refresh token.

import io.github.dorravik.ktify.KtifyBuilder
import io.github.dorravik.ktify.ktifyHttpClient
import io.github.dorravik.ktify.model.auth.ClientCredentials
import io.github.dorravik.ktify.model.auth.refresh
import kotlinx.coroutines.runBlocking
import java.time.Instant

/**
 * Fewer than five arguments throws here, since destructuring an Array reads the elements by index.
 */
fun main(args: Array<String>) = runBlocking {
    val (clientId, clientSecret, authorizationCode, redirectUri, refreshToken) = args
    try {
        // The built client is discarded; this line only redeems the authorization code, which the
        // token endpoint accepts once.
        KtifyBuilder(clientId, clientSecret, authorizationCode, redirectUri).build()
        println("Signed in with the authorization code")

        val credentials = ClientCredentials(clientId, clientSecret, refreshToken = refreshToken)
        credentials.refresh()
        println("Renewed access token ${credentials.accessToken}, expires ${Instant.ofEpochMilli(credentials.accessTokenExpiryStamp!!)}")
    } finally {
        // Runs even when a step above throws.
        ktifyHttpClient.close()
    }
}
