/*
 * Exception that carries a failed Web API request's parsed status and message.
 */
package io.github.dorravik.ktify.utils

class RequestException(message: String, val errorObject: ErrorObject) : Exception(message)
