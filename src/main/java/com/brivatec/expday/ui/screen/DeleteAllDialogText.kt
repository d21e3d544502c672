/*
 * The delete-all dialog's body text, behind a receiverless invoke so callers use it as a plain
 * composable.
 */
package com.brivatec.expday.ui.screen

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object DeleteAllDialogText {
    @Composable
    public fun invoke() {
        // Dialog body warning that deleting all transactions cannot be undone.
        Text(text = "هل أنت متأكد من حذف جميع المعاملات؟ هذا الإجراء لا يمكن التراجع عنه.")
    }
}
