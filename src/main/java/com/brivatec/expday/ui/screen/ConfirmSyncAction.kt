/*
 * Confirm handler for the sync dialog: calls syncTransactions on the view model, then sets the
 * flag false so the dialog closes.
 */
package com.brivatec.expday.ui.screen

import androidx.compose.runtime.MutableState
import com.brivatec.expday.viewmodel.BankViewModel

internal class ConfirmSyncAction(private val viewModel: BankViewModel, private val showSyncConfirmDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        viewModel.syncTransactions()
        showSyncConfirmDialog.value = false
    }
}
