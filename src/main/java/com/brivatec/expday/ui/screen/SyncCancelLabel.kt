/*
 * Row-scoped button label with the Arabic "Cancel" text, kept separate from
 * deleteNonJaziraCancelLabel's identical text.
 */
package com.brivatec.expday.ui.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val syncCancelLabel: @Composable RowScope.() -> Unit = {
    Text(text = "إلغاء")
}
