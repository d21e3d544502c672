/*
 * Composable slot showing a fixed Arabic title that confirms data deletion.
 */
package com.brivatec.expday.ui.screen

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val deleteAllDialogTitle: @Composable () -> Unit = {
    Text(text = "تأكيد مسح البيانات")
}
