/*
 * Callable that passes the edited category, description and channel to onSave, then starts hiding
 * the sheet.
 */
package com.brivatec.expday.ui.screen

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SaveEditAction(
    private val onSave: (String, String, String) -> Unit,
    private val scope: CoroutineScope,
    private val editedCategory: MutableState<String>,
    private val editedDescription: MutableState<String>,
    private val editedChannel: MutableState<String>,
    private val sheetState: SheetState,
) : () -> Unit {
    override fun invoke() {
        // The three states are read at call time, so the latest edits are saved.
        onSave(editedCategory.value, editedDescription.value, editedChannel.value)
        // The hide starts only after onSave returns, and it is not awaited.
        scope.launch { sheetState.hide() }
    }
}
