/*
 * Raises the NonJazira delete flag; the matching confirm or dismiss action resets it to false.
 */
package com.brivatec.expday.ui.screen

import androidx.compose.runtime.MutableState

internal class OpenDeleteNonJaziraDialogAction(private val showDeleteNonJaziraDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showDeleteNonJaziraDialog.value = true
    }
}
