/*
 * Dismiss handler for the NonJazira delete dialog; clears the flag without touching any
 * transactions.
 */
package com.brivatec.expday.ui.screen

import androidx.compose.runtime.MutableState

internal class DismissDeleteNonJaziraAction(private val showDeleteNonJaziraDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showDeleteNonJaziraDialog.value = false
    }
}
