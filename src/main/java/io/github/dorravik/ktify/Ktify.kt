/*
 * Builds the HTTP clients the library talks through and turns error responses into typed
 * exceptions. A Ktify instance holds the credentials, a request helper and a player, each given
 * the instance itself. Its main client validates every response with status 400 or more: a 429
 * records when the rate limit ends on the request helper and throws, and any other error body is
 * decoded into a request or authentication error. A second client reuses the same engine without
 * those plugins.
 */
package io.github.dorravik.ktify

import io.github.dorravik.ktify.model.auth.ClientCredentials
import io.github.dorravik.ktify.player.KtifyPlayer
import io.github.dorravik.ktify.utils.AuthenticationErrorObject
import io.github.dorravik.ktify.utils.AuthenticationException
import io.github.dorravik.ktify.utils.ErrorObject
import io.github.dorravik.ktify.utils.RateLimitException
import io.github.dorravik.ktify.utils.RequestException
import io.github.dorravik.ktify.utils.RequestHelper
import io.ktor.client.HttpClient
import io.ktor.client.call.receive
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.features.HttpResponseValidator
import io.ktor.client.features.json.JsonFeature
import io.ktor.client.features.json.serializer.KotlinxSerializer
import io.ktor.http.HttpStatusCode
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import mu.KotlinLogging

/**
 * A client tied to no Ktify instance; unknown keys in response JSON are ignored, so extra fields
 * from the server don't make decoding fail.
 */
val ktifyHttpClient = HttpClient(OkHttp) {
    install(JsonFeature) {
        serializer = KotlinxSerializer(
            Json {
                ignoreUnknownKeys = true
            }
        )
    }
}

/** The accounts server's base URL; the system property ktify.accounts.url points it elsewhere. */
internal val accountsUrl: String
    get() = System.getProperty("ktify.accounts.url", "https://accounts.spotify.com")

class Ktify internal constructor(private val clientCredentials: ClientCredentials) {

    internal val logger = KotlinLogging.logger {}

    // The validator below reads this helper when a response arrives, to store the rate-limit
    // expiry there.
    internal val requestHelper = RequestHelper(clientCredentials, this)

    val player = KtifyPlayer(this)

    val httpClient = HttpClient(
        engineFactory = OkHttp
    ) {
        // ktor's own status check would throw for any 4xx before the validator below can run
        expectSuccess = false
        install(JsonFeature) {
            val json = Json {
                ignoreUnknownKeys = true
            }
            serializer = KotlinxSerializer(json)
        }
        HttpResponseValidator {
            validateResponse { response ->
                when {
                    // Responses under 400 are not inspected and reach the caller unchanged.
                    response.status.value >= 400 -> {
                        // With Retry-After "3", the expiry is set to now plus 3000 ms and the
                        // exception carries 3000. A missing header counts as 0 seconds.
                        if (response.status == HttpStatusCode.TooManyRequests) {
                            // Retry-After holds the wait time in seconds
                            requestHelper.rateLimitExpiryTimestamp =
                                System.currentTimeMillis() + (response.headers["Retry-After"]?.toInt() ?: 0) * 1000
                            throw RateLimitException(
                                retryInMillis = (response.headers["Retry-After"]?.toInt() ?: 0) * 1000L
                            )
                        }
                        // The error body is read as a JSON object. "message" is checked before
                        // "error", so a body holding both gives a RequestException. A body holding
                        // neither throws nothing here.
                        val rawJsonObject: JsonObject = response.receive()
                        when {
                            rawJsonObject["message"] != null -> {
                                val errorObject = Json.decodeFromJsonElement(
                                    ErrorObject.serializer(),
                                    rawJsonObject
                                )
                                throw RequestException(
                                    message = "Request failed!",
                                    errorObject = errorObject
                                )
                            }
                            rawJsonObject["error"] != null -> {
                                val errorObject = Json.decodeFromJsonElement(
                                    AuthenticationErrorObject.serializer(),
                                    rawJsonObject
                                )
                                throw AuthenticationException(
                                    errorObject = errorObject,
                                    message = "Authentication failed!"
                                )
                            }
                        }
                    }
                }
            }
            // Exceptions raised while handling a response, including the ones thrown above, have
            // their stack trace printed.
            handleResponseException {
                it.printStackTrace()
            }
        }
    }

    // Shares the engine of httpClient but not its configuration, so this client has no JSON
    // serializer and none of the validation above.
    val jsonLessHttpClient = HttpClient(httpClient.engine)
}
