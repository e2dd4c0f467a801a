/*
 * Keeps the Ktify instance it is given as a private property.
 */
package io.github.dorravik.ktify.player

import io.github.dorravik.ktify.Ktify

class KtifyPlayer(private val ktify: Ktify)
