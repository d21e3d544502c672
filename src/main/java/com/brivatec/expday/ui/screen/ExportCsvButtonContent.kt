/*
 * Draws the CSV export button's row: download icon, 8.dp gap, label. Its RowScope.invoke member
 * runs through with() inside the button, where the button's row is the receiver.
 */
package com.brivatec.expday.ui.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FileDownload
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ExportCsvButtonContent {
    @Composable
    public fun RowScope.invoke() {
        // Decorative icon: the null contentDescription leaves the CSV export label as the only
        // text announced for this row.
        Icon(imageVector = Icons.Default.FileDownload, contentDescription = null)
        // The gap width matches the other action rows, so icons and labels line up.
        Spacer(modifier = Modifier.width(8.dp))
        Text(text = "تصدير CSV")
    }
}
