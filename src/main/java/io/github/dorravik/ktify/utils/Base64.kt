package io.github.dorravik.ktify.utils

import java.util.Base64

/** Standard Base64 of the UTF-8 bytes of [value]. */
fun base64encode(value: String): String = Base64.getEncoder().encodeToString(value.toByteArray(Charsets.UTF_8))
