package io.github.dorravik.ktify.utils

import io.github.dorravik.ktify.Ktify
import io.github.dorravik.ktify.model.auth.ClientCredentials

/**
 * Receives its Ktify while that is still being constructed, so it must not use it here.
 */
internal class RequestHelper(val clientCredentials: ClientCredentials, val ktify: Ktify) {
    /** When the current rate limit lifts, in epoch milliseconds; 0 until a 429 is seen. */
    var rateLimitExpiryTimestamp: Long = 0
}
