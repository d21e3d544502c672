/*
 * Row-scoped button label showing the Arabic "Delete" in the theme's error color, so the
 * destructive action stands out.
 */
package com.brivatec.expday.ui.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val deleteNonJaziraConfirmLabel: @Composable RowScope.() -> Unit = {
    Text(text = "حذف", color = MaterialTheme.colorScheme.error)
}
