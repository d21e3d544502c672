/*
 * Shared callable that does nothing, for callbacks that need no action.
 */
package com.brivatec.expday.ui.screen

internal object NoOpAction : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
