/*
 * Raises the sync dialog flag; ConfirmSyncAction and DismissSyncAction both lower it.
 */
package com.brivatec.expday.ui.screen

import androidx.compose.runtime.MutableState

internal class OpenSyncDialogAction(private val showSyncConfirmDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showSyncConfirmDialog.value = true
    }
}
