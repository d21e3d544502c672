/*
 * Composable slot showing a fixed Arabic title about scanning old messages.
 */
package com.brivatec.expday.ui.screen

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val syncDialogTitle: @Composable () -> Unit = {
    Text(text = "فحص الرسائل القديمة")
}
