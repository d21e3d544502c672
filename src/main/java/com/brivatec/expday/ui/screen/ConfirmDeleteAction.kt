/*
 * Confirm handler for the delete-all dialog: calls deleteAllTransactions on the view model, then
 * sets the flag false to close the dialog.
 */
package com.brivatec.expday.ui.screen

import androidx.compose.runtime.MutableState
import com.brivatec.expday.viewmodel.BankViewModel

internal class ConfirmDeleteAction(private val viewModel: BankViewModel, private val showDeleteConfirmDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        viewModel.deleteAllTransactions()
        showDeleteConfirmDialog.value = false
    }
}
