package io.github.dorravik.ktify

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.features.json.JsonFeature
import io.ktor.client.features.json.serializer.KotlinxSerializer
import kotlinx.serialization.json.Json

/**
 * One shared client for all requests; JSON responses are decoded straight into the requested type.
 */
val ktifyHttpClient = HttpClient(OkHttp) {
    install(JsonFeature) {
        serializer = KotlinxSerializer(
            Json {
                // Lets responses carry fields the model classes do not declare without failing
                // deserialization.
                ignoreUnknownKeys = true
            }
        )
    }
}
