/*
 * Runs the library against a local MockWebServer that serves queued answers in order and records
 * each request, so a test can check both what the library sends and how it reads the reply. Before
 * each test the accounts URL property is pointed at that server, and afterwards the server is shut
 * down.
 */
package io.github.dorravik.ktify

import io.github.dorravik.ktify.model.Followers
import io.github.dorravik.ktify.model.auth.ClientCredentials
import io.github.dorravik.ktify.model.auth.Scope
import io.github.dorravik.ktify.model.auth.refresh
import io.github.dorravik.ktify.utils.AuthenticationErrorObject
import io.github.dorravik.ktify.utils.AuthenticationException
import io.github.dorravik.ktify.utils.ErrorObject
import io.github.dorravik.ktify.utils.RateLimitException
import io.github.dorravik.ktify.utils.RequestException
import io.ktor.client.request.get
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertTrue

class KtifyTest {
    private val server = MockWebServer()

    @BeforeTest
    fun start() {
        server.start()
        // The server's base URL ends in a slash; removing it lets the library append paths such as
        // /api/token, which the first test expects to see.
        System.setProperty("ktify.accounts.url", server.url("").toString().removeSuffix("/"))
    }

    @AfterTest
    fun stop() = server.shutdown()

    private fun answer(code: Int, body: String) =
        server.enqueue(MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(body))

    private fun tokens(scope: String) = answer(
        200,
        """{"access_token":"a1","token_type":"Bearer","scope":"$scope","expires_in":3600,"refresh_token":"r2"}"""
    )

    /**
     * An expires_in of 3600 seconds becomes 3,600,000 ms added to the time of receipt. The check
     * runs slightly later, so the remaining time is at most that, and it is allowed ten seconds of
     * slack.
     */
    private fun assertExpiresInAnHour(stamp: Long?) =
        assertTrue(stamp!! - System.currentTimeMillis() in 3_590_000..3_600_000)

    @Test
    fun `build redeems the code for tokens`() = runBlocking {
        tokens("user-read-email playlist-modify-public")
        // The reserved characters in the secret, code and redirect URI show that form values are
        // percent-encoded, for example & as %26 and = as %3D.
        val credentials = KtifyBuilder("id", "se&cret", "co=de", "http://localhost/cb?x=1").build()
            .requestHelper.clientCredentials

        val request = server.takeRequest()
        assertEquals("POST /api/token", "${request.method} ${request.path}")
        assertEquals(
            "grant_type=authorization_code&client_id=id&client_secret=se%26cret" +
                "&redirect_uri=http%3A%2F%2Flocalhost%2Fcb%3Fx%3D1&code=co%3Dde",
            request.body.readUtf8()
        )
        assertEquals(listOf("a1", "r2", "Bearer"), listOf(credentials.accessToken, credentials.refreshToken, credentials.tokenType))
        assertEquals(listOf(Scope.USER_READ_EMAIL, Scope.PLAYLIST_MODIFY_PUBLIC), credentials.scopes)
        assertExpiresInAnHour(credentials.accessTokenExpiryStamp)

        tokens("user-read-email no-such-scope")
        // A granted scope name with no Scope entry makes build fail.
        assertFailsWith<IllegalArgumentException> { KtifyBuilder("id", "secret", "c", "r").build() }
        // assertFailsWith returns the caught exception, so Unit keeps it from becoming the test's
        // return value.
        Unit
    }

    @Test
    fun `refresh renews an expired token only`() = runBlocking {
        tokens("user-read-private")
        // An expiry stamp 1 ms after the epoch is long past, so this first refresh must reach the
        // server.
        val credentials = ClientCredentials("id", "secret", refreshToken = "r1", accessTokenExpiryStamp = 1)
        credentials.refresh()

        val request = server.takeRequest()
        // Unlike code redemption, refresh sends the client as Basic credentials in a header and
        // puts only the grant type and token in the body.
        assertEquals("Basic aWQ6c2VjcmV0", request.getHeader("Authorization"))
        assertEquals("grant_type=refresh_token&refresh_token=r1", request.body.readUtf8())
        assertEquals("a1", credentials.accessToken)
        assertEquals(listOf(Scope.USER_READ_PRIVATE), credentials.scopes)
        assertEquals("Bearer", credentials.tokenType)
        assertExpiresInAnHour(credentials.accessTokenExpiryStamp)

        credentials.refresh()
        ClientCredentials("id", "secret", refreshToken = null).refresh()
        // The now-fresh token and the null refresh token both skip the request, so only one
        // request arrived.
        assertEquals(1, server.requestCount)
    }

    @Test
    fun `httpClient turns error answers into the library's exceptions`() = runBlocking {
        val ktify = Ktify(ClientCredentials("id", "secret", refreshToken = null))
        val url = server.url("/v1/x").toString()

        server.enqueue(MockResponse().setResponseCode(429).setHeader("Retry-After", "2"))
        // Retry-After is in seconds, so 2 becomes 2000 ms. The helper's expiry stamp is set that
        // far ahead, and 100 ms is allowed for elapsed time.
        assertEquals(2000, assertFailsWith<RateLimitException> { ktify.httpClient.get<Followers>(url) }.retryInMillis)
        assertTrue(ktify.requestHelper.rateLimitExpiryTimestamp - System.currentTimeMillis() in 1_900..2_000)

        answer(404, """{"status":404,"message":"Not found"}""")
        val notFound = assertFailsWith<RequestException> { ktify.httpClient.get<Followers>(url) }
        assertEquals(ErrorObject(404, "Not found"), notFound.errorObject)

        answer(401, """{"error":"invalid_client","error_description":"Bad client"}""")
        // A 401 is read as an accounts-style error body, not as an ErrorObject.
        val unauthorized = assertFailsWith<AuthenticationException> { ktify.httpClient.get<Followers>(url) }
        assertEquals(AuthenticationErrorObject("invalid_client", "Bad client"), unauthorized.errorObject)

        answer(200, """{"total":5,"unknown":true}""")
        // Unknown keys in an answer are ignored.
        assertEquals(Followers(total = 5), ktify.httpClient.get<Followers>(url))

        server.enqueue(MockResponse().setBody("plain"))
        // jsonLessHttpClient returns the body as it came, without decoding it.
        assertEquals("plain", ktify.jsonLessHttpClient.get<String>(url))
    }
}
