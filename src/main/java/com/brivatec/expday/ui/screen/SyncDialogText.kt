/*
 * Composable slot with fixed Arabic body text saying every inbox SMS gets scanned and new ones
 * synced, then asking to continue.
 */
package com.brivatec.expday.ui.screen

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val syncDialogText: @Composable () -> Unit = {
    Text(text = "سيتم فحص جميع رسائل SMS في صندوق الوارد ومزامنة الجديد منها. هل تريد المتابعة؟")
}
