package com.brivatec.expday.ui.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Same "Cancel" text as syncCancelLabel; each value changes on its own.
 */
internal val deleteNonJaziraCancelLabel: @Composable RowScope.() -> Unit = {
    Text(text = "إلغاء")
}
