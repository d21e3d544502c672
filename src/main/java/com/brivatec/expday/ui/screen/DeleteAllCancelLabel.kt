/*
 * Cancel label for the delete-all dialog, exposed as a RowScope.invoke member so it fits a
 * button's row slot.
 */
package com.brivatec.expday.ui.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object DeleteAllCancelLabel {
    @Composable
    public fun RowScope.invoke() {
        // The cancel label keeps the inherited color, unlike the error-colored clear-all label.
        Text(text = "إلغاء")
    }
}
