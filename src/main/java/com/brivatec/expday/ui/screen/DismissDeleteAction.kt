/*
 * Dismiss handler for the delete-all dialog; it only clears the flag and deletes nothing.
 */
package com.brivatec.expday.ui.screen

import androidx.compose.runtime.MutableState

internal class DismissDeleteAction(private val showDeleteConfirmDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showDeleteConfirmDialog.value = false
    }
}
