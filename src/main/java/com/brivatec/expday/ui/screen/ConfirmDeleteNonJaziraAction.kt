/*
 * Confirm handler for the NonJazira delete dialog: calls deleteNonJaziraTransactions on the view
 * model, then sets its dialog flag false to close it.
 */
package com.brivatec.expday.ui.screen

import androidx.compose.runtime.MutableState
import com.brivatec.expday.viewmodel.BankViewModel

internal class ConfirmDeleteNonJaziraAction(private val viewModel: BankViewModel, private val showDeleteNonJaziraDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        viewModel.deleteNonJaziraTransactions()
        showDeleteNonJaziraDialog.value = false
    }
}
