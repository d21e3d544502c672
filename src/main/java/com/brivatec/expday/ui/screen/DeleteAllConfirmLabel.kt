/*
 * Confirm label for the delete-all dialog, exposed as a RowScope.invoke member for a button slot
 * and reached with with().
 */
package com.brivatec.expday.ui.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object DeleteAllConfirmLabel {
    @Composable
    public fun RowScope.invoke() {
        // The error color marks clearing everything as destructive.
        Text(text = "مسح الكل", color = MaterialTheme.colorScheme.error)
    }
}
