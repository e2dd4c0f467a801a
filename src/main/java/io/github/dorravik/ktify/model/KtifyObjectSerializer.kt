package io.github.dorravik.ktify.model

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Picks the concrete KtifyObject subclass from the JSON content rather than from a class
 * discriminator.
 */
internal object KtifyObjectSerializer :
    JsonContentPolymorphicSerializer<KtifyObject>(KtifyObject::class) {
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<out KtifyObject> {
        // The concrete type is taken from the object's own "type" field;
        // anything without a known type falls back to RawKtifyObject
        val type =
            element.jsonObject["type"]
                ?.jsonPrimitive
                ?.content
        // A missing "type" or an unlisted type string both map to RawKtifyObject,
        // so unknown kinds still decode. A non-object element throws instead.
        return when (type) {
            "user" -> PublicUser.serializer()
            "album" -> Album.serializer()
            "artist" -> Artist.serializer()
            "track" -> Track.serializer()
            "episode" -> Episode.serializer()
            "show" -> Show.serializer()
            else -> RawKtifyObject.serializer()
        }
    }
}
