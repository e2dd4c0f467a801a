package io.github.dorravik.ktify.utils

/**
 * Thrown on a 429 answer; retryInMillis is how long the limit lasts.
 */
class RateLimitException(val retryInMillis: Long) : Exception("Rate limit reached, retry in $retryInMillis ms")
