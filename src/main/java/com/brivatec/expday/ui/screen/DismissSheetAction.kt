/*
 * Callable that hides the sheet and tells the caller it was dismissed.
 */
package com.brivatec.expday.ui.screen

import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DismissSheetAction(
    private val scope: CoroutineScope,
    private val onDismiss: () -> Unit,
    private val sheetState: SheetState,
) : () -> Unit {
    override fun invoke() {
        scope.launch { sheetState.hide() }
        // This runs at once, not after the launched hide completes.
        onDismiss()
    }
}
