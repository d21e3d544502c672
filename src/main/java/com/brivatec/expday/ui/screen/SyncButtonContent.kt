/*
 * Fills the manual-sync button with a sync icon, a gap and the Arabic label. The RowScope receiver
 * means it must run inside a Row-based slot such as a button's content.
 */
package com.brivatec.expday.ui.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Sync
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object SyncButtonContent {
    @Composable
    public fun RowScope.invoke() {
        // Null contentDescription marks the icon as decorative, so accessibility services announce
        // only the manual old-message scan label.
        Icon(imageVector = Icons.Default.Sync, contentDescription = null)
        // Fixed 8.dp gap keeps icon and label apart.
        Spacer(modifier = Modifier.width(8.dp))
        // SettingsTest clicks exactly this text to open the sync dialog, so changing it breaks
        // that test.
        Text(text = "فحص الرسائل القديمة يدوياً")
    }
}
