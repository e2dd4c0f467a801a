/*
 * Exception that carries the parsed accounts-style error body beside its message.
 */
package io.github.dorravik.ktify.utils

class AuthenticationException(val errorObject: AuthenticationErrorObject, message: String) : Exception(message)
