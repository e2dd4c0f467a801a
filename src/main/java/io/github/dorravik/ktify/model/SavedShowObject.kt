/*
 * Pairs a show with its "added_at" timestamp, kept as an unparsed string for
 * kotlinx.serialization.
 */
package io.github.dorravik.ktify.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SavedShowObject(
    @SerialName("added_at")
    val addedAt: String,
    val show: Show,
)
