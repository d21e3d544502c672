/*
 * Draws the delete-all button's row: icon, fixed gap, then label. The invoke member needs a
 * RowScope receiver, so callers reach it through with(DeleteAllButtonContent) inside the button.
 */
package com.brivatec.expday.ui.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object DeleteAllButtonContent {
    @Composable
    public fun RowScope.invoke() {
        // Reuses the Delete icon from the bank-filter row, so only this label marks the full data
        // wipe.
        Icon(imageVector = Icons.Default.Delete, contentDescription = null)
        // The 8.dp gap matches the icon-to-label spacing of the other action buttons.
        Spacer(modifier = Modifier.width(8.dp))
        Text(text = "مسح جميع البيانات")
    }
}
