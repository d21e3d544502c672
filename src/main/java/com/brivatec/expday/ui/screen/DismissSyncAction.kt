/*
 * Dismiss handler for the sync dialog; clears the flag and never calls sync.
 */
package com.brivatec.expday.ui.screen

import androidx.compose.runtime.MutableState

internal class DismissSyncAction(private val showSyncConfirmDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showSyncConfirmDialog.value = false
    }
}
