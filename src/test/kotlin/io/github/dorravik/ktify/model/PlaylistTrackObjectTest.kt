/*
 * Decodes playlist items and checks that PlaylistTrackObject's serializer picks PlaylistTrack or
 * PlaylistTrackRef from the keys present, and picks the track's class from its type key.
 */
package io.github.dorravik.ktify.model

import kotlinx.serialization.json.Json
import kotlin.test.Test
import kotlin.test.assertEquals

class PlaylistTrackObjectTest {
    /**
     * The track carries popularity, which has no field in Track.
     */
    private val json = Json { ignoreUnknownKeys = true }

    private fun decode(text: String) = json.decodeFromString(PlaylistTrackObject.serializer(), text)

    @Test
    fun `picks the concrete class from the JSON content`() {
        val item = decode("""{"is_local":false,"track":{"type":"track","id":"t1","name":"Song","uri":"u:t1","popularity":5}}""")
        assertEquals(Track("t1", "Song", "u:t1"), item.asPlaylistTrack()?.track)

        assertEquals(PlaylistTrackRef("h", 3), decode("""{"href":"h","total":3}""").asPlaylistTrackRef())

        // An unknown type becomes a RawKtifyObject that keeps the type name.
        val chapter = decode("""{"is_local":false,"track":{"type":"chapter","id":"c1"}}""")
        assertEquals(RawKtifyObject("chapter"), chapter.asPlaylistTrack()?.track)

        assertEquals(PlaylistTrack(isLocal = false, track = null), decode("""{"is_local":false,"track":null}"""))
    }
}
