/*
 * Raises the delete-all flag to ask for confirmation; ConfirmDeleteAction or DismissDeleteAction
 * set it back to false.
 */
package com.brivatec.expday.ui.screen

import androidx.compose.runtime.MutableState

internal class OpenDeleteDialogAction(private val showDeleteConfirmDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showDeleteConfirmDialog.value = true
    }
}
