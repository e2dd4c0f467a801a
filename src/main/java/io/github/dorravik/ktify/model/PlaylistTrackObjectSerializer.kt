/*
 * Decodes a PlaylistTrackObject as PlaylistTrack when its JSON object has a track key, and as
 * PlaylistTrackRef otherwise.
 */
package io.github.dorravik.ktify.model

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject

object PlaylistTrackObjectSerializer :
    JsonContentPolymorphicSerializer<PlaylistTrackObject>(PlaylistTrackObject::class) {
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<out PlaylistTrackObject> {
        // A track key holding JSON null still counts as present, because the lookup returns
        // JsonNull rather than null.
        return when (element.jsonObject["track"] != null) {
            true -> PlaylistTrack.serializer()
            else -> PlaylistTrackRef.serializer()
        }
    }
}
